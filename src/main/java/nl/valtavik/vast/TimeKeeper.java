package nl.valtavik.vast;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TimeKeeper extends Activity {

    public HashMap<String, Player> champIndex = new HashMap<>(); //Object for easy indexing of champions using the champion name.

    /**
     * The index is built once at construction, so players added to GameInfoExtractor later are not
     * found here.
     */
    public TimeKeeper() { //Constructor of TimeKeeper class
        for(Player p : GameInfoExtractor.players) //Iterate over known players
        {
            champIndex.put(p.championName.toLowerCase(), p); //Add player to hashmap with champion name as index
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){ //onCreate method
        super.onCreate(savedInstanceState); //Call superclass onCreate

    }

    public void newCommand(String recognitionResult) { //Method to initiate timers
        for (Player p : GameInfoExtractor.players) { //Iterate over known players
            String champion = p.championName.toUpperCase(); //Fetch champion name and convert to uppercase
            // The champion name is used unescaped in the regex and matched against uppercase text,
            // so the recognition result must be uppercase and names with regex characters may
            // misbehave.
            Pattern pattern = Pattern.compile(champion + "\\W+(\\w+)"); //Construct a regex to find matches with word following championName
            Matcher matcher = pattern.matcher(recognitionResult); //Match recognition result with pattern
            // Every word after each mention is handled, so "ASHE FLASH ASHE BOOTS" starts flash
            // and toggles boots.
            while (matcher.find()) { //While there is a match
                if(matcher.group(1).equals("SUMMONERS")) { //If matched word is SUMMONERS
                    // Saying SUMMONERS starts both timers; a spell name starts only its own.
                    p.startCooldown(0); //start both cooldowns
                    p.startCooldown(1);
                }
                if(p.summonerSpell[0].name.toLowerCase().equals(matcher.group(1).toLowerCase())){ //If matched word matches first summoner name
                    p.startCooldown(0); //start first cooldown
                }
                if(p.summonerSpell[1].name.toLowerCase().equals(matcher.group(1).toLowerCase())){ //If matched word matches second summoner name
                    p.startCooldown(1); //start second cooldown
                }
                if(matcher.group(1).toLowerCase().equals("boots")){ //If boots are mentioned
                    // A toggle, so saying BOOTS twice cancels out; bootsUpdated marks that the
                    // timers need recalculating.
                    p.hasBootsOfLucidity = !p.hasBootsOfLucidity; //toggle the presence of boots
                    p.bootsUpdated = true;
                }
            }
        }
    }
}

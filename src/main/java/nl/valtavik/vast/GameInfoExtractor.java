/*
 * Finds the enemy team of the user's current game and stores it in static state that other code
 * reads. startGameLookup resets players and gameFoundStatus. It then either loads five canned
 * players for a fixed test account, or parses the live-game page: it takes the team whose HTML
 * lacks the user's name and reads each enemy's champion, two summoner spells and summoner id.
 * lookUpRunes uses that id to fetch a rune page and check two runes. dataReady is set true in both
 * paths only after the player list is filled.
 */
package nl.valtavik.vast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public final class GameInfoExtractor {
    /**
     * A CopyOnWriteArrayList lets other threads iterate it while a lookup appends, without a
     * ConcurrentModificationException.
     */
    static CopyOnWriteArrayList<Player> players;
    /**
     * Set to the empty string at the start of each lookup. The live path sets found before
     * parsing, so it can still change to notFound if parsing fails.
     */
    static String gameFoundStatus;
    static Boolean dataReady = false;
    /**
     * The live path increments this once per enemy added; the test path leaves it unchanged.
     */
    static int index = 0;

    /**
     * Blocks the caller: the test path sleeps and the live path opens HTTP connections, which
     * Android refuses on the main thread.
     */
    public static void startGameLookup(User operator) {
        players = new CopyOnWriteArrayList<>();
        gameFoundStatus = "";
        // A fixed account name skips the network and gets five canned enemies after about 1.5
        // seconds of sleeps.
        if (operator.getName().equals("testaccount2611")) {
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            players.add(0, new Player("samira", "heal", "flash", false, false));
            players.add(1, new Player("seraphine", "exhaust", "flash", false, false));
            players.add(2, new Player("viego", "smite", "flash", false, false));
            players.add(3, new Player("twisted fate", "ignite", "flash", true, false));
            players.add(4, new Player("garen", "teleport", "flash", false, false));
            gameFoundStatus = "found";
            // The spell names are then written directly into each summonerSpell entry, and the
            // lines after adjust flags: player 4 gets insight, player 1 none, and player 3 boots.
            players.get(0).summonerSpell[0].name = "heal";
            players.get(0).summonerSpell[1].name = "flash";
            players.get(1).summonerSpell[0].name = "exhaust";
            players.get(1).summonerSpell[1].name = "flash";
            players.get(2).summonerSpell[0].name = "smite";
            players.get(2).summonerSpell[1].name = "flash";
            players.get(3).summonerSpell[0].name = "ignite";
            players.get(3).summonerSpell[1].name = "flash";
            players.get(4).summonerSpell[0].name = "teleport";
            players.get(4).summonerSpell[1].name = "flash";
            players.get(4).hasInsight = true;
            players.get(1).hasInsight = false;
            players.get(3).hasBootsOfLucidity = true;
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Set only after every player is in place, so a reader polling this flag sees the full
            // list.
            dataReady = true;
            return;
        }
        try {
            String liveGameData = new RetrieveGameData().gameData(operator);
            // Either marker text means there is no live game or no such summoner. Players stays
            // empty and dataReady is not touched.
            if (liveGameData.contains("is not in an active game") || liveGameData.contains("SummonerNotFoundLayout")) {
                gameFoundStatus = "notFound";
                return;
            }
            gameFoundStatus = "found";
            Document doc = Jsoup.parse(liveGameData);
            Elements team1 = doc.getElementsByClass("recomm-ingame-table recomm-ingame-table--blue");
            Elements team2 = doc.getElementsByClass("recomm-ingame-table recomm-ingame-table--red");
            // The opposing team is the one that does not contain the user
            Elements enemies = null;
            // The team whose HTML contains the user's name, ignoring case, is the user's own team,
            // so the other one holds the enemies. If neither matches, enemies stays null and the
            // loop throws, which the catch below reports as notFound.
            if (team1.html().toLowerCase().contains(operator.getName().toLowerCase())) {
                enemies = team2;
            }
            if (team2.html().toLowerCase().contains(operator.getName().toLowerCase())) {
                enemies = team1;
            }
            // Each champion cell is matched by its exact class attribute. Everything else about
            // that player is read from the cell's parent element.
            for (Element player : enemies.select("td[class=recomm-ingame-table-cell recomm-ingame-table-cell--champion]")) {
                // substringBetween takes the first alt value in the cell's HTML, or null if there
                // is none.
                String champion = StringUtils.substringBetween(player.toString(), "alt=\"", "\"");
                // select("*") returns the parent itself plus all its descendants in document
                // order, and positions 5 and 6 are read as the two spells. Fewer elements throws,
                // which ends the lookup as notFound.
                Elements summonerSpells = player.parent().select("*");
                Element spell1 = summonerSpells.get(5);
                Element spell2 = summonerSpells.get(6);
                String ss1 = StringUtils.substringBetween(spell1.toString(), "alt=\"", "\"");
                String ss2 = StringUtils.substringBetween(spell2.toString(), "alt=\"", "\"");
                // Takes the summoner id from between the parentheses in the button that contains
                // "Runes". If that button is missing, first() returns null and the exception ends
                // the whole lookup as notFound.
                String summonerId = StringUtils.substringBetween(summonerSpells.select("button").select(":contains(Runes)").first().toString(), "(", ")");
                // Runes are fetched one enemy at a time, one HTTP request each, inside this loop.
                Runes runes = lookUpRunes(summonerId, operator);
                players.add(new Player(champion, ss1, ss2, runes.hasInsight, runes.hasSpellBook));
                index++;
            }
            dataReady = true;
        } catch (Exception e) {
            e.printStackTrace();
            gameFoundStatus = "notFound";
        }
    }

    /**
     * Returns a Runes with both flags false when the request or parsing fails, so it never returns
     * null.
     */
    public static Runes lookUpRunes(String summonerID, User operator) {
        Runes runes = new Runes();
        runes.hasInsight = false;
        runes.hasSpellBook = false;
        try {
            String server = operator.getServer();
            // The user's server fills the op.gg address (its subdomain by default), and the summoner id
            // goes directly into the path.
            URL url = new URL(RetrieveGameData.site(server) + "/summoner/ajax/popupRuneMastery3/summonerId=" + summonerID);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Both the stream and the reader use 64 KiB buffers, and the lines are joined without
            // line breaks.
            BufferedInputStream inputStream = new BufferedInputStream(connection.getInputStream(), 65536);
            BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream), 65536);
            StringBuilder result = new StringBuilder();
            while (true) {
                String line = rd.readLine();
                if (line != null) {
                    result.append(line);
                } else {
                    rd.close();
                    connection.disconnect();
                    String runesData = result.toString();
                    Document doc = Jsoup.parse(runesData);
                    // An image is not enough on its own: a rune counts only if its image's
                    // grandparent HTML contains the active item class.
                    Element insightRune = doc.select("[alt=Cosmic Insight]").first();
                    if (insightRune != null) {
                        runes.hasInsight = insightRune.parent().parent().toString().contains("perk-page__item--active");
                    }
                    Element spellBook = doc.select("[alt=Unsealed Spellbook]").first();
                    if (spellBook != null) {
                        runes.hasSpellBook = spellBook.parent().parent().toString().contains("perk-page__item--active");
                    }
                    return runes;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return runes;
        }
    }
}

package nl.valtavik.vast;

public class SummonerSpell {
    String name; //Name of the summoner spell
    /**
     * UpAt minus UsedAt is the reduced cooldown, e.g. flash used at 100 with Insight's 15% gives
     * 100 + 255 = 355.
     */
    long UpAt; //Time when spell cooldown ends in ingame time
    long UsedAt; //Time when spell was used in ingame time
    long UpAtNoReduction; //Time when spell cooldown ends without reductions
    boolean playedWarning; //Flag indicating if warning has been played
    boolean BootsApplied; //Flag indicating if boots reductions would still need to be applied

    public SummonerSpell(String s) { //Constructor
        name = s;
    }
}

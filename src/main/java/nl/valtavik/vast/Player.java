/*
 * Keeps the cooldown state of one player's two summoner spells. startCooldown acts as a toggle:
 * the first press stamps UsedAt with elapsedRealtime and calls setSummonerUp, and a second press
 * clears the spell. setSummonerUp picks a multiplier from the aram setting and the two item flags.
 * It takes the base cooldown from SpellParameters, or from calculateTeleport using the seconds
 * since InGameActivity.gameStarted, and stores UpAt and UpAtNoReduction in milliseconds.
 * canceledCooldown[n] is set each time spell n is cleared.
 */
package nl.valtavik.vast;

import android.os.SystemClock;

public class Player {
    String championName;
    /**
     * Index 0 and index 1 hold spell1Name and spell2Name, in that order.
     */
    SummonerSpell[] summonerSpell = new SummonerSpell[2];
    boolean[] canceledCooldown = new boolean[2];
    Boolean hasInsight = false;
    Boolean hasBootsOfLucidity = false;
    boolean hasSpellBook = false;
    int index;
    Boolean bootsUpdated = false;

    public Player(String champName, String spell1Name, String spell2Name, boolean insight, boolean spellBook)
    {
        championName = champName;

        summonerSpell[0] = new SummonerSpell(spell1Name);
        summonerSpell[1] = new SummonerSpell(spell2Name);

        hasInsight = insight;
        hasSpellBook = spellBook;

        hasBootsOfLucidity = false;
    }

    // Starts the cooldown, or cancels it when it is already running
    public void startCooldown(int spellNo)
    {
        // UsedAt equal to 0 marks a spell whose cooldown is not running.
        if (summonerSpell[spellNo].UsedAt == 0)
        {
            summonerSpell[spellNo].UsedAt = SystemClock.elapsedRealtime();
            
            setSummonerUp(summonerSpell[spellNo]);
        } else {
            summonerSpell[spellNo].UsedAt = 0;
            summonerSpell[spellNo].UpAt = 0;
            canceledCooldown[spellNo] = true;
            summonerSpell[spellNo].playedWarning = false;
        }
    }

    public void removeCooldowns()
    {
        summonerSpell[0].UsedAt = 0;
        summonerSpell[0].UpAt = 0;
        summonerSpell[0].UpAtNoReduction= 0;
        summonerSpell[1].UsedAt = 0;
        summonerSpell[1].UpAt = 0;
        summonerSpell[1].UpAtNoReduction = 0;
        canceledCooldown[0] = true;
        canceledCooldown[1] = true;

        summonerSpell[0].playedWarning = false;
        summonerSpell[1].playedWarning = false;
    }

    // Clears the cooldown of one spell
    public void stopCooldown(int spellNo)
    {
        summonerSpell[spellNo].UsedAt = 0;
        summonerSpell[spellNo].UpAt = 0;
        summonerSpell[spellNo].UpAtNoReduction= 0;
        canceledCooldown[spellNo] = true;
        summonerSpell[spellNo].playedWarning = false;
    }

    public void setSummonerUp(SummonerSpell spell)
    {
        long clockCooldownModifier;

        // Later checks override earlier ones, so the combined case wins. For example, outside aram
        // with only insight, the value goes from 1000 to 847.
        if (SettingsManager.settings.aram == true) {
            clockCooldownModifier = 588;

            if (hasBootsOfLucidity)
            {
                clockCooldownModifier = 525;
            }

            if (hasInsight)
            {
                clockCooldownModifier = 498;
            }

            if (hasInsight && hasBootsOfLucidity)
            {
                clockCooldownModifier = 452;
            }
        }
        else
        {
            clockCooldownModifier = !hasBootsOfLucidity ? 1000 : 892;

            if (hasInsight)
            {
                clockCooldownModifier = 847;
            }

            if (hasInsight && hasBootsOfLucidity)
            {
                clockCooldownModifier = 769;
            }
        }

        long cooldown;

        // The teleport cooldown depends on the time in the game; for example, 200 seconds after
        // gameStarted it gives 398.
        if (spell.name.toLowerCase().equals("teleport")) {
            long gameTime = ((SystemClock.elapsedRealtime() - InGameActivity.gameStarted) / 1000);
            cooldown = calculateTeleport(gameTime);
        } else {
            cooldown = SpellParameters.summonerSpellCooldown.get(spell.name.toLowerCase());
        }

        // Seconds times the multiplier gives milliseconds. For example, 300 s with 892 gives
        // 267600 ms, and with reactionTime 5, UpAt is UsedAt + 267600 - 5000.
        long effectiveCooldown = cooldown * clockCooldownModifier;
        spell.UpAt = spell.UsedAt + effectiveCooldown - ((SettingsManager.settings.reactionTime * 1000));
        // Uses the table cooldown with no multiplier and no reaction time, so 300 s gives UsedAt +
        // 300000.
        spell.UpAtNoReduction = spell.UsedAt + (SpellParameters.summonerSpellCooldown.get(spell.name.toLowerCase()) * 1000);
    }

    public boolean usedSummoner(int buttonNo)
    {
        return summonerSpell[buttonNo].UsedAt == 0 ? false : true;
    }

    /**
     * Integer division truncates toward zero: 2500 ms left gives 2, and 1500 ms past UpAt gives
     * -1.
     */
    public long secondsRemaining(int summonerNo)
    {
        return (summonerSpell[summonerNo].UpAt - SystemClock.elapsedRealtime()) / 1000;
    }

    /**
     * The thresholds are seconds of game time and the first band that matches wins; from 2400
     * seconds on the result is 240.
     */
    public long calculateTeleport(long gameTime)
    {
        if (gameTime < 150)
        {
            return 420;
        }
        else if (gameTime < 195)
        {
            return 410;
        }
        else if (gameTime < 240)
        {
            return 398;
        }
        else if (gameTime < 280)
        {
            return 388;
        }
        else if (gameTime < 340)
        {
            return 377;
        }
        else if (gameTime < 455)
        {
            return 367;
        }
        else if (gameTime < 525)
        {
            return 356;
        }
        else if (gameTime < 615)
        {
            return 345;
        }
        else if (gameTime < 732)
        {
            return 335;
        }
        else if (gameTime < 870)
        {
            return 324;
        }
        else if (gameTime < 1005)
        {
            return 314;
        }
        else if (gameTime < 1140)
        {
            return 303;
        }
        else if (gameTime < 1290)
        {
            return 292;
        }
        else if (gameTime < 1350)
        {
            return 282;
        }
        else if (gameTime < 1800)
        {
            return 271;
        }
        else if (gameTime < 2100)
        {
            return 261;
        }
        else if (gameTime < 2400)
        {
            return 250;
        }
        else
        {
            return 240;
        }
    }
}

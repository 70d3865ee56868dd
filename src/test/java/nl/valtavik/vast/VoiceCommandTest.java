/*
 * Drives the in-game screen's voice commands end to end: Screens.firstStart and a game lookup for
 * the test account fill GameInfoExtractor.players, InGameActivity is set up over them, and
 * SpeechRecognizer.hear feeds typed words to the stub recognizer, whose reports reach the screen
 * only as pass advances the main looper. The key phrase switches the screen to the command prompt,
 * and a following champion-and-spell command marks cooldowns on the players. The grammar file that
 * the screen writes at setup is checked too. The last test calls TimeKeeper.newCommand directly on
 * a hand-built player list, with no screen or recognizer.
 */
package nl.valtavik.vast;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToneGenerator;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import edu.cmu.pocketsphinx.SpeechRecognizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Voice commands, heard through the pocketsphinx stand-in, with the built-in test account's players. */
@RunWith(RobolectricTestRunner.class)
public class VoiceCommandTest {

    /**
     * The lookup fills GameInfoExtractor.players before InGameActivity is set up over them.
     */
    private static ActivityController<InGameActivity> openGame() {
        Screens.firstStart();
        GameInfoExtractor.startGameLookup(new User("testaccount2611", "EUW"));
        return Robolectric.buildActivity(InGameActivity.class).setup();
    }

    /** Lets the given time pass on both the device's clocks, with the recognizer reporting. */
    private static void pass(int millis) throws InterruptedException {
        // Steps of 100 ms, so pass(200) runs two steps and pass(2000) twenty, in step with the
        // stub recognizer's 100 ms report; the real sleep lets other threads run while the
        // looper's clock moves.
        for (int waited = 0; waited < millis; waited += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static String shown(InGameActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void keyPhraseThenChampionAndSpellStartsTheCountdown() throws Exception {
        ActivityController<InGameActivity> game = openGame();
        InGameActivity screen = game.get();
        assertEquals("Waiting on keyword SUMMONER COOLDOWN..", shown(screen, R.id.tv_result));

        SpeechRecognizer.hear("SUMMONER COOLDOWN");
        // Two steps let the stub's 100 ms report deliver the key phrase to the screen.
        pass(200);
        assertEquals("Speak now: <Champion> <SummonerSpell>", shown(screen, R.id.tv_result));
        assertTrue(screen.muteTicker);
        // The first tone, played on hearing the key phrase, lasts 200 ms.
        assertEquals(Duration.ofMillis(200), ShadowToneGenerator.getPlayedTones().get(0).duration());
        SpeechRecognizer.hear("TWISTED FATE IGNITE");
        pass(2000);
        // Index 3 is the Twisted Fate player here; IGNITE marks only his spell slot 0.
        assertTrue(GameInfoExtractor.players.get(3).usedSummoner(0));
        assertFalse(GameInfoExtractor.players.get(3).usedSummoner(1));
        assertEquals("Waiting on keyword SUMMONER COOLDOWN..", shown(screen, R.id.tv_result));
        assertFalse(screen.muteTicker);
        SummonerSpell ignite = GameInfoExtractor.players.get(3).summonerSpell[0];
        // Traced: 180 * 769 - 15000 = 123420 ms from UsedAt to UpAt.
        assertEquals(180 * 769 - 15000, ignite.UpAt - ignite.UsedAt); // with Insight and boots
        assertFalse(shown(screen, R.id.cooldowntext3_0).isEmpty());

        SpeechRecognizer.hear("SUMMONER COOLDOWN");
        pass(200);
        // SUMMONERS also marks slot 1, which the IGNITE command had left unused.
        SpeechRecognizer.hear("TWISTED FATE SUMMONERS");
        pass(2000);
        assertTrue(GameInfoExtractor.players.get(3).usedSummoner(1));

        SpeechRecognizer.hear("SUMMONER COOLDOWN");
        // With no command heard within these 2000 ms, the screen goes back to waiting on the key
        // phrase.
        pass(2000);
        assertEquals("Waiting on keyword SUMMONER COOLDOWN..", shown(screen, R.id.tv_result));
        // Heard while only the key phrase is searched, so the stub recognizer ignores it and
        // player 4's slot 0 stays unused.
        SpeechRecognizer.hear("GAREN TELEPORT");
        pass(2000);
        assertFalse(GameInfoExtractor.players.get(4).usedSummoner(0));
        Screens.leave(game);
    }

    @Test
    public void grammarHoldsEachChampionInTheDictionaryAndEachSpellOnce() throws Exception {
        Screens.firstStart();
        GameInfoExtractor.startGameLookup(new User("testaccount2611", "EUW"));
        // Renamed before setup, so the grammar file written at setup sees a name that the champion
        // rule asserted below leaves out.
        GameInfoExtractor.players.get(4).championName = "Zzyzx";
        ActivityController<InGameActivity> game = Robolectric.buildActivity(InGameActivity.class).setup();
        String grammar = new String(Files.readAllBytes(
                new File(game.get().getExternalFilesDir("sync"), "championCmds").toPath()));
        assertTrue(grammar, grammar.contains("<champion> =SAMIRA|SERAPHINE|VIEGO|TWISTED FATE;"));
        // SUMMONERS and BOOTS come first in the summoner rule; the captured rest is the spell
        // words.
        Matcher spells = Pattern.compile("<summoner> = SUMMONERS\\| BOOTS\\|([A-Z|]+);public <command>").matcher(grammar);
        assertTrue(grammar, spells.find());
        String[] spoken = spells.group(1).split("\\|");
        assertEquals(new HashSet<>(Arrays.asList("HEAL", "FLASH", "EXHAUST", "SMITE", "IGNITE", "TELEPORT")),
                new HashSet<>(Arrays.asList(spoken)));
        // Six entries against a six-member set mean no spell word is listed twice.
        assertEquals(6, spoken.length);
        Screens.leave(game);
    }

    @Test
    public void newCommandStartsNamedSpellsBothOnSummonersAndTogglesBoots() {
        // Fresh settings with a reactionTime of 0; no start or screen is involved.
        SettingsManager.settings = new Settings();
        SettingsManager.settings.reactionTime = 0;
        Player ashe = new Player("Ashe", "Heal", "Flash", false, false);
        Player fate = new Player("Twisted Fate", "Ignite", "Flash", false, false);
        GameInfoExtractor.players = new CopyOnWriteArrayList<>(Arrays.asList(ashe, fate));

        // Traced: FLASH is Twisted Fate's slot 1, SUMMONERS starts both of Ashe's slots, BOOTS
        // sets her boots flags, and VIEGO HEAL names no listed player, so it changes nothing
        // asserted.
        new TimeKeeper().newCommand("TWISTED FATE FLASH ASHE SUMMONERS ASHE BOOTS VIEGO HEAL");
        assertFalse(fate.usedSummoner(0));
        assertTrue(fate.usedSummoner(1) && ashe.usedSummoner(0) && ashe.usedSummoner(1));
        assertTrue(ashe.hasBootsOfLucidity && ashe.bootsUpdated);
        assertFalse(fate.hasBootsOfLucidity);

        // Naming a running spell again clears it: Ashe's Heal, started above, reads unused
        // afterwards.
        new TimeKeeper().newCommand("ASHE HEAL");
        assertFalse(ashe.usedSummoner(0));
    }
}

/*
 * Checks GameInfoExtractor.startGameLookup against a local OpGg server that serves the sample
 * games file. The tests look at which players it reports and at the gameFoundStatus, players and
 * dataReady it leaves in static fields. Each test starts a server on a free port and points the
 * opgg.site property at it. The lookup is called on the test thread and its static results are
 * read straight after.
 */
package nl.valtavik.vast;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import opgg.OpGg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules that the live-game lookup rests on, against the op.gg stand-in's sample games. */
public class GameInfoExtractorTest {
    private HttpServer opGg;

    @Before
    public void startOpGg() throws Exception {
        // Port 0 lets the system pick a free port. The site URL keeps a %s placeholder for the
        // lookup to fill.
        opGg = OpGg.start(0, Paths.get("stubs/opgg/games.txt"));
        System.setProperty("opgg.site", "http://localhost:" + opGg.getAddress().getPort() + "/%s");
        // dataReady is static, so it is reset to keep one test's result from leaking into the
        // next.
        GameInfoExtractor.dataReady = false;
    }

    @After
    public void stopOpGg() {
        opGg.stop(0);
        System.clearProperty("opgg.site");
    }

    /**
     * Renders each reported player as its champion, both spell names and the Insight and
     * spell-book markers, keeping list order.
     */
    private static List<String> enemies(String name) {
        GameInfoExtractor.startGameLookup(new User(name, "EUW"));
        assertEquals("found", GameInfoExtractor.gameFoundStatus);
        assertTrue(GameInfoExtractor.dataReady);
        List<String> enemies = new ArrayList<>();
        for (Player p : GameInfoExtractor.players) {
            enemies.add(p.championName + " " + p.summonerSpell[0].name + " " + p.summonerSpell[1].name
                    + (p.hasInsight ? " insight" : "") + (p.hasSpellBook ? " spellbook" : ""));
        }
        return enemies;
    }

    @Test
    public void enemiesAreTheTableWithoutTheAccountWithSpellsAndActiveRunes() {
        // Two accounts from the same sample data get different five-player lists, each compared in
        // the order the lookup returns them.
        assertEquals(Arrays.asList("Jinx Heal Flash", "Viego Smite Flash insight", "Twisted Fate Teleport Flash spellbook",
                "Darius Ghost Flash insight spellbook", "Thresh Ignite Flash"), enemies("Blue Bard"));
        assertEquals(Arrays.asList("Ashe Heal Flash insight", "Lee Sin Smite Flash", "Ahri Ignite Flash spellbook",
                "Garen Teleport Flash", "Leona Exhaust Flash"), enemies("red carry"));
    }

    @Test
    public void notInGameAndUnknownSummonerAreNotFound() {
        // Both cases end as notFound with an empty player list and dataReady false: an account
        // that is not in a game, and a name that has no entry on that server (Blue Bard is only
        // found on EUW).
        for (User user : new User[] {new User("Idle Player", "NA"), new User("Blue Bard", "NA")}) {
            GameInfoExtractor.startGameLookup(user);
            assertEquals("notFound", GameInfoExtractor.gameFoundStatus);
            assertTrue(GameInfoExtractor.players.isEmpty());
            assertFalse(GameInfoExtractor.dataReady);
        }
    }

    @Test
    public void testAccountGetsItsFixedTeamWithoutNetwork() {
        // With the server stopped, the built-in test account still gets its fixed team. Index 3 is
        // twisted fate with boots and index 4 has Insight, which the game-screen countdown tests
        // rely on.
        opGg.stop(0);
        GameInfoExtractor.startGameLookup(new User("testaccount2611", "EUW"));
        assertEquals("found", GameInfoExtractor.gameFoundStatus);
        assertTrue(GameInfoExtractor.dataReady);
        assertEquals(5, GameInfoExtractor.players.size());
        assertEquals("twisted fate", GameInfoExtractor.players.get(3).championName);
        assertTrue(GameInfoExtractor.players.get(3).hasBootsOfLucidity);
        assertTrue(GameInfoExtractor.players.get(4).hasInsight);
    }
}

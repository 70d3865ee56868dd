/*
 * Drives the whole lookup, from a tap on the login list through PopUpScreen to InGameActivity,
 * against a local OpGg server that reads a temporary copy of the sample games file. The copy lets
 * a test rewrite a game line while the popup waits to retry. The lookup runs on the threads held
 * in LoginActivity.gameLookUp and in the popup's field t. Tests therefore join those threads with
 * a time limit before reading the screen, and idle the main looper so posted text updates land.
 */
package nl.valtavik.vast;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import opgg.OpGg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tap on an account in the login list looks up its live game on the op.gg stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GameLookupTest {
    private HttpServer opGg;
    private Path games;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own copy, so rewriting it never touches the sample file.
        games = Files.createTempFile("games", ".txt");
        Files.copy(Paths.get("stubs/opgg/games.txt"), games, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        opGg = OpGg.start(0, games);
        System.setProperty("opgg.site", "http://localhost:" + opGg.getAddress().getPort() + "/%s");
        Screens.firstStart();
        SettingsManager.settings.firstRun = false;
    }

    @After
    public void tearDown() {
        opGg.stop(0);
        System.clearProperty("opgg.site");
    }

    /** Taps the account and opens the popup once the lookup has ended, as a fast network allows. */
    private ActivityController<PopUpScreen> tapAccount(User account) throws InterruptedException {
        // The added account sits at position 1, after the demo account, which the item click below
        // relies on.
        SettingsManager.settings.users.add(account);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ListView list = login.findViewById(R.id.overview_users);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(list).performItemClick(1);
        assertTrue(LoginActivity.fadePopup.isShowing());
        // Waits at most 20 s for the lookup thread; the popup is taken as the next screen only
        // after that.
        LoginActivity.gameLookUp.join(20000);
        return Screens.next(login, PopUpScreen.class);
    }

    private static String text(PopUpScreen popup, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) popup.findViewById(id)).getText().toString();
    }

    @Test
    public void liveGameOpensTheGameScreenWithTheEnemyTeam() throws Exception {
        PopUpScreen popup = tapAccount(new User("Blue Bard", "EUW")).get();
        // The popup's own thread must finish before its status text is final.
        popup.t.join(20000);
        assertEquals("Game found!", text(popup, R.id.tv_noGameFound));

        ActivityController<InGameActivity> game = Screens.next(popup, InGameActivity.class);
        InGameActivity screen = game.get();
        assertEquals("Viego", ((TextView) screen.findViewById(R.id.championname1)).getText());
        ImageView spell = screen.findViewById(R.id.champsummoner1_0);
        assertEquals(R.drawable.smite, shadowOf(spell.getDrawable()).getCreatedFromResId());
        ImageView insight = screen.findViewById(R.id.champhasinsight1);
        assertEquals(R.drawable.insight, shadowOf(insight.getDrawable()).getCreatedFromResId());
        insight = screen.findViewById(R.id.champhasinsight0);
        // Index 0 (Jinx) has no Insight, so it shows insightbw instead of insight.
        assertEquals(R.drawable.insightbw, shadowOf(insight.getDrawable()).getCreatedFromResId());
        assertEquals(Color.CYAN, ((ColorDrawable) screen.findViewById(R.id.champrow2).getBackground()).getColor());
        Screens.leave(game);
    }

    @Test
    public void accountNotInGameIsToldSoAndLookedUpAgainAfterTheCountdown() throws Exception {
        PopUpScreen popup = tapAccount(new User("Idle Player", "NA")).get();
        // 2.5 s gives the failed lookup time to post its message. The retry countdown then reads
        // 13 or 14 seconds, depending on timing.
        Thread.sleep(2500);
        assertEquals("No game found for Idle Player on server NA", text(popup, R.id.tv_noGameFound));
        assertTrue(text(popup, R.id.tv_retryMessage).matches("Will try again in 1[34] seconds"));

        // Putting the account into a game in the served file lets the next retry find it. The 30 s
        // join covers the countdown and the second lookup.
        Files.write(games, Files.readString(games).replace("NA\tIdle Player\t-\t-\t-\t-\t-",
                "NA\tIdle Player\t4711\tblue\tAkali\tIgnite\tFlash").getBytes());
        popup.t.join(30000);
        assertEquals("Game found!", text(popup, R.id.tv_noGameFound));
        Screens.leave(Screens.next(popup, InGameActivity.class));
    }

    @Test
    public void unreachableOpGgIsNoGameAndAClosedPopupLooksUpNoMore() throws Exception {
        // With the server stopped the lookup fails, and the popup reports it as no game found.
        opGg.stop(0);
        ActivityController<PopUpScreen> popup = tapAccount(new User("Blue Bard", "EUW"));
        Thread.sleep(500);
        assertEquals("No game found for Blue Bard on server EUW", text(popup.get(), R.id.tv_noGameFound));
        Thread lookup = LoginActivity.gameLookUp;
        // Destroying the popup must end its retry thread and start no new lookup, so gameLookUp
        // still holds the same thread.
        popup.pause().stop().destroy();
        popup.get().t.join(20000);
        assertFalse(popup.get().t.isAlive());
        assertSame(lookup, LoginActivity.gameLookUp);
    }
}

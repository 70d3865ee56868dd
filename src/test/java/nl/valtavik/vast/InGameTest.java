/*
 * Tests InGameActivity by tapping its views, using the five players GameInfoExtractor returns
 * offline for the built-in test account, with voice input off. The screen's own thread queues
 * refreshes on the main looper, so helpers sleep on the real clock and then idle the looper. pass
 * moves the looper's clock forward to simulate game time. A countdown is the spell's base cooldown
 * times the Insight, boots and ARAM factor, less a 15 s reaction time, cut down to whole seconds.
 */
package nl.valtavik.vast;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game screen driven by touch, with the built-in test account's players. */
@RunWith(RobolectricTestRunner.class)
public class InGameTest {
    private ActivityController<InGameActivity> game;
    private InGameActivity screen;

    @Before
    public void setUp() {
        Screens.firstStart();
        SettingsManager.settings.speechRecognitionEnabled = false;
        GameInfoExtractor.startGameLookup(new User("testaccount2611", "EUW"));
    }

    /**
     * Kept apart from setUp so that a test can change settings before the screen is created.
     */
    private void open() {
        game = Robolectric.buildActivity(InGameActivity.class).setup();
        screen = game.get();
    }

    @After
    public void tearDown() throws InterruptedException {
        // Tests that finish the screen themselves skip leaving it a second time.
        if (!screen.isFinishing()) {
            Screens.leave(game);
        }
    }

    private void tap(int id) {
        screen.findViewById(id).performClick();
    }

    /** Lets the screen's refresh loop run, as the main thread of a device would. */
    private void refresh() throws InterruptedException {
        // The 150 ms sleep lets the screen's thread post its next refresh, which idling then runs.
        Thread.sleep(150);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pass(int seconds) throws InterruptedException {
        // The looper clock is moved on in one step, and the countdowns follow that clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        refresh();
    }

    private String countdown(int player, int slot) throws InterruptedException {
        // Two refreshes make sure a tap's effect has been drawn before the text is read.
        refresh();
        refresh();
        // The view is looked up by name, cooldowntext<player>_<slot>; for player 3, slot 1 that is
        // cooldowntext3_1.
        return ((TextView) screen.findViewById(screen.getResources().getIdentifier(
                "cooldowntext" + player + "_" + slot, "id", screen.getPackageName()))).getText().toString();
    }

    @Test
    public void spellTapCountsDownItsCooldownUntilTappedAgainOrRunOut() throws Exception {
        open();
        tap(R.id.summoner00);
        assertEquals("225", countdown(0, 0)); // heal 240 s less 15 s reaction time
        ProgressBar ring = screen.findViewById(R.id.cooldown0_0);
        // The ring's maximum is the full countdown, so it starts full.
        assertEquals(225, ring.getProgress());
        assertEquals(225, ring.getMax());
        tap(R.id.summoner00);
        // A second tap on a running spell clears its countdown and empties the ring.
        assertEquals("", countdown(0, 0));
        assertEquals(0, ring.getProgress());

        tap(R.id.summoner31); // twisted fate's flash, with Insight and boots: 300 s * 0.769 - 15 s
        // 300 × 0.769 = 230.7, less 15 gives 215.7, shown as 215.
        assertEquals("215", countdown(3, 1));
        pass(100);
        assertEquals("115", countdown(3, 1));
        pass(117);
        // After 217 s in all, the 215 s countdown has run out and its text is cleared.
        assertEquals("", countdown(3, 1));
    }

    @Test
    public void countdownShowsMinutesAndTeleportFollowsTheGameTime() throws Exception {
        SettingsManager.settings.showMinutes = true;
        open();
        tap(R.id.summoner40); // garen's teleport with Insight: 420 s * 0.847 - 15 s
        // 420 × 0.847 = 355.74, less 15 gives 340.74, which is 340 s or 5:40.
        assertEquals("5:40", countdown(4, 0));
        tap(R.id.summoner40);
        pass(200);
        tap(R.id.summoner40); // after 200 s of game: 398 s * 0.847 - 15 s
        // 398 × 0.847 = 337.1, less 15 gives 322.1, shown as 5:22.
        assertEquals("5:22", countdown(4, 0));
    }

    @Test
    public void championTapStartsBothSpellsOrClearsThem() throws Exception {
        open();
        tap(R.id.summoner11);
        // With one spell running, a champion tap clears both spells.
        tap(R.id.championavatar1);
        assertEquals("", countdown(1, 0));
        assertEquals("", countdown(1, 1));
        tap(R.id.championavatar1);
        assertEquals("195", countdown(1, 0)); // exhaust 210 s - 15 s
        // The second spell's 300 s, less 15.
        assertEquals("285", countdown(1, 1));
        tap(R.id.championavatar1);
        assertEquals("", countdown(1, 0));
        assertEquals("", countdown(1, 1));
    }

    @Test
    public void bootsTapTogglesTheIconAndShortensLaterCountdowns() throws Exception {
        open();
        ImageView boots = screen.findViewById(R.id.champhasboots0);
        assertEquals(R.drawable.bootsbw, shadowOf(boots.getDrawable()).getCreatedFromResId());
        // Toggling boots swaps the icon, and while boots are on the multiplier applies to spells
        // started afterwards.
        tap(R.id.boots0);
        refresh();
        assertEquals(R.drawable.boots, shadowOf(boots.getDrawable()).getCreatedFromResId());
        tap(R.id.summoner00);
        // 240 × 0.892 = 214.08, less 15 gives 199.08, shown as 199.
        assertEquals("199", countdown(0, 0)); // heal 240 s * 0.892 - 15 s
        tap(R.id.boots0);
        refresh();
        assertEquals(R.drawable.bootsbw, shadowOf(boots.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void spellUnderTheWarningOffsetIsSpokenOnce() throws Exception {
        open();
        tap(R.id.summoner20);
        assertEquals("75", countdown(2, 0)); // smite 90 s - 15 s
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertTrue(tts.getSpokenTextList().isEmpty());
        // After 64 s, 11 s remain, which is under the 12 s default warning offset, so the champion
        // and then the spell are spoken.
        pass(64);
        assertEquals(Arrays.asList("viego", "smite"), tts.getSpokenTextList());
        pass(5);
        // Five more seconds add nothing, because each running countdown warns only once.
        assertEquals(2, tts.getSpokenTextList().size());
        tap(R.id.summoner20); // cancelled and used again: warned again
        tap(R.id.summoner20);
        pass(64);
        assertEquals(4, tts.getSpokenTextList().size());
    }

    @Test
    public void mapReminderTicksEveryIntervalUntilBack() throws Exception {
        SettingsManager.settings.maptickerEnabled = true;
        SettingsManager.settings.maptickInterval = 250;
        // Registers a 30 ms tick sound so each MediaPlayer can play to completion, where the
        // listener counts a tick.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://nl.valtavik.vast/" + R.raw.tick),
                new ShadowMediaPlayer.MediaInfo(30, 0));
        final AtomicInteger ticks = new AtomicInteger();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> player.setOnCompletionListener(done -> ticks.incrementAndGet()));
        open();
        // Twenty steps of 50 ms pass about one second on both clocks. At a 250 ms interval that
        // gives 2 to 5 ticks, a range loose enough for thread timing.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("ticks: " + ticks, ticks.get() >= 2 && ticks.get() <= 5);

        Screens.leave(game);
        assertTrue(screen.isFinishing());
        // Leaving ends the screen's thread; at most one tick that was already queued may still
        // complete afterwards.
        assertFalse(screen.t.isAlive());
        int afterBack = ticks.get();
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(ticks.get() <= afterBack + 1);
    }

    @Test
    public void refreshQueuedJustBeforeTheScreenIsDestroyedFindsTheGameOver() throws Exception {
        open();
        Thread.sleep(150); // the refresh loop has queued a refresh
        screen.finish();
        game.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // The queued refresh runs after destroy and must let the thread end within the 5 s join.
        screen.t.join(5000);
        assertFalse(screen.t.isAlive());
    }

    @Test
    public void rowsThatFailToBuildAreLookedUpAndOpenedOnceMoreThenClosed() throws Exception {
        SettingsManager.settings.speechRecognitionEnabled = true;
        SettingsManager.settings.users.add(new User("testaccount2611", "EUW"));
        SettingsManager.settings.currentUser = SettingsManager.settings.users.size() - 1;
        // With a sixth player the rows fail to build, and the screen finishes and opens itself
        // again.
        GameInfoExtractor.players.add(new Player("ahri", "flash", "ignite", false, false)); // a sixth
        open();
        assertTrue(screen.isFinishing());
        // The retry intent is kept so a second attempt can be built from it.
        Intent again = shadowOf(screen).peekNextStartedActivity();
        ActivityController<InGameActivity> retried = Screens.next(screen, InGameActivity.class);
        game.pause().stop().destroy();
        // The retry's fresh lookup for the current user brings the list back to five players.
        assertEquals(5, GameInfoExtractor.players.size());

        GameInfoExtractor.players.add(new Player("ahri", "flash", "ignite", false, false));
        // Opened from the retry intent, a second failure finishes the screen without starting
        // another retry.
        InGameActivity failedAgain = Robolectric.buildActivity(InGameActivity.class, again).setup().get();
        assertTrue(failedAgain.isFinishing());
        assertNull(shadowOf(failedAgain).getNextStartedActivity());
        // Removes the extra player so the retried screen can be left normally.
        GameInfoExtractor.players.remove(5);
        Screens.leave(retried);
    }
}

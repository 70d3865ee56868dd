/*
 * Unit tests of Player's countdown rules and of InGameActivity.calculateTime. They use a fresh
 * Settings with reaction time 0, so durations show only the cooldown factors until a test sets a
 * reaction time.
 */
package nl.valtavik.vast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The rules behind a countdown's length and its text. */
@RunWith(RobolectricTestRunner.class)
public class PlayerRulesTest {

    @Before
    public void setUp() {
        SettingsManager.settings = new Settings();
        SettingsManager.settings.reactionTime = 0;
    }

    /**
     * Starts Flash at time 0 and returns its length in milliseconds, from UsedAt to UpAt. ARAM is
     * read from the shared settings, so it is set before the player starts.
     */
    private static long flashCooldown(boolean aram, boolean insight, boolean boots) {
        SettingsManager.settings.aram = aram;
        Player player = new Player("Ashe", "Flash", "Heal", insight, false);
        player.hasBootsOfLucidity = boots;
        player.startCooldown(0);
        return player.summonerSpell[0].UpAt - player.summonerSpell[0].UsedAt;
    }

    @Test
    public void cooldownMultiplierFollowsInsightBootsAndAram() {
        assertEquals(300000, flashCooldown(false, false, false));
        // Factors on 300 s: boots 0.892, Insight 0.847, both 0.769; in ARAM 0.588, with boots
        // 0.525, with Insight 0.498, with both 0.452. For example, 300000 × 0.892 = 267600.
        assertEquals(267600, flashCooldown(false, false, true));
        assertEquals(254100, flashCooldown(false, true, false));
        assertEquals(230700, flashCooldown(false, true, true));
        assertEquals(176400, flashCooldown(true, false, false));
        assertEquals(157500, flashCooldown(true, false, true));
        assertEquals(149400, flashCooldown(true, true, false));
        assertEquals(135600, flashCooldown(true, true, true));

        SettingsManager.settings.reactionTime = 15;
        // The reaction time is in seconds and comes off the end: 300 s − 15 s = 285000 ms.
        assertEquals(285000, flashCooldown(false, false, false));
    }

    @Test
    public void teleportCooldownFallsBandByBandWithGameTime() {
        long[][] bands = {{0, 420}, {150, 410}, {195, 398}, {240, 388}, {280, 377}, {340, 367}, {455, 356},
                {525, 345}, {615, 335}, {732, 324}, {870, 314}, {1005, 303}, {1140, 292}, {1290, 282},
                {1350, 271}, {1800, 261}, {2100, 250}, {2400, 240}};
        Player player = new Player("Garen", "Teleport", "Flash", false, false);
        for (int i = 0; i < bands.length; i++) {
            assertEquals(bands[i][1], player.calculateTeleport(bands[i][0]));
            // Each band is checked at its first second and at the second before the next band
            // begins; the last band is checked at 5000 s.
            long last = i + 1 < bands.length ? bands[i + 1][0] - 1 : 5000;
            assertEquals("at " + last, bands[i][1], player.calculateTeleport(last));
        }
    }

    @Test
    public void calculateTimeShowsMinutesAndTwoDigitSeconds() {
        assertEquals("45", InGameActivity.calculateTime(45));
        assertEquals("1:00", InGameActivity.calculateTime(60));
        assertEquals("2:05", InGameActivity.calculateTime(125));
        assertEquals("10:30", InGameActivity.calculateTime(630));
        // 3725 s is 62 min 5 s, and the expected text is 2:05, so whole hours are dropped.
        assertEquals("2:05", InGameActivity.calculateTime(3725));
    }
}

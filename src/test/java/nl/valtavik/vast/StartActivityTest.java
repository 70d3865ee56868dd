/*
 * Checks what StartActivity opens and saves: a first start writes default settings and opens
 * NewUserActivity, a later start opens LoginActivity, and an unreadable settings file is replaced
 * by the defaults.
 */
package nl.valtavik.vast;

import android.app.Activity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * Gives the class of the activity that the given one started; Robolectric's
     * getNextStartedActivity removes that intent, so a second call sees the one after it.
     */
    static String opened(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstStartSavesDefaultsAndOpensNewUserThenLaterStartsOpenLogin() {
        StartActivity first = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(NewUserActivity.class.getName(), opened(first));

        // Clears the static settings so that this test's check of the saved defaults is made
        // through loadSettings.
        SettingsManager.settings = null;
        Settings saved = SettingsManager.loadSettings(first);
        assertTrue(saved.firstRun);
        assertTrue(saved.warningEnabled && saved.speechRecognitionEnabled);
        assertEquals(12, (int) saved.warningOffset);
        assertEquals(15, (int) saved.reactionTime);
        assertEquals(6000, saved.maptickInterval);
        assertEquals("demo_summoner EUW", saved.users.get(0).toString());

        // The first start has saved its settings by now, so this start opens LoginActivity
        // instead.
        StartActivity second = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), opened(second));
    }

    @Test
    public void corruptSettingsFileIsReplacedByDefaults() throws Exception {
        // A plain activity serves only to reach the app's files directory, where the settings file
        // is written.
        Activity app = Robolectric.setupActivity(Activity.class);
        Files.write(new File(app.getFilesDir(), "settings").toPath(), "not settings".getBytes());
        SettingsManager.settings = null;

        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(NewUserActivity.class.getName(), opened(start));
        SettingsManager.settings = null;
        assertTrue(SettingsManager.loadSettings(start).firstRun);
    }
}

/*
 * Checks the Options screen against the settings that Screens.firstStart stores. It covers the
 * values shown, the toggles that enable or disable their number fields, and that Save writes every
 * setting back through SettingsManager. Each check clears the cached settings and reads them back
 * from storage. An emptied number field makes Save close the screen without writing anything.
 */
package nl.valtavik.vast;

import android.widget.EditText;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
    private Options screen;

    @Before
    public void setUp() {
        Screens.firstStart();
        screen = Robolectric.buildActivity(Options.class).setup().get();
    }

    private EditText field(int id) {
        return screen.findViewById(id);
    }

    private ToggleButton toggle(int id) {
        return screen.findViewById(id);
    }

    @Test
    public void showsSettingsTogglesEnableFieldsAndSavePersistsEverySetting() {
        // Defaults: warnings are on, so their offset field is enabled, and the map reminder is
        // off, so its interval field is disabled.
        assertTrue(toggle(R.id.btn_options_voiceRecognition_enabled).isChecked());
        assertEquals("12", field(R.id.input_options_warning_offset).getText().toString());
        assertEquals("15", field(R.id.input_options_reactionTime).getText().toString());
        assertEquals("6000", field(R.id.input_options_mapviewinterval).getText().toString());
        assertTrue(field(R.id.input_options_warning_offset).isEnabled());
        assertFalse(field(R.id.input_options_mapviewinterval).isEnabled());

        // Each toggle enables or disables its own field at once, before any save.
        toggle(R.id.btn_options_mapviewreminder_enabled).performClick();
        assertTrue(field(R.id.input_options_mapviewinterval).isEnabled());
        toggle(R.id.btn_options_warning_enabled).performClick();
        assertFalse(field(R.id.input_options_warning_offset).isEnabled());

        field(R.id.input_options_warning_offset).setText("20");
        field(R.id.input_options_reactionTime).setText("5");
        field(R.id.input_options_mapviewinterval).setText("30000");
        // These clicks turn voice off and minutes and ARAM on, which the reads below check.
        toggle(R.id.btn_options_voiceRecognition_enabled).performClick();
        toggle(R.id.btn_options_showminutes).performClick();
        toggle(R.id.btn_options_aram_enabled).performClick();
        Screens.tap(screen, "Save");
        assertTrue(screen.isFinishing());

        // Dropping the cached settings forces loadSettings to read what Save stored.
        SettingsManager.settings = null;
        Settings saved = SettingsManager.loadSettings(screen);
        assertFalse(saved.warningEnabled || saved.speechRecognitionEnabled);
        assertTrue(saved.maptickerEnabled && saved.showMinutes && saved.aram);
        assertEquals(20, (int) saved.warningOffset);
        assertEquals(5, (int) saved.reactionTime);
        assertEquals(30000, saved.maptickInterval);
        // Saving leaves the account list as it was.
        assertEquals("demo_summoner", saved.users.get(0).getName());
    }

    @Test
    public void emptyWarningOffsetClosesWithoutSavingAndCancelCloses() {
        // An empty warning offset cancels the whole save, so the ARAM change is not written
        // either.
        field(R.id.input_options_warning_offset).setText("");
        toggle(R.id.btn_options_aram_enabled).performClick();
        Screens.tap(screen, "Save");
        assertTrue(screen.isFinishing());
        SettingsManager.settings = null;
        assertFalse(SettingsManager.loadSettings(screen).aram);

        Options cancelled = Robolectric.buildActivity(Options.class).setup().get();
        Screens.tap(cancelled, "Cancel");
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void warningsOffStillSaveAndAnEmptyFieldWithVoiceOnClosesWithoutSaving() {
        // Turning warnings off still lets Save go through, and the next screen saves ARAM on top
        // of it.
        toggle(R.id.btn_options_warning_enabled).performClick();
        Screens.tap(screen, "Save");
        Options reopened = Robolectric.buildActivity(Options.class).setup().get();
        ((ToggleButton) reopened.findViewById(R.id.btn_options_aram_enabled)).performClick();
        Screens.tap(reopened, "Save");
        SettingsManager.settings = null;
        assertTrue(SettingsManager.loadSettings(screen).aram);

        // Emptying the reaction time, or the map interval even while the map reminder is off, also
        // closes without saving, so showMinutes stays false.
        for (int id : new int[] {R.id.input_options_reactionTime, R.id.input_options_mapviewinterval}) {
            Options options = Robolectric.buildActivity(Options.class).setup().get();
            ((EditText) options.findViewById(id)).setText("");
            ((ToggleButton) options.findViewById(R.id.btn_options_showminutes)).performClick();
            Screens.tap(options, "Save");
            assertTrue(options.isFinishing());
        }
        SettingsManager.settings = null;
        assertFalse(SettingsManager.loadSettings(screen).showMinutes);
    }
}

/*
 * Edits the preferences held in a Settings object loaded through SettingsManager.loadSettings. It
 * shows them as toggles and number fields and writes them all back in save. Two click handlers
 * keep the warning-offset and map-interval fields enabled only while their toggles are checked.
 * save either leaves early without writing anything or parses the three number fields with
 * Integer.valueOf and persists the whole object.
 */
package nl.valtavik.vast;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

public class Options extends AppCompatActivity {

    ToggleButton warnOnSummonerUp;
    EditText warningOffset;
    ToggleButton voiceRecognition;
    EditText reactionTime;
    ToggleButton showMinutes;
    ToggleButton mapViewReminder;
    ToggleButton aram;
    EditText mapViewInterval;
    /**
     * A loaded copy, separate from SettingsManager.settings; only save writes it back.
     */
    Settings settings;
    View background;

    /**
     * Runs on every click of the warning toggle, so the offset field always follows the toggle's
     * new state.
     */
    View.OnClickListener myWarnHandeler = new View.OnClickListener() {
        public void onClick(View v) {
            warningOffset.setEnabled(warnOnSummonerUp.isChecked());
        }
    };

    View.OnClickListener myMapViewIntervalHandeler = new View.OnClickListener() {
        public void onClick(View v) {
            mapViewInterval.setEnabled(mapViewReminder.isChecked());
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_options);

        settings = SettingsManager.loadSettings(this);

        voiceRecognition = findViewById(R.id.btn_options_voiceRecognition_enabled);
        reactionTime = findViewById(R.id.input_options_reactionTime);
        warnOnSummonerUp = findViewById(R.id.btn_options_warning_enabled);
        warningOffset = findViewById(R.id.input_options_warning_offset);
        showMinutes = findViewById(R.id.btn_options_showminutes);
        mapViewReminder = findViewById(R.id.btn_options_mapviewreminder_enabled);
        mapViewInterval = findViewById(R.id.input_options_mapviewinterval);
        aram = findViewById(R.id.btn_options_aram_enabled);
        background = findViewById(R.id.layout_options);

        warnOnSummonerUp.setOnClickListener(myWarnHandeler);
        mapViewReminder.setOnClickListener(myMapViewIntervalHandeler);

        // Both dependent fields start disabled and are enabled again below when the loaded setting
        // is on.
        warningOffset.setEnabled(false);
        mapViewInterval.setEnabled(false);

        voiceRecognition.setChecked(settings.speechRecognitionEnabled);
        warnOnSummonerUp.setChecked(settings.warningEnabled);
        showMinutes.setChecked(settings.showMinutes);
        mapViewReminder.setChecked(settings.maptickerEnabled);
        mapViewInterval.setText(String.valueOf(settings.maptickInterval));
        aram.setChecked(settings.aram);

        // The offset text is filled whatever the toggle says, so save still has a number to write
        // when warnings are off.
        warningOffset.setText(String.valueOf(settings.warningOffset));
        if (warnOnSummonerUp.isChecked())
        {
            warningOffset.setEnabled(true);
        }
        if (mapViewReminder.isChecked())
        {
            mapViewInterval.setEnabled(true);
        }
        // Reaction time is always shown, whatever the voice-recognition toggle says.
        reactionTime.setText(String.valueOf(settings.reactionTime));

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;

        GradientDrawable gd = new GradientDrawable(
                GradientDrawable.Orientation.TR_BL,
                new int[] {Color.parseColor("#FF3C5A96"),Color.parseColor("#FF0B3A52"),Color.parseColor("#FF0B3A52")});
        gd.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        gd.setGradientRadius(height);
        gd.setGradientCenter(0.5f, 0.5f);
        background.setBackground(gd);
    }

    public void save(View v)
    {
        // Each early return closes the screen and keeps the stored settings unchanged.
        if (warningOffset.getText().toString().isEmpty())
        {
            finish();
            return;
        }
        // An empty reaction time or map interval leads to an early exit too.
        if (reactionTime.getText().toString().isEmpty())
        {
            finish();
            return;
        }
        if (mapViewInterval.getText().toString().isEmpty())
        {
            finish();
            return;
        }
        // The text fields are parsed here; for example, the text "30" becomes the int 30.
        settings.speechRecognitionEnabled = voiceRecognition.isChecked();
        settings.warningEnabled = warnOnSummonerUp.isChecked();
        settings.warningOffset = Integer.valueOf(warningOffset.getText().toString());
        settings.reactionTime = Integer.valueOf(reactionTime.getText().toString());
        settings.showMinutes = showMinutes.isChecked();
        settings.maptickerEnabled = mapViewReminder.isChecked();
        settings.maptickInterval = Integer.valueOf(mapViewInterval.getText().toString());
        settings.aram = aram.isChecked();

        // The whole object is persisted, including fields this screen never shows.
        SettingsManager.saveSettings(settings, this);

        finish();
    }

    public void cancel(View v)
    {
        finish();
    }
}

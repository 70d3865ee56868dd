/*
 * Form for adding an account: a name field and a server spinner filled from servers_array. save
 * appends a new User to SettingsManager.settings.users, remembers the chosen spinner position for
 * the next visit and persists the settings. The background uses the same radial gradient as the
 * other screens.
 */
package nl.valtavik.vast;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

public class NewUserActivity extends AppCompatActivity {

    EditText summonerName;
    Spinner server;
    View background;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_newuser);

        summonerName = findViewById(R.id.input_summonerName);
        server = findViewById(R.id.spinner_server);

        background = findViewById(R.id.layout_newuser);

        Spinner serverSpinner = findViewById(R.id.spinner_server);
// Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.servers_array, R.layout.spinneritem);
// Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
// Apply the adapter to the spinner
        serverSpinner.setAdapter(adapter);

        // lastServerPos is a nullable Integer that stays null until the first save; after that the
        // spinner opens on the server chosen last time.
        if (SettingsManager.settings.lastServerPos != null) {
            serverSpinner.setSelection(SettingsManager.settings.lastServerPos);
        }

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
        // The length check keeps empty names out of the list. An empty name still reaches finish
        // below, so the screen closes without saving.
        if (summonerName.getText().toString()  != "" && summonerName.getText().length() > 0) {
            // The server is stored as the spinner's display text, not as its position.
            SettingsManager.settings.users.add(new User(summonerName.getText().toString(), server.getSelectedItem().toString()));
            SettingsManager.settings.lastServerPos = server.getSelectedItemPosition();
            SettingsManager.saveSettings(SettingsManager.settings, this);
        }
        // On first run a fresh LoginActivity is started before this screen finishes, and the
        // settings are saved again whether or not an account was added.
        if (SettingsManager.settings.firstRun) {
            Intent i = new Intent(this, LoginActivity.class);
            startActivity(i);

            SettingsManager.saveSettings(SettingsManager.settings, this);
        }
        finish();
    }

    public void cancel(View v)
    {
        finish();
    }
}

/*
 * Launch screen that chooses the next screen from the saved settings file. If the file exists it
 * is loaded, and the login screen opens when at least one user is stored, otherwise the new-user
 * screen. If the file is missing, or any step throws, default settings with one demo user are
 * saved and the new-user screen opens. Nothing here calls finish, so this activity stays on the
 * back stack.
 */
package nl.valtavik.vast;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;

import java.io.File;

public class StartActivity extends AppCompatActivity {
    static boolean fromIngame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            File sets = new File(getApplicationContext().getFilesDir(), "settings");
            if(sets.exists()){
                SettingsManager.settings = SettingsManager.loadSettings(this);
                // If loading leaves settings null, the NullPointerException thrown here lands in
                // the catch block, which overwrites the file with defaults.
                if(SettingsManager.settings.users.size() > 0) {
                    openLogin();
                }
                else {
                    openNewUser();
                }
            }
            else{
                // This block and the catch block build identical defaults, so a change to one must
                // be repeated in the other.
                Settings settings = new Settings();
                settings.warningEnabled = true;
                settings.warningOffset = 12;
                settings.speechRecognitionEnabled = true;
                settings.reactionTime = 15;
                settings.currentUser = 0;
                settings.firstRun = true;
                settings.appVersion = 1.0;
                // currentThreadTimeMillis counts milliseconds of CPU time used by this thread, not
                // wall-clock time.
                settings.lastInterestial = SystemClock.currentThreadTimeMillis();
                settings.runsRemaining = 2;
                // The demo user makes users non-empty, so on the next launch the size check above
                // opens the login screen instead of the new-user screen.
                settings.users.add(new User("demo_summoner", "EUW"));
                settings.fullVersion = false;
                settings.showMinutes = false;
                settings.maptickerEnabled = false;
                settings.maptickInterval = 6000;
                settings.aram = false;
                SettingsManager.saveSettings(settings, this);
                openNewUser();
            }
        }
        catch (Exception e) {
            // Any failure above, including an unreadable settings file, ends here and replaces the
            // saved settings with defaults, discarding stored users.
            Settings settings = new Settings();
            settings.warningEnabled = true;
            settings.warningOffset = 12;
            settings.speechRecognitionEnabled = true;
            settings.reactionTime = 15;
            settings.currentUser = 0;
            settings.firstRun = true;
            settings.appVersion = 1.0;
            settings.lastInterestial = SystemClock.currentThreadTimeMillis();
            settings.runsRemaining = 2;
            settings.users.add(new User("demo_summoner", "EUW"));
            settings.fullVersion = false;
            settings.showMinutes = false;
            settings.maptickerEnabled = false;
            settings.maptickInterval = 6000;
            settings.aram =false;
            SettingsManager.saveSettings(settings, this);
            openNewUser();
        }
    }

    public void openLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    public void openNewUser() {
        Intent intent = new Intent(this, NewUserActivity.class);
        startActivity(intent);
    }

}

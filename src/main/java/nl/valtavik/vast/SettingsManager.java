/*
 * Keeps one shared Settings object in a static field and stores it with Java serialization in a
 * file named "settings" in the app's private files directory. Saving updates the static field
 * before writing, and loading replaces it only on success.
 */
package nl.valtavik.vast;

import android.app.Activity;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class SettingsManager {
    public static Settings settings;

    public static void saveSettings(Settings settings, Activity c) {

        // The static field is updated first, so it holds the new value even if the write below
        // fails.
        SettingsManager.settings = settings;
        try {
            FileOutputStream fos = new FileOutputStream(c.getApplicationContext().getFilesDir()+"/settings");
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(settings);
            oos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Settings loadSettings(Activity c) {
        try{
            FileInputStream fis = new FileInputStream(c.getApplicationContext().getFilesDir()+"/settings");
            ObjectInputStream ois = new ObjectInputStream(fis);
            settings = (Settings) ois.readObject();
            ois.close();
        }
        catch (Exception e){
            // On any failure the error is only printed, and the previous static value, possibly
            // null, is returned.
            e.printStackTrace();
        }
        return settings;
    }
}

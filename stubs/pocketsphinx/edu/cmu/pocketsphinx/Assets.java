/*
 * Stand-in for pocketsphinx-android's Assets (not served here; a speech engine is not rebuilt):
 * copies the files of the app's assets folder "sync" to the app's external "sync" folder.
 */
package edu.cmu.pocketsphinx;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class Assets {
    private final Context context;

    public Assets(Context context) {
        this.context = context;
    }

    public File syncAssets() throws IOException {
        File dir = context.getExternalFilesDir("sync");
        for (String name : context.getAssets().list("sync")) {
            try (InputStream in = context.getAssets().open("sync/" + name)) {
                Files.copy(in, new File(dir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        return dir;
    }
}

/*
 * A dialog-sized activity that reports on the game lookup that LoginActivity starts. A worker
 * thread in fillWindow polls GameInfoExtractor.gameFoundStatus once a second. On "found" it waits
 * for dataReady and opens InGameActivity unless this screen has been destroyed. On "notFound" it
 * counts down 15 seconds and, unless this screen has been destroyed, resets the status, restarts
 * the lookup and calls itself again. onDestroy sets destroy and dismisses LoginActivity's dimming
 * popup.
 */
package nl.valtavik.vast;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.TextView;

public class PopUpScreen extends Activity {

    TextView tv;
    TextView tv2;
    Thread t;
    volatile boolean destroy = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_popupwindow);
        tv = findViewById(R.id.tv_noGameFound);
        tv2 = findViewById(R.id.tv_retryMessage);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        Window window = getWindow();
        // The window takes 80% of the screen width and 30% of its height, so on a 1080x1920 screen
        // it is 864x576.
        window.setLayout((int)(width * 0.8), (int)(height * 0.3));

        // The polling sleeps, so it runs off the UI thread; every text change is posted back with
        // runOnUiThread.
        t = new Thread()
        {
            @Override
            public void run() {
                fillWindow();
            }
        };

        t.start();
    }

    public void fillWindow()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                tv.setText("Looking up gameinfo..");
                tv2.setText("");
            }
        });

        // Poll until the lookup has reported a result
        while (GameInfoExtractor.gameFoundStatus.equals("") || GameInfoExtractor.gameFoundStatus == null)
        {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (GameInfoExtractor.gameFoundStatus.equals("found"))
        {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run() {
                    tv.setText("Game found!");
                    tv2.setText("Initializing datamodel..");
                }
            });

            // The second wait holds the screen until the extracted data is ready, or the lookup
            // fails after all and reports notFound.
            while (GameInfoExtractor.dataReady == false)
            {
                if (GameInfoExtractor.gameFoundStatus.equals("notFound")) { fillWindow(); return; }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // destroy is set in onDestroy, so a screen that was closed does not go on to open
            // InGameActivity.
            if (destroy == false) {
                Intent i = new Intent(getApplicationContext(), InGameActivity.class);
                startActivity(i);
            }
            finish();


            return;
        }

        if (GameInfoExtractor.gameFoundStatus.equals("notFound"))
        {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run() {
                    // Name and server come from currentUser, which LoginActivity set on the tap.
                    tv.setText("No game found for " + SettingsManager.settings.users.get(SettingsManager.settings.currentUser).getName() + " on server " + SettingsManager.settings.users.get(SettingsManager.settings.currentUser).getServer());
                    tv2.setText("Will try again");
                }
            });

            // Counts from 15 down to 1, one second per step, before the retry.
            for (int i = 15; i > 0; i--)
            {
                final int finalSec = i;
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run() {
                        tv2.setText("Will try again in " + finalSec + " seconds");
                    }
                });
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // A closed screen looks up no more. startGameLookup resets the status before the
            // restart, so the next poll waits for the new result and not the old "notFound".
            if (destroy) return;
            LoginActivity.startGameLookup();
            fillWindow();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The worker thread reads this flag before it opens InGameActivity.
        destroy = true;
        if (LoginActivity.fadePopup != null) {
            LoginActivity.fadePopup.dismiss();
        }
    }
}

/*
 * Shows the about text in a popup window sized to 80% of the screen width and 60% of its height,
 * and on destroy dismisses the fade popup that LoginActivity shares statically, if one exists.
 */
package nl.valtavik.vast;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.TextView;

public class About extends Activity {
    TextView tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_about);
        this.tv = findViewById(R.id.tv_about);
        this.tv.setText("Created by Summoner42 EUW\nThis project is still a work in progress\nFeel free to add me on League of Legends if you have any questions/remarks\nor contact me  on contact@mail.example\n\n\n All contents are property of their respective owners. This app is in no way endorsed or affiliate with Riot Games.");
        // Scrolling movement lets the long text scroll inside the TextView instead of being cut
        // off.
        this.tv.setMovementMethod(new ScrollingMovementMethod());
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Example: a 1080x1920 display gives an 864x1152 window, with any fraction dropped by the
        // int casts.
        getWindow().setLayout((int) (width * 0.8d), (int) (height * 0.6d));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (LoginActivity.fadePopup != null) {
            LoginActivity.fadePopup.dismiss();
        }
    }
}

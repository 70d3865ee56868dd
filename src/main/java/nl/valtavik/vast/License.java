/*
 * Shows a scrollable list of the bundled libraries' licences in a window sized to part of the
 * display. When destroyed, it dismisses the dimming popup that LoginActivity keeps in a static
 * field, so closing this screen also lifts the dim behind it.
 */
package nl.valtavik.vast;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.widget.TextView;

/**
 * Popup screen listing the licences of the libraries the app ships; sized like the About screen.
 */
public class License extends Activity {
    TextView tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_license);
        this.tv = findViewById(R.id.tv_license);
        this.tv.setText("Android Support Library (appcompat-v7, support-v4)\nCopyright The Android Open Source Project\nApache License 2.0\n\n"
                + "jsoup\nCopyright Jonathan Hedley\nMIT License\n\n"
                + "Apache Commons Lang\nCopyright The Apache Software Foundation\nApache License 2.0\n\n"
                + "Apache License 2.0: https://www.apache.org/licenses/LICENSE-2.0\nMIT License: https://opensource.org/licenses/MIT");
        this.tv.setMovementMethod(new ScrollingMovementMethod());
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Sizes the window to 80% of the display width and 60% of its height; on a 1080 by 1920
        // display that is 864 by 1152 pixels.
        getWindow().setLayout((int) (dm.widthPixels * 0.8d), (int) (dm.heightPixels * 0.6d));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The popup is static and may never have been shown, for example when this screen is
        // opened directly, hence the null check.
        if (LoginActivity.fadePopup != null) {
            LoginActivity.fadePopup.dismiss();
        }
    }
}

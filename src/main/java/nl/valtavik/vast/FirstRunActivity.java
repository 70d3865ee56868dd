/*
 * Welcome popup sized to 80% by 60% of the screen that offers two ways to get started: a video
 * link opened through an ACTION_VIEW intent, or the InstructionsActivity screen. Either choice
 * closes this popup. On destroy it dismisses LoginActivity's shared fade popup if present.
 */
package nl.valtavik.vast;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

public class FirstRunActivity extends Activity {
    TextView tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_firstrun);
        this.tv = findViewById(R.id.tv_welcomeToVast);
        this.tv.setText("Thank you for downloading V.A.S.T. Consider the following options to get started quickly");
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        getWindow().setLayout((int) (width * 0.8d), (int) (height * 0.6d));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (LoginActivity.fadePopup != null) {
            LoginActivity.fadePopup.dismiss();
        }
    }

    /**
     * The View parameter matches the signature that a layout's onClick attribute needs.
     */
    public void instructionVideo(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=ADUs0mGagU4"));
        startActivity(intent);
        // Calling finish after startActivity removes this popup from the back stack, so Back does
        // not return to it.
        finish();
    }

    public void readInstruction(View view) {
        Intent intent = new Intent(this, InstructionsActivity.class);
        startActivity(intent);
        finish();
    }
}

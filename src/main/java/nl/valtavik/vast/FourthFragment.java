/*
 * Builds a help page fragment that lists usage tips. It inflates its layout, puts all tips into
 * one TextView, gives the background a radial gradient sized to the screen height, and makes the
 * got-it button finish the host activity.
 */
package nl.valtavik.vast;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class FourthFragment extends Fragment {
    Button gotit;
    TextView tv2;
    View background;

    /**
     * The message goes into the arguments bundle under msg, which Android keeps when it recreates
     * the fragment.
     */
    public static FourthFragment newInstance(String message) {
        FourthFragment f = new FourthFragment();
        Bundle args = new Bundle();
        args.putString("msg", message);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fourth_frag, container, false);
        this.background = v.findViewById(R.id.fourth_frag_background);
        this.gotit = v.findViewById(R.id.btn_fourth_gotit);
        this.tv2 = v.findViewById(R.id.textView2);
        // Each tip begins on its own line through the newline characters inside this single
        // string.
        this.tv2.setText("-You can also tap the screen to start the timers. \n-A click on a summoner starts/stops the timer\n-A click on the champion portrait starts/stops both\n-Clicking the boots icon adds/removes boots\n-Longclicking the boots icon performs the count command\n-All champion names must be pronounced fully\n-for best accuracy I recommend playing with headphones and leave the phone as far as possible from your mouse\n-You can change your reaction time and enable/disable the audio warning in the options screen");
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        GradientDrawable grad = new GradientDrawable(GradientDrawable.Orientation.TR_BL, new int[]{Color.parseColor("#FF3C5A96"), Color.parseColor("#FF0B3A52"), Color.parseColor("#FF0B3A52")});
        // Only the radial type makes the radius below take effect. The orientation passed to the
        // constructor does not apply to it.
        grad.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        // Example: on a 1920-pixel-tall screen the radius is 1920, so the top and bottom edges,
        // 960 pixels from the centre, fall halfway along the gradient.
        grad.setGradientRadius(height);
        grad.setGradientCenter(0.5f, 0.5f);
        this.gotit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v2) {
                getActivity().finish();
            }
        });
        // Setting the background after the listener is harmless, because both only configure views
        // before the view is returned.
        this.background.setBackground(grad);
        return v;
    }
}

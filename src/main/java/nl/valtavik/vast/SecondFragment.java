/*
 * Builds a help page with two fixed instruction lines and a button that closes the host activity,
 * drawn over a radial gradient sized to the screen height. newInstance is the factory: it puts the
 * given text under the key "msg" in the fragment arguments before handing the fragment out.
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

public class SecondFragment extends Fragment {
    TextView tv2;
    TextView tv3;
    Button gotit;
    View background;
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment

        final View sglayout = inflater.inflate(R.layout.second_frag, container, false);
        background = sglayout.findViewById(R.id.second_frag_background);
        tv2 = sglayout.findViewById(R.id.textView2);
        tv3 = sglayout.findViewById(R.id.textView3);
        gotit = sglayout.findViewById(R.id.btn_second_gotit);
        tv2.setText("The command <champion> SUMMONERS will start both summoner timers at the same time.");
        tv3.setText("V.A.S.T takes the mastery Insight (15% reduction on summoners) into account, boots of Lucidity can be added manually by using the command <champion> BOOTS.");
        final DisplayMetrics dm = new DisplayMetrics();
        // Fills dm with the default display's metrics so that heightPixels below holds the screen
        // height in pixels.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        final int height = dm.heightPixels;
        GradientDrawable darkBlue = new GradientDrawable(GradientDrawable.Orientation.TR_BL,new int[]{Color.parseColor("#FF3C5A96"),Color.parseColor("#FF0B3A52"),Color.parseColor("#FF0B3A52")});
        darkBlue.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        // The radius is the full screen height, so on a 1920-pixel-tall screen the gradient
        // spreads 1920 pixels from the centre and reaches past every edge.
        darkBlue.setGradientRadius(height);
        darkBlue.setGradientCenter(0.5f,0.5f);

        gotit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the activity, rather than popping the fragment, closes the whole host
                // screen.
                getActivity().finish();
            }
        });

        background.setBackground(darkBlue);
        return sglayout;
    }

    public static SecondFragment newInstance(String text) {

        SecondFragment f = new SecondFragment();
        Bundle b = new Bundle();
        // Arguments set through setArguments are kept by the framework when the fragment is
        // recreated, unlike constructor parameters.
        b.putString("msg", text);

        f.setArguments(b);

        return f;
    }
}

/*
 * Builds a second help page explaining how to recount summoner timers after noticing boots, with a
 * button that closes the host activity, over a radial gradient sized to the screen height.
 * newInstance is the factory that stores the given text under "msg" in the fragment arguments.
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

public class ThirdFragment extends Fragment {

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

        final View tglayout = inflater.inflate(R.layout.third_frag, container, false);
        background = tglayout.findViewById(R.id.third_frag_background);
        tv2 = tglayout.findViewById(R.id.textView2);
        tv3 = tglayout.findViewById(R.id.textView3);
        gotit = tglayout.findViewById(R.id.btn_third_gotit);
        tv2.setText("It is possible to recalculate summoner timers in the case of noticing boots of lucidity after starting the timer. This command is <champion> count.");
        // Each \n starts a new line in tv3, so every example command appears on its own row.
        tv3.setText("An example flow would be: \nSUMMONER COOLDOWN \nTWISTED FATE IGNITE \n.. \nSUMMONER COOLDOWN \nTWISTED FATE BOOTS TWISTED FATE COUNT");
        final DisplayMetrics dm = new DisplayMetrics();
        // Fills dm from the default display so that heightPixels holds the screen height in
        // pixels.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        final int height = dm.heightPixels;
        GradientDrawable darkBlue = new GradientDrawable(GradientDrawable.Orientation.TR_BL,new int[]{Color.parseColor("#FF3C5A96"),Color.parseColor("#FF0B3A52"),Color.parseColor("#FF0B3A52")});
        darkBlue.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        // The radius equals the screen height, so the gradient, centred by the call below, extends
        // beyond every edge of the screen.
        darkBlue.setGradientRadius(height);
        darkBlue.setGradientCenter(0.5f,0.5f);

        gotit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This closes the whole host activity, not just this page.
                getActivity().finish();
            }
        });

        background.setBackground(darkBlue);
        return tglayout;
    }

    public static ThirdFragment newInstance(String text) {

        ThirdFragment f = new ThirdFragment();
        Bundle b = new Bundle();
        // Arguments survive the fragment being recreated by the framework, which is why the text
        // goes in a Bundle.
        b.putString("msg", text);

        f.setArguments(b);

        return f;
    }
}

/*
 * Builds a help page fragment. It inflates the page layout, paints the background with a radial
 * gradient whose radius equals the screen height, and makes the got-it button finish the host
 * activity.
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

public class FirstFragment extends Fragment {
    Button gotit;
    View background;

    /**
     * Passing the message through setArguments stores it in the arguments bundle under msg, which
     * Android keeps when it recreates the fragment.
     */
    public static FirstFragment newInstance(String message) {
        FirstFragment f = new FirstFragment();
        Bundle args = new Bundle();
        args.putString("msg", message);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.first_frag, container, false);
        this.gotit = v.findViewById(R.id.btn_first_gotit);
        this.background = v.findViewById(R.id.first_frag_background);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        // A radial gradient ignores the orientation and runs from the centre outward, from the
        // lighter colour to the dark one. Because the last two colours are equal, the outer half
        // stays dark.
        GradientDrawable grad = new GradientDrawable(GradientDrawable.Orientation.TR_BL, new int[]{Color.parseColor("#FF3C5A96"), Color.parseColor("#FF0B3A52"), Color.parseColor("#FF0B3A52")});
        // The radial type makes the radius set below take effect.
        grad.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        grad.setGradientRadius(height);
        // Half width and half height put the lighter centre in the middle of the view.
        grad.setGradientCenter(0.5f, 0.5f);
        this.background.setBackground(grad);
        this.gotit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v2) {
                // This closes the whole hosting activity, not just this fragment.
                getActivity().finish();
            }
        });
        return v;
    }
}

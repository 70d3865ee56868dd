/*
 * Launches StartActivity with a launcher intent, sets up whichever activity it started, using that
 * same intent, and prints the visible text of that screen's views, one line a view.
 */
package nl.valtavik.vast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone's launcher does, under Robolectric, and prints what the screen that
 * StartActivity opens shows. Run it with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws ClassNotFoundException {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        Intent opened = shadowOf(start).getNextStartedActivity();
        // asSubclass throws ClassCastException if the started class is not an Activity.
        Class<? extends Activity> screenClass = Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(screenClass, opened).setup().get();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView(), "  ");
    }

    /**
     * Depth first; a view that is not VISIBLE hides its whole subtree, and every line gets the
     * same indent whatever its depth.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too; an empty one prints its hint in parentheses,
        // and a view that is neither a TextView nor a ViewGroup prints nothing.
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println(indent + view.getClass().getSimpleName() + ": "
                    + (text.length() > 0 ? text.getText() : "(" + text.getHint() + ")"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}

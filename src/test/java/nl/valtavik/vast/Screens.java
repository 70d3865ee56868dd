package nl.valtavik.vast;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers that drive the app's screens as a user does. */
final class Screens {
    private Screens() { }

    /**
     * Starts the app as the launcher does, so that the settings are those of a first start, with
     * the permissions granted, and forgets the screen that the start opened.
     */
    static void firstStart() {
        SettingsManager.settings = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(StartActivity.class).setup();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Taps the button that shows the given text. */
    static void tap(Activity activity, String text) {
        View button = find(activity.getWindow().getDecorView(), text);
        if (button == null) {
            throw new AssertionError("no button " + text + " on " + activity);
        }
        button.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Creates the screen that the activity started last, as Android would. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to open, was " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /** Leaves the game screen with Back, once its refresh loop has ended and its last refresh ran. */
    static void leave(ActivityController<InGameActivity> game) throws InterruptedException {
        game.get().onBackPressed();
        game.get().t.join(5000);
        shadowOf(Looper.getMainLooper()).idle();
        game.pause().stop().destroy();
    }
}

/*
 * Checks the screens reached from the login menu. About and License open over
 * LoginActivity.fadePopup and dismiss it when destroyed. The instructions item goes through
 * FirstRunActivity to a four-page InstructionsActivity, and the welcome video button opens a link.
 * Each test starts from firstStart with firstRun cleared, so the login screen opens no welcome
 * screen of its own.
 */
package nl.valtavik.vast;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpScreensTest {
    private LoginActivity login;

    @Before
    public void setUp() {
        Screens.firstStart();
        SettingsManager.settings.firstRun = false;
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Opens a screen from the menu and checks that the dimming popup shows. It then destroys the
     * opened screen and checks that the popup is gone, which License does in onDestroy.
     */
    private void closesOverDimming(int menuItem, Class<? extends Activity> screen) {
        shadowOf(login).clickMenuItem(menuItem);
        assertTrue(LoginActivity.fadePopup.isShowing());
        ActivityController<? extends Activity> opened = Screens.next(login, screen);
        opened.pause().stop().destroy();
        assertFalse(LoginActivity.fadePopup.isShowing());
    }

    @Test
    public void aboutAndLicenseOpenOverTheDimmingAndDismissItWhenClosed() {
        closesOverDimming(R.id.menu_about, About.class);
        closesOverDimming(R.id.menu_license, License.class);
    }

    @Test
    public void welcomeFromMenuOpensInstructionsOfFourPagesEachClosingThem() {
        shadowOf(login).clickMenuItem(R.id.menu_instructions);
        FirstRunActivity welcome = Screens.next(login, FirstRunActivity.class).get();
        // The welcome screen hands off to the instructions and finishes itself.
        Screens.tap(welcome, "Read the instructions");
        assertTrue(welcome.isFinishing());
        Intent instructions = shadowOf(welcome).getNextStartedActivity();
        assertEquals(InstructionsActivity.class.getName(), instructions.getComponent().getClassName());

        int[] buttons = {R.id.btn_first_gotit, R.id.btn_second_gotit, R.id.btn_third_gotit, R.id.btn_fourth_gotit};
        for (int page = 0; page < 4; page++) {
            // Each pass builds a fresh screen from the same intent, because every page's button
            // finishes the screen it is on.
            InstructionsActivity screen = Robolectric.buildActivity(InstructionsActivity.class, instructions).setup().get();
            ViewPager pager = screen.findViewById(R.id.viewPager);
            assertEquals(4, pager.getAdapter().getCount());
            // The page is switched without animation, then the looper is idled so the page's
            // fragment has its view before its button is looked up.
            pager.setCurrentItem(page, false);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Fragment shown = (Fragment) pager.getAdapter().instantiateItem(pager, page);
            shown.getView().findViewById(buttons[page]).performClick();
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void welcomeVideoButtonOpensTheVideoLink() {
        FirstRunActivity welcome = Robolectric.buildActivity(FirstRunActivity.class).setup().get();
        Screens.tap(welcome, "Watch the instruction video");
        Intent video = shadowOf(welcome).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        // Only the start of the link is checked.
        assertTrue(video.getData().toString().startsWith("https://www.youtube.com/"));
        assertTrue(welcome.isFinishing());
    }
}

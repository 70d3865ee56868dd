/*
 * Robolectric tests for adding, listing and removing accounts. Each test starts from
 * Screens.firstStart, drives NewUserActivity or LoginActivity through taps, then checks both the
 * shown rows and what SettingsManager reads back from storage. Setting SettingsManager.settings to
 * null before loadSettings forces a fresh read, so asserts see what was saved rather than the
 * cached object. The stored list starts with one demo account, which is why new accounts appear at
 * index 1.
 */
package nl.valtavik.vast;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    @Before
    public void setUp() {
        Screens.firstStart();
    }

    /**
     * Builds a fresh add-account screen, fills in the name, picks the server by its spinner
     * position and taps Save. It returns the screen so callers can check that it finished.
     */
    private static NewUserActivity addAccount(String name, int serverPos) {
        NewUserActivity screen = Robolectric.buildActivity(NewUserActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.input_summonerName)).setText(name);
        ((Spinner) screen.findViewById(R.id.spinner_server)).setSelection(serverPos);
        Screens.tap(screen, "Save");
        return screen;
    }

    /**
     * Reads a row as "name server" from the list's child views. The list must already be laid out,
     * with the main looper idled, because getChildAt only returns rows that exist as views.
     */
    private static String row(ListView list, int position) {
        View row = list.getChildAt(position);
        return ((TextView) row.findViewById(R.id.textView_item_name)).getText() + " "
                + ((TextView) row.findViewById(R.id.textView_item_server)).getText();
    }

    @Test
    public void addAccountSavesNameAndServerAndPreselectsServerNextTime() {
        // Spinner position 3 is the KR server, as the later assert on the saved account shows.
        NewUserActivity screen = addAccount("Faker", 3);
        assertTrue(screen.isFinishing());
        Screens.next(screen, LoginActivity.class);

        SettingsManager.settings = null;
        Settings saved = SettingsManager.loadSettings(screen);
        assertEquals("Faker KR", saved.users.get(1).toString());
        // A second add screen opens with the server of the last saved account preselected.
        NewUserActivity again = Robolectric.buildActivity(NewUserActivity.class).setup().get();
        assertEquals("KR", ((Spinner) again.findViewById(R.id.spinner_server)).getSelectedItem());
    }

    @Test
    public void emptyNameSavesNothingAndCancelCloses() {
        // With firstRun cleared, saving an empty name finishes the screen without opening a next
        // one and stores nothing.
        SettingsManager.settings.firstRun = false;
        NewUserActivity screen = addAccount("", 2);
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // Only the demo account remains.
        assertEquals(1, SettingsManager.loadSettings(screen).users.size());

        NewUserActivity cancelled = Robolectric.buildActivity(NewUserActivity.class).setup().get();
        Screens.tap(cancelled, "Cancel");
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void loginListsAccountsOpensScreensAndWelcomesOnlyOnce() {
        // The controller is kept so the login screen's lifecycle can be replayed after an account
        // is added.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity screen = login.get();
        // On a first run the login screen opens the welcome screen over the dimming popup and
        // clears firstRun in storage.
        Screens.next(screen, FirstRunActivity.class);
        assertTrue(LoginActivity.fadePopup.isShowing());
        assertFalse(SettingsManager.loadSettings(screen).firstRun);

        Screens.tap(screen, "Add account");
        NewUserActivity add = Screens.next(screen, NewUserActivity.class).get();
        ((EditText) add.findViewById(R.id.input_summonerName)).setText("Caps");
        Screens.tap(add, "Save");
        // Replaying stop, restart and resume makes the list show the newly saved account. Idling
        // the main looper lets the list lay out its rows before they are read.
        login.pause().stop().restart().start().resume();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView list = screen.findViewById(R.id.overview_users);
        // An account saved without touching the server spinner gets EUW.
        assertEquals("demo_summoner EUW", row(list, 0));
        assertEquals("Caps EUW", row(list, 1));

        Screens.tap(screen, "Options");
        Screens.next(screen, Options.class);
        // Once firstRun is cleared, a newly opened login screen starts no welcome screen.
        assertNull(shadowOf(Robolectric.buildActivity(LoginActivity.class).setup().get()).getNextStartedActivity());
    }

    @Test
    public void deleteModeShowsCrossesAndTapDeletesThatAccount() {
        // A second account is added so that one remains after the first is deleted.
        SettingsManager.settings.users.add(new User("second", "NA"));
        SettingsManager.settings.firstRun = false;
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.overview_users);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // Remove turns on delete mode, in which every row hides its server and shows a delete
        // cross.
        Screens.tap(screen, "Remove");
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(View.GONE, list.getChildAt(i).findViewById(R.id.textView_item_server).getVisibility());
            assertEquals(View.VISIBLE, list.getChildAt(i).findViewById(R.id.textView_item_delete).getVisibility());
        }
        // Tapping the first row in delete mode deletes the demo account, saves the list and leaves
        // delete mode, so the row shows its server again and no screen is opened.
        shadowOf(list).performItemClick(0);

        SettingsManager.settings = null;
        assertEquals("second NA", SettingsManager.loadSettings(screen).users.get(0).toString());
        assertEquals(1, SettingsManager.settings.users.size());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("second NA", row(list, 0));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.textView_item_server).getVisibility());
        assertFalse(screen.delete);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}

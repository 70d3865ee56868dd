/*
 * Shows the saved accounts in a list and, on a tap, either deletes that account or starts a game
 * lookup for it. In normal mode a tap dims the screen with a full-screen popup and opens
 * PopUpScreen. It also stores the position in SettingsManager.settings.currentUser and lastPos,
 * then runs GameInfoExtractor.startGameLookup on a background thread. listItems, lastPos,
 * gameLookUp and fadePopup are static so that PopUpScreen can restart a lookup and remove the
 * dimming without holding this activity. The list is rebuilt from SettingsManager.settings.users
 * in every onStart, so accounts added on other screens show up when the user returns here.
 */
package nl.valtavik.vast;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    /**
     * Only the most recent lookup thread is held; each call to startGameLookup replaces it with a
     * new one.
     */
    static Thread gameLookUp;
    /**
     * Index into listItems of the account last tapped; it must be set before startGameLookup runs,
     * because the thread reads listItems.get(lastPos).
     */
    static int lastPos;
    UserAdapter adapter;
    ListView users;
    TextView serverText;
    ImageView deleteCross;
    Button btn_delete;
    /**
     * Delete mode, flipped by deleteAccount and cleared after one deletion; it starts as false, so
     * the boxed comparison below never meets null.
     */
    Boolean delete = false;
    LinearLayout overviewUsers;
    Activity activity;
    BillingClient billingClient;
    View background;

    /**
     * Holds only the dimming popup shown last, so PopUpScreen.onDestroy can dismiss it.
     */
    static PopupWindow fadePopup;

    /**
     * Copy of SettingsManager.settings.users rebuilt by fillUserList; its positions match the
     * settings list, so one tap position indexes both lists.
     */
    static ArrayList<User> listItems = new ArrayList<>();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.actionbutton, menu);
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_login);

        activity = this;

        // Both permissions are requested together when either one is missing.
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
            || ContextCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO},
                    111);
        }

        btn_delete = findViewById(R.id.button_remove_account);
        overviewUsers = findViewById(R.id.user_overview);
        users = findViewById(R.id.overview_users);
        background = findViewById(R.id.layout_loginbackground);

        // The radial gradient's radius is the screen height in pixels, so on a screen 1920 pixels
        // tall the colours spread 1920 pixels out from the centre.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;

        GradientDrawable gd = new GradientDrawable(
                GradientDrawable.Orientation.TR_BL,
                new int[] {Color.parseColor("#FF3C5A96"),Color.parseColor("#FF0B3A52"),Color.parseColor("#FF0B3A52")});
        gd.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        gd.setGradientRadius(height);
        gd.setGradientCenter(0.5f, 0.5f);
        background.setBackground(gd);

        // Set ClickListener
        users.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // A delete removes the account from the persisted settings, saves, leaves delete
                // mode and rebuilds the list, so the list positions again match the settings
                // indexes.
                if (delete == true) {
                    SettingsManager.settings.users.remove(position);
                    SettingsManager.saveSettings(SettingsManager.settings, activity);
                    delete = false;
                    fillUserList();
                } else {
                    // currentUser and lastPos are set before startGameLookup, because the lookup
                    // thread reads listItems.get(lastPos) as soon as it starts.
                    dimBackground();

                    Intent i = new Intent(getApplicationContext(), PopUpScreen.class);
                    SettingsManager.settings.currentUser = position;
                    startActivity(i);
                    lastPos = position;
                    startGameLookup();
                }
            }
        });

        activity = this;

        // Registers this activity as the purchase listener; startConnection is asynchronous, and
        // its result arrives later in onBillingSetupFinished.
        billingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                billingResult.getResponseCode();
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    /**
     * Static so that PopUpScreen can start a retry. Each call starts a fresh thread, and any
     * exception from the lookup or from the list access ends that thread without reaching the
     * caller.
     */
    public static void startGameLookup()
    {
        // Both shared flags are cleared before the lookup starts, so a result left by an earlier
        // lookup is not used and this lookup's result is kept however soon it comes.
        GameInfoExtractor.gameFoundStatus = "";
        GameInfoExtractor.dataReady = false;
        gameLookUp = new Thread() {
            @Override
            public void run() {
                try {
                    GameInfoExtractor.startGameLookup(listItems.get(lastPos));

                } catch (Exception e) {
                }
            }
        };
        gameLookUp.start();
    }

    public void toNewAccount(View v)
    {
        Intent i = new Intent(this, NewUserActivity.class);
        startActivity(i);
    }

    public void toOptions(View v)
    {
        Intent i = new Intent(this, Options.class);
        startActivity(i);
    }

    /**
     * Swaps every row between its server label and its delete cross. Only the views the list
     * currently returns as touchables are changed, and each of them is expected to hold both
     * views.
     */
    public void deleteAccount(View v)
    {
        delete = !delete;

        ListView rl = findViewById(R.id.overview_users);
        List<View> allChildren = rl.getTouchables();

        for (View content : allChildren)
        {
            serverText = content.findViewById(R.id.textView_item_server);
            serverText.setVisibility(delete ? View.GONE : View.VISIBLE);
            deleteCross = content.findViewById(R.id.textView_item_delete);
            deleteCross.setVisibility(delete ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Copies the users into the static list and sets a new adapter, so every row view is rebuilt
     * from the current settings.
     */
    public void fillUserList()
    {
        listItems.clear();

        for (User u : SettingsManager.settings.users) {
            listItems.add(u);
        }

        adapter = new UserAdapter(this, listItems);
        users.setAdapter(adapter);
    }

    /**
     * Refilling here also covers the return from NewUserActivity, where an account may have been
     * added.
     */
    @Override
    protected void onStart(){
        super.onStart();
        fillUserList();
    }

    /**
     * Inflates the fade layout into a full-screen, non-focusable popup at 0,0. It is kept in
     * fadePopup so the opened screen's onDestroy can dismiss it.
     */
    private PopupWindow dimBackground()
    {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        ViewGroup container = findViewById(R.id.fadePopup);
        View popupView = inflater.inflate(R.layout.fadepopup, container);
        fadePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        fadePopup.showAtLocation(popupView, Gravity.NO_GRAVITY, 0, 0);
        return fadePopup;
    }

    @Override
    public void onAttachedToWindow()
    {
        // The instructions appear only once: the flag is cleared and saved right after the screen
        // is started, so a later attach of the window skips this.
        if (SettingsManager.settings.firstRun)
        {
            dimBackground();

            Intent i = new Intent(getApplicationContext(), FirstRunActivity.class);
            startActivity(i);
            //show instructions
            SettingsManager.settings.firstRun = false;
            SettingsManager.saveSettings(SettingsManager.settings, this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each menu entry dims the background before it opens its screen, so the dimming stays
        // behind the new screen.
        switch (item.getItemId()) {
            case R.id.menu_about:
                // Show the About activity
                dimBackground();

                Intent a = new Intent(getApplicationContext(), About.class);
                startActivity(a);
                return true;
            case R.id.menu_license:
                // Show the License activity
                dimBackground();

                Intent i = new Intent(getApplicationContext(), License.class);
                startActivity(i);


                return true;
            case R.id.menu_instructions:
                dimBackground();

                Intent i2 = new Intent(getApplicationContext(), FirstRunActivity.class);
                startActivity(i2);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) { }
}

/*
 * Shows a live cooldown board for the players in GameInfoExtractor.players. onCreate fills one
 * layout row per player, then starts a background loop that every 50 ms posts a UI refresh, which
 * redraws each player's two countdowns, progress bars and boots icon. Cooldowns start or clear
 * from taps on the summoner icons, avatars and boots, or by voice. A pocketsphinx keyword search
 * waits for the wake phrase, then a grammar search built from the current champions and spells
 * captures "<champion> <summoner>" and hands it to TimeKeeper. Expiry warnings are spoken through
 * TextToSpeech, an optional thread plays a tick sound, and the shared gameActive flag ends both
 * threads.
 */
package nl.valtavik.vast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import edu.cmu.pocketsphinx.Assets;
import edu.cmu.pocketsphinx.Hypothesis;
import edu.cmu.pocketsphinx.RecognitionListener;
import edu.cmu.pocketsphinx.SpeechRecognizer;
import edu.cmu.pocketsphinx.SpeechRecognizerSetup;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Serves as its own TextToSpeech init listener and pocketsphinx recognition listener, so the
 * engine callbacks arrive on this instance.
 */
public class InGameActivity extends Activity implements TextToSpeech.OnInitListener, RecognitionListener
{
    /**
     * Set to this activity in onCreate, so it holds the most recently created instance.
     */
    public static Context context;
    /**
     * Taken from elapsedRealtime, a monotonic clock that wall-clock changes do not move.
     */
    static long gameStarted;

    LinearLayout champrow;
    LinearLayout boots;

    /**
     * Indexed as [player row][spell slot 0 or 1]. The five rows match layout ids cooldowntext0_0
     * to cooldowntext4_1. A sixth player would index past the end and land in the catch in
     * onCreate.
     */
    TextView[][] secondsArr = new TextView[5][2];

    /**
     * One drawable per progress bar, set as the bar's progress drawable while that cooldown runs.
     */
    Drawable[][] drawableArr = new Drawable[5][2];

    TextView playerName;
    static ImageView imageView;

    /**
     * Names of the two recognizer searches. onPartialResult and reset switch between them: WAKEUP
     * is a keyword search and CHAMPION_COOLDOWN a grammar search.
     */
    private static final String WAKEUP = "Wake up";
    private static final String CHAMPION_COOLDOWN = "champion cooldown";

    Thread t;

    /**
     * Monitor on which the ticker thread waits until the UI runnable has played a tick and set
     * tickDone.
     */
    private final Object lock = new Object();

    private TextToSpeech tts;

    private SpeechRecognizer recognizer;
    TextView result;
    /**
     * Last distinct partial hypothesis. When a different one arrives, the 1.5 s stability timer
     * restarts.
     */
    String tempResult = "";
    /**
     * True from the wake phrase until the first change in the hypothesis. While true,
     * onPartialResult falls back to the wake search if 1.5 s pass.
     */
    boolean listeningForCooldown = false;

    String voiceCommand = "";
    /**
     * Set by the refresh runnable while it runs. The loop posts a new refresh only while it is
     * false, and onBackPressed waits for it to clear.
     */
    Boolean uiThreadInQueue = false;

    /**
     * Wall-clock milliseconds at which the grammar search started or the hypothesis last changed.
     */
    long currentMilis;
    String wakeUpCmd = "";
    /**
     * Uppercased spell names for the <summoner> grammar rule. Being a set, a spell held by several
     * players appears only once.
     */
    HashSet<String> summonerSpells = new HashSet<>();
    TimeKeeper timeKeeper = new TimeKeeper();
    /**
     * Plays the beep on the wake phrase and the double beep in reset. It is released in onDestroy.
     */
    ToneGenerator toneG = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
    Resources res;
    /**
     * Loop condition of the refresh and ticker threads. Clearing it ends both.
     */
    Boolean gameActive = true;

    /**
     * Silences the tick sound from the wake phrase until reset.
     */
    boolean muteTicker = false;

    ProgressBar[][] mProgressArr = new ProgressBar[5][2];
    /**
     * Handshake flag. The ticker thread clears it, and the posted runnable sets it once the tick
     * has played.
     */
    boolean tickDone = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        gameStarted = SystemClock.elapsedRealtime();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Sets StartActivity's fromIngame flag before the activity is built.
        StartActivity.fromIngame = true;
        super.onCreate(savedInstanceState);
        context = this;

        // The engine starts asynchronously. onInit later reports the result and sets the US
        // locale.
        tts = new TextToSpeech(this, this);
        setContentView(R.layout.layout_ingame);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        SettingsManager.saveSettings(SettingsManager.settings, this);

        // Row counter. It is assigned to p.index and forms the suffix of every view id, so a
        // player's index always equals its list position.
        Integer i = 0;
        SettingsManager.saveSettings(SettingsManager.settings, this);

        res = getResources();

        try {
            // Rows are filled in list order. For example, the third player's second countdown is
            // "cooldowntext2_1". An id that getIdentifier cannot resolve gives a null view, and
            // the exception from using it sends control to the catch below.
            for (Player p : GameInfoExtractor.players)
            {
                p.index = i;

                secondsArr[p.index][0] = findViewById(getResources().getIdentifier("cooldowntext" + p.index + "_0", "id", getPackageName()));
                secondsArr[p.index][1] = findViewById(getResources().getIdentifier("cooldowntext" + p.index + "_1", "id", getPackageName()));


                mProgressArr[p.index][0] = findViewById(getResources().getIdentifier("cooldown" + p.index + "_0", "id", getPackageName()));
                mProgressArr[p.index][1] = findViewById(getResources().getIdentifier("cooldown" + p.index + "_1", "id", getPackageName()));

                drawableArr[p.index][0] = res.getDrawable(R.drawable.circular);
                drawableArr[p.index][1] = res.getDrawable(R.drawable.circular);

                // A spellbook row is tinted cyan. The next line looks up the same row again to
                // make it visible.
                if (p.hasSpellBook) {
                    champrow = findViewById(getResources().getIdentifier("champrow" + i.toString(), "id", getPackageName()));
                    champrow.setBackgroundColor(Color.CYAN);
                }

                champrow = findViewById(getResources().getIdentifier("champrow" + i.toString(), "id", getPackageName()));
                champrow.setVisibility(LinearLayout.VISIBLE);

                playerName = findViewById(getResources().getIdentifier("championname" + i.toString(), "id", getPackageName()));
                playerName.setText(GameInfoExtractor.players.get(i).championName);
                playerName.setTextColor(Color.WHITE);

                imageView = findViewById(getResources().getIdentifier("champion" + i.toString(), "id", getPackageName()));
                // The drawable name is the champion name lowercased with every non-letter removed,
                // e.g. "Mr. O'Neil" becomes "mroneil".
                imageView.setImageResource(getResources().getIdentifier(GameInfoExtractor.players.get(i).championName.toLowerCase().replaceAll("[^a-zA-Z]", ""), "drawable", getPackageName()));

                imageView = findViewById(getResources().getIdentifier("champhasinsight" + i.toString(), "id", getPackageName()));
                // Greyed icon when the player lacks insight, coloured icon otherwise. The boots
                // icon below follows the same rule.
                if (!p.hasInsight)
                    imageView.setImageResource(R.drawable.insightbw);
                else
                    imageView.setImageResource(R.drawable.insight);

                imageView = findViewById(getResources().getIdentifier("champhasboots" + i.toString(), "id", getPackageName()));
                if (!p.hasBootsOfLucidity)
                    imageView.setImageResource(R.drawable.bootsbw);
                else
                    imageView.setImageResource(R.drawable.boots);

                // Each spell icon is the drawable named by the lowercased spell name.
                imageView = findViewById(getResources().getIdentifier("champsummoner" + i.toString() + "_0", "id", getPackageName()));
                imageView.setImageResource(getResources().getIdentifier(GameInfoExtractor.players.get(i).summonerSpell[0].name.toLowerCase(), "drawable", getPackageName()));

                imageView = findViewById(getResources().getIdentifier("champsummoner" + i.toString() + "_1", "id", getPackageName()));
                imageView.setImageResource(getResources().getIdentifier(GameInfoExtractor.players.get(i).summonerSpell[1].name.toLowerCase(), "drawable", getPackageName()));

                boots = findViewById(getResources().getIdentifier("boots" + i.toString(), "id", getPackageName()));
                // A tap on the boots area toggles that player's boots flag through clickBoots.
                boots.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickBoots(view);
                    }
                });
                i++;
            }
        } catch (Exception e){
            // The game is looked up and opened once more; this half-built copy closes, and so does a
            // copy that fails again.
            if (!getIntent().getBooleanExtra("retry", false)) {
                GameInfoExtractor.startGameLookup(SettingsManager.settings.users.get(SettingsManager.settings.currentUser));
                startActivity(new Intent(getApplicationContext(), InGameActivity.class).putExtra("retry", true));
            }
            finish();
            // Returning here leaves this copy without recognizer, ticker or refresh loop, so t
            // stays null.
            return;
        }

        result = findViewById(R.id.tv_result);
        result.setTextColor(Color.WHITE);
        result.setText("Waiting on keyword SUMMONER COOLDOWN..");

        // Voice recognition and the ticker each start only when enabled in settings.
        if (SettingsManager.settings.speechRecognitionEnabled)
            setupVoiceRegocnition();
        if (SettingsManager.settings.maptickerEnabled)
            mapTicker();

        try {
            // If starting the refresh loop throws, it is started once more.
            updateUi();
        } catch (Exception e) { updateUi(); }
    }



    /**
     * Plays the tick sound on the UI thread every maptickInterval milliseconds. The background
     * thread waits for each tick to play before sleeping, so ticks cannot pile up in the UI queue.
     */
    private void mapTicker() {

        // One player is created and restarted for every tick. start() on a completed MediaPlayer
        // plays from the beginning again.
        final MediaPlayer mp = MediaPlayer.create(this, R.raw.tick);

        new Thread() {
            @Override
            public void run() {
                while (gameActive) {
                    // Cleared before posting, so the wait below is for this tick's runnable.
                    tickDone = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!muteTicker)
                                mp.start();
                            tickDone = true;
                            synchronized (lock) {
                                lock.notify();  // Release lock waiting on tickDone = true;
                            }
                        }
                    });
                    // Wait until the action is completed
                    while (!tickDone) {
                        try {
                            synchronized (lock) {
                                lock.wait(2000);  // Never wait more than 2 seconds
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    try {
                        // The interval is read on every pass, so a changed setting applies from
                        // the next tick.
                        Thread.sleep(SettingsManager.settings.maptickInterval);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // The last tick has run (tickDone), so the player can go.
                mp.release();
            }
        }.start();
    }

    /**
     * Starts the refresh loop: about 20 passes a second while gameActive holds, each posting one
     * redraw unless one is marked as running.
     */
    private void updateUi()
    {
        // Kept in t. onDestroy uses t != null to tell whether this copy finished building its
        // rows.
        t = new Thread()
        {
            @Override
            public void run()
            {
                while(gameActive)
                {
                    try
                    {
                        sleep(50);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                    if( !uiThreadInQueue){
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // A refresh queued just before onDestroy finds the game over.
                                if (!gameActive) return;
                                uiThreadInQueue = true;
                                // Both slots of every player are redrawn. The boots icon is
                                // redrawn only for players whose flag was set by boots().
                                for (Player p : GameInfoExtractor.players) {

                                    updateProgress(p, 0);
                                    updateProgress(p, 1);
                                    if(p.bootsUpdated) {
                                        imageView = findViewById(getResources().getIdentifier("champhasboots" + p.index, "id", getPackageName()));
                                        if (p.hasBootsOfLucidity)
                                            imageView.setImageResource(R.drawable.boots);
                                        else
                                            imageView.setImageResource(R.drawable.bootsbw);

                                        // Cleared so that each toggle redraws the icon once.
                                        p.bootsUpdated = false;
                                    }
                                }
                                uiThreadInQueue = false;
                            }
                        });
                    }
                }
            }
        };
        t.start();
    }

    /**
     * Redraws slot s (0 or 1) of player p. The code treats UpAt == 0 as no running cooldown. An
     * expired cooldown is stopped first, then a warning may play, then the bar is drawn.
     */
    public void updateProgress(Player p, int s) {
        // Once the remaining time drops below zero on a running cooldown, stopCooldown ends it.
        if( (p.secondsRemaining(s) < 0) && p.summonerSpell[s].UpAt != 0) { p.stopCooldown(s); }

        // Fires on every refresh while the remaining time is under warningOffset. warnUser speaks
        // only once per cooldown through playedWarning.
        if (
            p.secondsRemaining(s) < SettingsManager.settings.warningOffset &&
            p.summonerSpell[s].UpAt != 0 &&
            SettingsManager.settings.warningEnabled
        ) { warnUser(s, p); }

        if (p.usedSummoner(s))
        {
            // With showMinutes, 75 s remaining shows as "1:15". Without it, the raw second count
            // is shown.
            secondsArr[p.index][s].setText(SettingsManager.settings.showMinutes ? calculateTime(p.secondsRemaining(s)) : String.valueOf(p.secondsRemaining(s)) );

            // The bar's max is the full cooldown in seconds: for example (UpAt - UsedAt) of 300000
            // ms gives 300. Progress is the seconds left, so the bar shrinks toward zero.
            mProgressArr[p.index][s].setProgress((int) p.secondsRemaining(s));
            mProgressArr[p.index][s].setSecondaryProgress(0);
            mProgressArr[p.index][s].setMax((int) (p.summonerSpell[s].UpAt - p.summonerSpell[s].UsedAt) / 1000);
            mProgressArr[p.index][s].setProgressDrawable(drawableArr[p.index][s]);
        }
        else if(p.canceledCooldown[s])
        {
            secondsArr[p.index][s].setText("");

            mProgressArr[p.index][s].setProgress(0);
            p.canceledCooldown[s] = false;
        }
    }

    @Override
    public void onBackPressed() {
        // Stops both loops first, then waits for any refresh still running before finishing.
        gameActive = false;
        while(uiThreadInQueue) {
            try{ Thread.sleep(50); } catch (Exception e) {}
        }
        finish();
    }


    @Override
    public void onStop() { super.onStop(); }

    /**
     * A failed engine start or a missing US language is only logged. The activity carries on.
     */
    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            int result = tts.setLanguage(Locale.US);
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "Language is not supported");
            }
        } else {
            Log.e("TTS", "Initilization Failed");
        }

    }

    /**
     * Builds the recognizer from assets synced to storage, writes the keyphrase file and a JSGF
     * grammar file to the external "sync" directory, registers both searches and starts on the
     * wake search. Any exception is only printed, and onCreate continues.
     */
    private void setupVoiceRegocnition() {

        try {
            Assets assets = new Assets(this);
            File assetDir = assets.syncAssets();

            File modelsDir = new File(assetDir, "cmudict-en-us.dict");
            recognizer = SpeechRecognizerSetup.defaultSetup()
                    .setAcousticModel(new File(assetDir, "en-us-ptm"))
                    .setDictionary(modelsDir)
                    .getRecognizer();

            recognizer.addListener(this);

            // The keyphrase is written to its own file, because addKeywordSearch reads keyphrases
            // from a file.
            wakeUpCmd = "SUMMONER COOLDOWN";
            File wakeUp = new File(getApplicationContext().getExternalFilesDir("sync"), "wakeUp");
            File championCmds = new File(getApplicationContext().getExternalFilesDir("sync"), "championCmds");

            FileOutputStream fout = new FileOutputStream(wakeUp);
            fout.write(wakeUpCmd.getBytes());
            fout.flush();
            fout.close();

            // Build a JSGF grammar of "<champion> <summoner>" from the current players
            String voiceData = "#JSGF V1.0; \r\n" +
                    " grammar command; \r\n" +
                    " <voicecommand> = <champion> <summoner>;\r\n" +
                    " <champion> =";

            int i = 0;
            for (Player p : GameInfoExtractor.players) {
                // Only the first word of the name is looked up in the dictionary. If it is known,
                // the full uppercased name is added as one alternative.
                String championName = p.championName.toUpperCase().split("\\s+")[0];
                if (recognizer.getDecoder().lookupWord(championName) != null) {
                    voiceData += p.championName.toUpperCase();
                    voiceData += "|";
                }

                // On the last player the trailing "|" is dropped and the rule is closed. If no
                // champion passed the lookup, the rule gets <VOID>, which nothing matches.
                if (i == GameInfoExtractor.players.size() - 1) {
                    voiceData = voiceData.endsWith("|") ? removeLastChar(voiceData) : voiceData + " <VOID>";
                    voiceData += ";";
                }

                // Spells from all players are gathered here and written after the champion rule is
                // closed.
                summonerSpells.add(p.summonerSpell[0].name.toUpperCase());
                summonerSpells.add(p.summonerSpell[1].name.toUpperCase());

                i++;
            }

            // Spell alternatives follow SUMMONERS and BOOTS, joined by "|", with ";" after the
            // last. For the set {X, Y} this gives "<summoner> = SUMMONERS| BOOTS|X|Y;".
            voiceData += "<summoner> = SUMMONERS| BOOTS|";
            i = 1;
            for (String s : summonerSpells) {
                voiceData += s;
                if (i < summonerSpells.size()) {
                    voiceData += "|";
                }

                if (i == summonerSpells.size())
                    voiceData += ";";
                i++;
            }

            // The public rule accepts one or more "<champion> <summoner>" pairs in a row.
            voiceData += "public <command> = <voicecommand>+;";
            FileOutputStream fout2 = new FileOutputStream(championCmds);
            fout2.write(voiceData.getBytes());
            fout2.flush();
            fout2.close();

            // Both searches are registered before listening starts, so onPartialResult and reset
            // can switch between them by name.
            recognizer.addGrammarSearch(CHAMPION_COOLDOWN, championCmds);
            recognizer.addKeywordSearch(WAKEUP, wakeUp);
            recognizer.startListening(WAKEUP);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Partial results drive two states. In the wake state, the wake phrase switches to the grammar
     * search. In the command state, a hypothesis that stays unchanged for 1.5 s is sent as a
     * command, and silence for 1.5 s after the wake phrase returns to waiting.
     */
    @Override
    public void onPartialResult(Hypothesis hypothesis) {
        // Times out only while nothing has been heard since the wake phrase.
        if (listeningForCooldown) {
            if (System.currentTimeMillis() - currentMilis > 1500) {
                reset();
            }
        }

        if (hypothesis == null)
            return;

        // On the wake phrase: stop the keyword search, beep, switch to the grammar, cut any speech
        // in progress, start the timer and mute the ticker.
        if (hypothesis.getHypstr().trim().equals(wakeUpCmd)) {
            recognizer.stop();
            toneG.startTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 200);
            recognizer.startListening(CHAMPION_COOLDOWN);
            result.setText("Speak now: <Champion> <SummonerSpell>");
            tts.stop();
            currentMilis = System.currentTimeMillis();
            listeningForCooldown = true;
            muteTicker = true;
        }
        else {


            // A changed hypothesis restarts the timer and ends the no-speech timeout.
            if (!hypothesis.getHypstr().equals(tempResult)) {
                tempResult = hypothesis.getHypstr();
                currentMilis = System.currentTimeMillis();
                listeningForCooldown = false;
            }

            result.setText(hypothesis.getHypstr());
            voiceCommand = hypothesis.getHypstr();

            // The command is committed only by a later partial result. For example, text first
            // heard at 0.4 s after the wake phrase, and still the same in a partial after 1.9 s,
            // is sent.
            if (System.currentTimeMillis() - currentMilis > 1500) {
                timeKeeper.newCommand(voiceCommand);
                reset();
                // Cleared so the next command's first hypothesis counts as a change.
                tempResult = "";
            }
        }

    }

    /**
     * Returns to the wake state. cancel drops the grammar search without a result, and the two
     * short beeps mark the end of listening.
     */
    public void reset() {
        listeningForCooldown = false;
        muteTicker = false;
        recognizer.cancel();
        toneG.startTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 50);
        SystemClock.sleep(100); // a new tone cuts off the one playing
        toneG.startTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 50);
        result.setText("Waiting on keyword SUMMONER COOLDOWN..");
        voiceCommand = "";
        recognizer.startListening(WAKEUP);
    }

    /**
     * The remaining recognition callbacks are left empty; only partial results drive the voice
     * flow.
     */
    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onError(Exception error) {
    }

    @Override
    public void onResult(Hypothesis hypothesis) {
    }

    @Override
    public void onTimeout() {
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The recognizer is stopped only if voice was enabled and it was actually created.
        if (SettingsManager.settings.speechRecognitionEnabled && recognizer != null) {
            recognizer.stop();
            recognizer.shutdown();
        }
        tts.shutdown();
        toneG.release();

        // Ends both loops. The ticker thread releases its player after its last pass.
        gameActive = false;

        // Clears the shared player list; a queued refresh skips it once gameActive is false. A
        // copy that failed to build its rows started no refresh loop (t) and leaves the list to
        // the copy that it opened.
        if (t != null)
            GameInfoExtractor.players = null;

    }

    /**
     * Speaks the champion name, then the spell name. playedWarning makes the 50 ms refresh loop
     * speak it only once.
     */
    public void warnUser(int summonerIndex, Player p) {
        if (!p.summonerSpell[summonerIndex].playedWarning) {
            // Listening is stopped while speech is queued, then restarted on the wake search. Any
            // command being spoken is dropped.
            if (recognizer != null)
                recognizer.stop();
            // QUEUE_ADD plays the name, the 200 ms pause and the spell in order.
            tts.speak(p.championName, TextToSpeech.QUEUE_ADD, null);
            tts.playSilence(200, TextToSpeech.QUEUE_ADD, null);
            tts.speak(p.summonerSpell[summonerIndex].name, TextToSpeech.QUEUE_ADD, null);
            p.summonerSpell[summonerIndex].playedWarning = true;
            if (recognizer != null)
                recognizer.startListening(WAKEUP);
        }
    }

    /**
     * Maps the ten summoner view ids to (row, slot): id summonerRS gives row R, slot S.
     */
    public void clickSummoner(View view) {
        switch (view.getId()) {
            case R.id.summoner00:
                summoner(0, 0);
                break;

            case R.id.summoner01:
                summoner(0, 1);
                break;

            case R.id.summoner10:
                summoner(1, 0);
                break;

            case R.id.summoner11:
                summoner(1, 1);
                break;

            case R.id.summoner20:
                summoner(2, 0);
                break;

            case R.id.summoner21:
                summoner(2, 1);
                break;

            case R.id.summoner30:
                summoner(3, 0);
                break;

            case R.id.summoner31:
                summoner(3, 1);
                break;

            case R.id.summoner40:
                summoner(4, 0);
                break;

            case R.id.summoner41:
                summoner(4, 1);
                break;
        }
    }

    /**
     * Starts the cooldown of one slot. index is the list position, which equals the row number.
     */
    public void summoner(int index, int summoner) {
        GameInfoExtractor.players.get(index).startCooldown(summoner);
    }

    /**
     * Maps the five boots ids to rows 0 to 4. The handlers were set on these views in onCreate.
     */
    public void clickBoots(View view) {
        switch (view.getId()) {
            case R.id.boots0:
                boots(0);
                break;

            case R.id.boots1:
                boots(1);
                break;

            case R.id.boots2:
                boots(2);
                break;

            case R.id.boots3:
                boots(3);
                break;

            case R.id.boots4:
                boots(4);
                break;
        }
    }

    public void boots(int index ) {

        // Toggles the flag and marks it, so the refresh loop redraws the icon on its next pass.
        GameInfoExtractor.players.get(index).hasBootsOfLucidity = !GameInfoExtractor.players.get(index).hasBootsOfLucidity;
        GameInfoExtractor.players.get(index).bootsUpdated = true;
    }

    /**
     * Maps the five avatar ids to rows 0 to 4.
     */
    public void clickChampionAvatar(View view) {
        switch (view.getId()) {
            case R.id.championavatar0:
                championAvatar(0);
                break;

            case R.id.championavatar1:
                championAvatar(1);
                break;

            case R.id.championavatar2:
                championAvatar(2);
                break;

            case R.id.championavatar3:
                championAvatar(3);
                break;

            case R.id.championavatar4:
                championAvatar(4);
                break;
        }
    }

    public void championAvatar(int index ) {
        // If neither slot has been used (both UsedAt are 0), both cooldowns start. Otherwise, all
        // of the player's cooldowns are removed.
        if(GameInfoExtractor.players.get(index).summonerSpell[0].UsedAt == 0 && GameInfoExtractor.players.get(index).summonerSpell[1].UsedAt == 0) {
            GameInfoExtractor.players.get(index).startCooldown(0);
            GameInfoExtractor.players.get(index).startCooldown(1);
        } else {
            GameInfoExtractor.players.get(index).removeCooldowns();
        }
    }

    /**
     * Expects a non-empty string. It is called only on a string ending in "|".
     */
    private String removeLastChar(String s) {
        return s.substring(0, s.length() - 1);
    }

    /**
     * Drops whole hours and formats the rest. For example, 45 gives "45", 65 gives "1:05", 130
     * gives "2:10", 3700 gives "1:40", and -5 gives "-5".
     */
    public static String calculateTime(long secondsAmount) {
        long minutes = TimeUnit.SECONDS.toMinutes(secondsAmount) - (TimeUnit.SECONDS.toHours(secondsAmount)*60);
        long seconds = TimeUnit.SECONDS.toSeconds(secondsAmount) - (TimeUnit.SECONDS.toMinutes(secondsAmount)*60);

        if(minutes == 0) { return String.valueOf(seconds); }
        if(minutes > 0) {
            // Seconds under 10 get a leading zero when minutes are shown.
            if(seconds < 10)
                return minutes + ":0" + seconds;
        }
            return minutes + ":" + seconds;
    }

}

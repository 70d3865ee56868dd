/*
 * Serializable bag of preferences, the user list and counters that SettingsManager writes to and
 * reads from a file as one object.
 */
package nl.valtavik.vast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Adding or removing fields changes the default serialization identity, so an older saved file may
 * then fail to load.
 */
public class Settings implements Serializable{
    public boolean warningEnabled;
    public Integer warningOffset;
    public boolean speechRecognitionEnabled;
    public Integer reactionTime;
    public List<User> users = new ArrayList<>();
    /**
     * An index into users; StartActivity sets it to 0 alongside one demo user.
     */
    public int currentUser;
    public boolean firstRun;
    public boolean fullVersion;
    public boolean showMinutes;
    public double appVersion;
    public boolean maptickerEnabled;
    public boolean aram;
    public int maptickInterval;
    public long lastInterestial;
    public int runsRemaining;
    public Integer lastServerPos;
}

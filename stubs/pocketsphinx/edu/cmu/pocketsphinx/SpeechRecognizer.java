/*
 * Stand-in for pocketsphinx-android's SpeechRecognizer (not served here; a speech engine is not
 * rebuilt). There is no microphone: hear(words) hands typed words to every listening recognizer.
 * Under a keyword search the hypothesis becomes the key phrase once the words hold it; under a
 * grammar search it becomes the words when each of them is a word of the grammar file. While
 * listening, the hypothesis (null until something is recognised) is reported to the listeners on
 * the main thread every 100 ms, as a live decoder keeps doing.
 */
package edu.cmu.pocketsphinx;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpeechRecognizer {
    private static final List<SpeechRecognizer> LISTENING = new CopyOnWriteArrayList<>();
    private static final Pattern RULE_BODY = Pattern.compile("=([^;]*);");

    private final Decoder decoder;
    private final List<RecognitionListener> listeners = new ArrayList<>();
    private final Map<String, String> keyPhrases = new HashMap<>();
    private final Map<String, Set<String>> grammarWords = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String search;
    private Hypothesis hypothesis;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, 100);
            for (RecognitionListener listener : new ArrayList<>(listeners)) {
                listener.onPartialResult(hypothesis);
            }
        }
    };

    SpeechRecognizer(Decoder decoder) {
        this.decoder = decoder;
    }

    /** Hands spoken words to every recognizer that is listening. */
    public static void hear(String words) {
        for (SpeechRecognizer recognizer : LISTENING) {
            recognizer.recognise(words.trim());
        }
    }

    private void recognise(String words) {
        String keyPhrase = keyPhrases.get(search);
        if (keyPhrase != null) {
            if (words.contains(keyPhrase)) {
                hypothesis = new Hypothesis(keyPhrase);
            }
        } else if (grammarWords.get(search).containsAll(Arrays.asList(words.split("\\s+")))) {
            hypothesis = new Hypothesis(words);
        }
    }

    public Decoder getDecoder() {
        return decoder;
    }

    public void addListener(RecognitionListener listener) {
        listeners.add(listener);
    }

    /** The file holds the key phrase. */
    public void addKeywordSearch(String name, File file) throws IOException {
        keyPhrases.put(name, new String(Files.readAllBytes(file.toPath())).trim());
    }

    /** The file is a JSGF grammar; the words of its rule bodies are the words it recognises. */
    public void addGrammarSearch(String name, File file) throws IOException {
        Set<String> words = new HashSet<>();
        Matcher body = RULE_BODY.matcher(new String(Files.readAllBytes(file.toPath())));
        while (body.find()) {
            for (String word : body.group(1).replaceAll("<[^>]*>", " ").split("[\\s|()\\[\\]+*]+")) {
                if (!word.isEmpty()) {
                    words.add(word);
                }
            }
        }
        grammarWords.put(name, words);
    }

    public boolean startListening(String searchName) {
        stop();
        search = searchName;
        hypothesis = null;
        LISTENING.add(this);
        handler.postDelayed(report, 100);
        return true;
    }

    public boolean stop() {
        LISTENING.remove(this);
        handler.removeCallbacks(report);
        return true;
    }

    public boolean cancel() {
        return stop();
    }

    /** There is no decoder or recorder to free here, so this stops listening for good. */
    public void shutdown() {
        stop();
    }
}

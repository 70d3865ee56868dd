/* Stand-in for pocketsphinx's Decoder (see SpeechRecognizer): only the dictionary lookup. */
package edu.cmu.pocketsphinx;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Decoder {
    private final Map<String, String> entries = new HashMap<>();

    Decoder(File dictionary) throws IOException {
        for (String line : Files.readAllLines(dictionary.toPath())) {
            if (!line.trim().isEmpty()) {
                entries.put(line.trim().split("\\s+")[0].toUpperCase(Locale.ROOT), line.trim());
            }
        }
    }

    /** The word's dictionary entry, or null when the dictionary lacks it; case does not matter. */
    public String lookupWord(String word) {
        return entries.get(word.toUpperCase(Locale.ROOT));
    }
}

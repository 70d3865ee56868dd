/* Stand-in for pocketsphinx-android's SpeechRecognizerSetup (see SpeechRecognizer). */
package edu.cmu.pocketsphinx;

import java.io.File;
import java.io.IOException;

public class SpeechRecognizerSetup {
    private File dictionary;

    public static SpeechRecognizerSetup defaultSetup() {
        return new SpeechRecognizerSetup();
    }

    /** No acoustic model is shipped: the stand-in hears typed words, see SpeechRecognizer.hear. */
    public SpeechRecognizerSetup setAcousticModel(File model) {
        return this;
    }

    public SpeechRecognizerSetup setDictionary(File dictionary) {
        this.dictionary = dictionary;
        return this;
    }

    public SpeechRecognizer getRecognizer() throws IOException {
        return new SpeechRecognizer(new Decoder(dictionary));
    }
}

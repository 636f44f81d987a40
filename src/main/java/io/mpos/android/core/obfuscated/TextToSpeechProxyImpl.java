/*
 * Speaks prompts through Android's TextToSpeech. speak creates the engine on first use and leaves
 * that first text to the init callback, which speaks it only on SUCCESS; later texts go straight
 * to the engine. The methods that touch the engine are synchronized on this object.
 */
package io.mpos.android.core.obfuscated;

import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

import io.mpos.platform.TextToSpeechProxy;

/**
 * Speaks through Android's text-to-speech. The engine is bound on the first text spoken, and a
 * new text interrupts the one being spoken.
 */
public class TextToSpeechProxyImpl implements TextToSpeechProxy {

    private final Context mContext;
    private TextToSpeech mTextToSpeech;

    public TextToSpeechProxyImpl(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public boolean isTssEnginePresent() {
        return !mContext.getPackageManager().queryIntentServices(new Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE), 0).isEmpty();
    }

    @Override
    public synchronized void speak(final String text) {
        if (mTextToSpeech == null) {
            mTextToSpeech = new TextToSpeech(mContext, status -> {
                if (status == TextToSpeech.SUCCESS) {
                    speakNow(text);
                }
            });
            // From here on the engine is set, so later calls speak to it directly even while init
            // is still running.
            return;
        }
        speakNow(text);
    }

    @Override
    public synchronized void interrupt() {
        if (mTextToSpeech != null) {
            mTextToSpeech.stop();
        }
    }

    private synchronized void speakNow(String text) {
        // QUEUE_FLUSH drops whatever is queued or speaking; the utterance id is the text's hash
        // code, so equal texts share one id.
        mTextToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, String.valueOf(text.hashCode()));
    }
}

package io.mpos.platform;

/**
 * Speaks texts through the platform's text-to-speech engine.
 */
public interface TextToSpeechProxy {
    boolean isTssEnginePresent();

    void speak(String text);

    void interrupt();
}

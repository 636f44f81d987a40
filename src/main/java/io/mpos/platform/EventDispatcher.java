package io.mpos.platform;

/**
 * Runs listener callbacks on the SDK's event thread.
 */
public interface EventDispatcher {
    void dispatchEvent(Runnable event);
}

/*
 * Copy-on-write listener list: each post iterates a snapshot, so a register or unregister during
 * delivery takes effect from the next post. addIfAbsent keeps each listener registered once.
 */
package io.mpos.shared.events;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands every posted event to each registered listener, on the posting thread.
 */
public class Bus {

    public interface Listener {
        void onEvent(Object event);
    }

    private final CopyOnWriteArrayList<Listener> mListeners = new CopyOnWriteArrayList<>();

    public void register(Listener listener) {
        mListeners.addIfAbsent(listener);
    }

    public void unregister(Listener listener) {
        mListeners.remove(listener);
    }

    public void post(Object event) {
        for (Listener listener : mListeners) {
            listener.onEvent(event);
        }
    }
}

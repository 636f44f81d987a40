package com.taldanex.kernel;

import java.util.Map;

/**
 * One kernel run: the card link and the terminal data it runs with. The kernel's card exchange is
 * not part of this code; the session's result is the terminal data it ran with.
 */
public final class KernelSession {
    private final KernelCommunicationProvider provider;
    private final Map<String, Object> tags;

    KernelSession(KernelCommunicationProvider provider, Map<String, Object> tags) {
        this.provider = provider;
        this.tags = tags;
    }

    /**
     * This is the session's own map, not a copy, so changes made through it reach the session's
     * terminal data.
     */
    public Object getResult() {
        return tags;
    }
}

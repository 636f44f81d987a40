package com.sdk.model;

/**
 * A status the reader reports, active or not, with its text.
 */
public final class StatusMessage {
    private final boolean active;
    private final String text;

    public StatusMessage(boolean active, String text) {
        this.active = active;
        this.text = text;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Only the text is returned, so the active flag never shows, and a null text gives null.
     */
    @Override
    public String toString() {
        return text;
    }
}

package com.taldanex.kernel;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide terminal data: the EMV terminal tags, by tag name, that the next kernel session runs
 * with.
 */
public final class TerminalData {
    private static final TerminalData instance = new TerminalData();

    /**
     * getTags hands out this map itself, so every caller changes the same shared data. It has no
     * locking of its own.
     */
    private final Map<String, Object> tags = new HashMap<>();

    private TerminalData() {
    }

    public static TerminalData getInstance() {
        return instance;
    }

    public Map<String, Object> getTags() {
        return tags;
    }
}

package com.sdk.loader;

/**
 * Looks up a class by the key of its hidden name (key character, length, offset). The names are
 * among the hidden strings, which this project leaves undecoded, so there is no class to give back:
 * every lookup throws, and the caller's reflective call stops there.
 */
public final class ClassLookup {
    private ClassLookup() {
    }

    public static Object find(char key, int length, int offset) {
        throw new UnsupportedOperationException("hidden class name " + length + "/" + offset);
    }
}

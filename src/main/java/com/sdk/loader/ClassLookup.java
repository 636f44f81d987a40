package com.sdk.loader;

/**
 * Looks up a class by the key of its hidden name; see com.app.loader.ClassResolver.
 */
public final class ClassLookup {
    private ClassLookup() {
    }

    /**
     * The three values pass through unchanged; ClassResolver alone decides what they select.
     */
    public static Object find(char key, int length, int offset) {
        return com.app.loader.ClassResolver.resolve(key, length, offset);
    }
}

package com.melnonex.runtime;

import com.app.loader.ClassResolver;

/**
 * Looks up a class by the key of its hidden name; see com.app.loader.ClassResolver.
 */
public final class ClassTable {
    private ClassTable() {
    }

    /**
     * Passes all three arguments unchanged to ClassResolver.resolve and returns its result as is.
     */
    public static Object lookup(char key, int length, int offset) {
        return ClassResolver.resolve(key, length, offset);
    }
}

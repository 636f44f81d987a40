package com.gardatia.reflect;

import com.app.loader.ClassResolver;

/**
 * Looks up a class by the key of its hidden name; see com.app.loader.ClassResolver.
 */
public final class ClassDecoder {
    private ClassDecoder() {
    }

    /**
     * Passes the arguments unchanged, so it throws whenever ClassResolver.resolve does.
     */
    public static Object decode(char key, int length, int offset) {
        return ClassResolver.resolve(key, length, offset);
    }
}

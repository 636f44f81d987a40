package com.s.e;

/**
 * Looks up a class by the key of its hidden name; see com.app.loader.ClassResolver.
 */
public final class ClassResolver {
    private ClassResolver() {
    }

    public static Object resolve(char key, int length, int offset) {
        // Fully qualified because this class has the same simple name.
        return com.app.loader.ClassResolver.resolve(key, length, offset);
    }
}

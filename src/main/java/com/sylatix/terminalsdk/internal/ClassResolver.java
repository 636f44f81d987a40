package com.sylatix.terminalsdk.internal;

/**
 * Looks up a class of the SDK by the key of its hidden name (offset, key character, length). The
 * names are among the SDK's hidden strings, which this project leaves undecoded, so there is no class
 * to give back: every lookup throws, and the caller's reflective call stops there.
 */
final class ClassResolver {
    private ClassResolver() {
    }

    /**
     * Always throws. The offset and length go into the message so it shows which lookup was
     * reached.
     */
    static Object resolve(int offset, char key, int length) {
        throw new UnsupportedOperationException("hidden class name " + offset + "/" + length);
    }
}

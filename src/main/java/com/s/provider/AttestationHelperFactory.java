/*
 * Provides AttestationHelper objects for dagger: get builds a new helper on each call through
 * createHelper and newHelper, and getInstance hands out one factory that the JVM creates once,
 * when SingletonHolder is first initialised. The bit expressions are plain additions; for example,
 * (a & 63) + (a | 63) equals a + 63.
 */
package com.s.provider;

import com.melnonex.provider.AttestationHelper;
import dagger.internal.Factory;

public final class AttestationHelperFactory implements Factory {
    private static int state = 1;
    private static int lastState;

    @Override
    public final Object get() {
        int current = state;
        // With state at its initial 1, the sum is 64, which is even, so the helper is returned;
        // the odd branch also builds a helper before throwing.
        int sum = (current & 63) + (current | 63);
        lastState = sum % 128;
        if (sum % 2 == 0) {
            return createHelper();
        }
        createHelper();
        ((AttestationHelperFactory) null).superHashCode();
        throw null;
    }

    private static AttestationHelper createHelper() {
        int current = state;
        int sum = (current ^ 39) + ((current & 39) << 1);
        lastState = sum % 128;
        AttestationHelper helper = newHelper();
        int next = state;
        int nextSum = ((next | 113) << 1) - (next ^ 113);
        lastState = nextSum % 128;
        return helper;
    }

    public static AttestationHelperFactory getInstance() {
        int current = lastState;
        int sum = ((current | 81) << 1) - (current ^ 81);
        state = sum % 128;
        AttestationHelperFactory factory = SingletonHolder.getInstance();
        int next = lastState + 72 - 1;
        state = next % 128;
        return factory;
    }

    private static AttestationHelper newHelper() {
        AttestationHelper helper = new AttestationHelper();
        int current = lastState;
        int sum = ((current | 23) << 1) - (current ^ 23);
        state = sum % 128;
        if (sum % 2 != 0) {
            return helper;
        }
        throw null;
    }

    static final class SingletonHolder {
        private static int state;
        private static final AttestationHelperFactory instance;
        private static int lastState;

        static {
            lastState = 1;
            instance = new AttestationHelperFactory();
            // state is 0, so lastState becomes 99 here, and no other code writes it.
            int next = state + 99;
            lastState = next % 128;
        }

        static AttestationHelperFactory getInstance() {
            // lastState stays 99, so next is 178, which is even, and the instance is always
            // returned.
            int next = lastState + 80 - 1;
            state = next % 128;
            if (next % 2 == 0) {
                return instance;
            }
            throw null;
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}

/*
 * Holds five final values and exposes one shared instance, built once when the class loads.
 * initKeyChars fills keyChars, decode turns a slice of it into a payload string, and the interned
 * result becomes defaultConfig. getDefault and Loader.load hand out that instance, and getName
 * reads its name, which the one-argument constructor leaves null. getDefault and getName advance
 * Config's seed and mix modulo 128, and load advances Loader's own pair.
 */
package com.s.p;

import com.app.decode.ShiftState;

public final class Config {
    /**
     * Character pool that decode copies its slices from.
     */
    private static char[] keyChars;
    // Rolling counters that steer the control flow of every method.
    private static int seed;
    public static final Loader loader;
    private static final Config defaultConfig;
    private static int mix;
    private final String name;
    private final String tag;
    private final String key;
    private final Enum<?> type;
    private final String payload;

    static {
        mix = 1;
        // Must run before decode, which reads keyChars; the order of the static block keeps that
        // true.
        initKeyChars();
        loader = new Loader((byte) 0);
        int[] layout = {};
        Object[] result = new Object[1];
        decode("", false, layout, result);
        // intern returns the pooled copy of the decoded text, which becomes the payload of the
        // shared instance.
        defaultConfig = new Config(((String) result[0]).intern());
        int next = seed + 35;
        mix = next % 128;
        if (next % 2 == 0) {
            ((Config) null).superHashCode();
            throw null;
        }
    }

    private Config(String payload) {
        this(null, null, null, null, payload);
    }

    private Config(String name, String tag, String key, Enum<?> type, String payload) {
        this.name = name;
        this.tag = tag;
        this.key = key;
        this.type = type;
        this.payload = payload;
    }

    public static final Config getDefault() {
        // With seed 0, mix becomes 75 and seed becomes (75 + 123) % 128 = 70; whenever this
        // returns, it returns the same defaultConfig.
        int next = seed + 75;
        int value = mix = next % 128;
        int parity = next % 2;
        Config config = defaultConfig;
        int after = value + 123;
        seed = after % 128;
        if (after % 2 != 0) {
            throw null;
        }
        return config;
    }

    public final String getName() {
        int next = seed + 55;
        int value = mix = next % 128;
        int parity = next % 2;
        // name is final and set only by the constructors, so for defaultConfig this returns null.
        String str = this.name;
        int after = value + 47;
        seed = after % 128;
        int parity2 = after % 2;
        return str;
    }

    // Rebuilds a string from a slice of keyChars described by layout (start, length, delta, rotation).
    private static void decode(String flags, boolean reverse, int[] layout, Object[] result) {
        try {
            byte[] bytes;
            if (flags == null) {
                bytes = null;
            } else {
                // ISO-8859-1 maps each char up to 0xFF to one byte, so bytes[i] lines up with
                // character i. flags must be at least length long, or the loop below throws
                // ArrayIndexOutOfBoundsException.
                bytes = flags.getBytes("ISO-8859-1");
            }
            String text;
            // The lock guards ShiftState.index, a shared static loop counter that two
            // unsynchronized decodes would advance under each other.
            synchronized (ShiftState.lock) {
                int start = layout[0];
                int length = layout[1];
                int delta = layout[2];
                int rotation = layout[3];
                char[] source = keyChars;
                char[] dst = new char[length];
                // Copies length chars from start onward; a slice running past the end of keyChars
                // throws, and the catch rethrows it.
                System.arraycopy(source, start, dst, 0, length);
                if (bytes != null) {
                    char[] doubled = new char[length];
                    ShiftState.index = 0;
                    char previous = 0;
                    // Each output is twice the input char minus the previous output, plus 1 where
                    // the flag byte is 1. For example, inputs 3, 5 with flags 1, 0 give 3*2+1-0 =
                    // 7, then 5*2-7 = 3.
                    while (ShiftState.index < length) {
                        if (bytes[ShiftState.index] == 1) {
                            doubled[ShiftState.index] = (char) ((dst[ShiftState.index] << 1) + 1 - previous);
                        } else {
                            doubled[ShiftState.index] = (char) ((dst[ShiftState.index] << 1) - previous);
                        }
                        previous = doubled[ShiftState.index];
                        ShiftState.index++;
                    }
                    dst = doubled;
                }
                if (rotation > 0) {
                    char[] copy = new char[length];
                    System.arraycopy(dst, 0, copy, 0, length);
                    // Rotates left by rotation places: with length 5 and rotation 2, abcde becomes
                    // cdeab, and the first two chars move to the end.
                    System.arraycopy(copy, 0, dst, length - rotation, rotation);
                    System.arraycopy(copy, rotation, dst, 0, length - rotation);
                }
                if (reverse) {
                    char[] reversed = new char[length];
                    ShiftState.index = 0;
                    while (ShiftState.index < length) {
                        reversed[ShiftState.index] = dst[length - ShiftState.index - 1];
                        ShiftState.index++;
                    }
                    dst = reversed;
                }
                // Subtracts layout[2], the same value as delta, from every char; a zero or
                // negative delta skips this step.
                if (delta > 0) {
                    ShiftState.index = 0;
                    while (ShiftState.index < length) {
                        dst[ShiftState.index] = (char) (dst[ShiftState.index] - layout[2]);
                        ShiftState.index++;
                    }
                }
                text = new String(dst);
            }
            result[0] = text;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    static void initKeyChars() {
        keyChars = new char[]{};
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Hands out Config's shared instance while keeping its own seed and mix pair, separate from
     * Config's.
     */
    public static final class Loader {
        private static int seed;
        private static int mix = 1;

        private Loader() {
        }

        public static Config load() {
            int current = seed;
            // (a ^ b) + ((a & b) << 1) equals a + b, so next is seed + 73. With seed 0 that gives
            // 73, which is odd, so load returns the default.
            int next = ((current ^ 74) + ((current & 74) << 1)) - 1;
            mix = next % 128;
            int parity = next % 2;
            if (parity != 0) {
                Config defaultConfig = Config.getDefault();
                int value = mix;
                // x - ~y - 1 equals x + y, and (v ^ 3) + ((v & 3) << 1) equals v + 3, so seed
                // becomes (mix + 3) % 128; mix 73 gives seed 76.
                int after = (value ^ 3) - ~((value & 3) << 1) - 1;
                seed = after % 128;
                int parity2 = after % 2;
                return defaultConfig;
            }
            Config.getDefault();
            throw null;
        }

        /**
         * Public entry used by the static block's new Loader((byte) 0); the byte is ignored and
         * only selects this constructor.
         */
        public Loader(byte b) {
            this();
        }
    }

    /**
     * Returns Object's identity hash, since Config does not override hashCode.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}

/*
 * Reads reader feature flags and mobile client configuration from two shared AtomicReference
 * holders, and answers questions about contactless payment schemes from them. Every lookup
 * resolves class and field names at run time with decodeString and reads them through reflection.
 * findCombination and combinationValue walk the same four-level chain of nested objects from the
 * client configuration down to a list of combinations, and return null or 0 as soon as any link is
 * null. combinationValue then hands the list to toCombinationMap, which relies on
 * SchemeSwitchMap.schemeCases to choose how each scheme's numeric id is read. The static
 * initializer must fill encodedStrings before any decode runs.
 */
package com.taldanex.reader;

import com.s.ac.PaymentScheme;
import com.stripe.jvmcore.hardware.emv.ApplicationId;
import com.stripe.proto.model.config.ContactlessCombination;
import com.stripe.proto.model.config.MobileClientConfig;
import com.stripe.proto.model.config.ReaderFeatureFlags;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

/**
 * Manages the global reader configuration and payment scheme mappings.
 */
public final class ReaderConfigs {

    /**
     * Byte source that the outer decodeMethodName reads; initMethodNameData fills it during class
     * initialization.
     */
    public static byte[] methodNameData = null;
    public static int methodNameSeed = 0;
    /**
     * Byte table that every decodeString call reads; loadEncodedStrings fills it during class
     * initialization.
     */
    public static byte[] encodedStrings = null;
    /**
     * Starts at 0 and becomes 247 after loadEncodedStrings, so masks such as stringKey & 0x399
     * (145) and stringKey & 0x3e (54) give different positions before and after loading.
     */
    public static int stringKey;
    /**
     * The only instance, since the constructor is private; all working members are static.
     */
    public static final ReaderConfigs INSTANCE;

    /**
     * The state flags specifying reader capabilities.
     */
    private static final AtomicReference<ReaderFeatureFlags> readerFlagsRef;

    /**
     * Mobile client configuration.
     */
    public static final AtomicReference<MobileClientConfig> clientConfigRef;

    /**
     * Supported application identifiers.
     */
    public static final List<ApplicationId> supportedApplicationIds;

    static {
        // The order matters: decodeString and decodeMethodName both read the arrays set by the
        // next two calls, so these must run before any lookup method can be used.
        stringKey = 0;
        initMethodNameData();
        loadEncodedStrings();
        INSTANCE = new ReaderConfigs();
        // Both holders start empty, so every query returns false, null or 0 until a caller stores
        // a value through readerFlags() or clientConfig().
        readerFlagsRef = new AtomicReference<ReaderFeatureFlags>(null);
        clientConfigRef = new AtomicReference<MobileClientConfig>(null);
        // Built once at class load from four fixed ApplicationId constants.
        supportedApplicationIds = CollectionsKt.listOf(
            ApplicationId.VISA_CREDIT,
            ApplicationId.VISA_ELECTRON,
            ApplicationId.MASTERCARD_CREDIT,
            ApplicationId.AMEX_CREDIT
        );
    }

    /**
     * Private so that INSTANCE stays the only instance.
     */
    private ReaderConfigs() {}

    /**
     * Reference holding the current reader feature flags.
     */
    public static AtomicReference<ReaderFeatureFlags> readerFlags() {
        // Returns the shared holder itself, not a copy, so a set() by any caller is seen by the
        // next isFlagSet call.
        return readerFlagsRef;
    }

    /**
     * Reference holding the current mobile client configuration.
     */
    public static AtomicReference<MobileClientConfig> clientConfig() {
        // Returns the shared holder that findCombination and combinationValue read on every call.
        return clientConfigRef;
    }

    /**
     * Checks if a specific feature flag is enabled in the current configuration.
     */
    public static boolean isFlagSet() throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
        // Reads the holder once, so one call works on a single snapshot even if another thread
        // swaps the value meanwhile.
        ReaderFeatureFlags flags = readerFlagsRef.get();
        if (flags != null) {
            byte[] data = encodedStrings;
            Object[] out = new Object[1];
            // Resolves the class name and then the field name into out[0]; out is reused, so each
            // name must be used before the next decode overwrites it.
            decodeString(data[79], data[62], (short) (data[62] | 0x134), out);
            Class<?> clazz = Class.forName((String) out[0]);
            decodeString(data[81], data[44], (short) (data[44] | 0x258), out);
            // getField finds only public fields, including inherited ones, and throws
            // NoSuchFieldException when none matches.
            Field field = clazz.getField((String) out[0]);
            // getBoolean throws IllegalArgumentException if the field is not boolean or if flags
            // is not an instance of the resolved class.
            return field.getBoolean(flags);
        }
        return false;
    }

    /**
     * Finds the specific payment combination configured for the given scheme.
     */
    public static ContactlessCombination findCombination(PaymentScheme scheme) {
        // Any checked reflection exception is rethrown unchanged through sneakyThrow, so this
        // method needs no throws clause.
        try {
            // Snapshot of the configuration; a null holder value makes the method return null at
            // the end.
            MobileClientConfig config = clientConfigRef.get();
            ContactlessCombination found = null;
            if (config != null) {
                byte[] data = encodedStrings;
                Object[] out = new Object[1];
                decodeString(data[79], data[62], (short) data[15], out);
                Class<?> clazz1 = Class.forName((String) out[0]);
                decodeString(data[343], data[62], (short) 201, out);
                Field field1 = clazz1.getField((String) out[0]);
                // First of four nested reads; a null at any level ends the walk and returns null,
                // the same as a missing scheme.
                Object transactionSettings = field1.get(config);

                if (transactionSettings != null) {
                    decodeString(data[215], data[62], (short) 452, out);
                    Class<?> clazz2 = Class.forName((String) out[0]);
                    // With the literal length key 44, decodeString produces a 13-character name
                    // (57 - 44).
                    decodeString((byte) 44, data[390], (short) (data[390] | 0xca), out);
                    Field field2 = clazz2.getField((String) out[0]);
                    Object buildingConfigs = field2.get(transactionSettings);

                    if (buildingConfigs != null) {
                        decodeString(data[15], data[62], (short) 525, out);
                        Class<?> clazz3 = Class.forName((String) out[0]);
                        decodeString((byte) -data[356], data[62], (short) (data[62] | 0x1f4), out);
                        Field field3 = clazz3.getField((String) out[0]);
                        Object combinationCatalog = field3.get(buildingConfigs);

                        if (combinationCatalog != null) {
                            decodeString(data[15], data[62], (short) (stringKey & 0x399), out);
                            Class<?> clazz4 = Class.forName((String) out[0]);
                            decodeString((byte) 45, data[62], (short) (data[62] | 0x129), out);
                            Field field4 = clazz4.getField((String) out[0]);
                            Object combinations = field4.get(combinationCatalog);

                            if (combinations != null) {
                                Object match = null;
                                // Scans in list order and stops at the first element whose scheme
                                // matches, so with duplicate schemes the earliest one wins; an
                                // empty list gives null.
                                for (Object combination : (Iterable<?>) combinations) {
                                    byte[] strings = encodedStrings;
                                    // Class and field names are decoded again for every element,
                                    // the same pair that toCombinationMap uses to read a
                                    // combination's scheme text.
                                    decodeString(strings[11], strings[62], (short) -strings[3], out);
                                    Class<?> clazz5 = Class.forName((String) out[0]);
                                    decodeString((byte) (stringKey & 0x3e), strings[15], (short) (strings[15] | 0x245), out);
                                    Field field5 = clazz5.getField((String) out[0]);
                                    // fromString may return null for unknown text, and that never
                                    // equals a non-null scheme, so such elements are skipped.
                                    if (PaymentScheme.Companion.fromString((String) field5.get(combination)) == scheme) {
                                        match = combination;
                                        break;
                                    }
                                }
                                // The cast assumes the list holds ContactlessCombination objects;
                                // another element type would throw ClassCastException here.
                                found = (ContactlessCombination) match;
                                return found;
                            }
                        }
                    }
                }
            }
            return found;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Checks if a specific payment scheme combination is available.
     */
    public static boolean hasCombination(PaymentScheme scheme) {
        // True exactly when findCombination finds an element; reflection failures still propagate.
        return (ReaderConfigs.findCombination(scheme) != null);
    }

    /**
     * Converts a list of combinations to a scheme-to-value map.
     */
    private static Map<PaymentScheme, Long> toCombinationMap(List<ContactlessCombination> combinations) {
        // Returns null for a null list and an empty map for an empty list; elements without a
        // usable scheme or numeric id are left out.
        try {
            Map<PaymentScheme, Long> map = null;
            if (combinations != null) {
                Iterable<ContactlessCombination> iterable = combinations;
                Collection<Pair<PaymentScheme, Long>> destination = new ArrayList<>();
                Object[] out = new Object[1];

                for (Object combination : iterable) {
                    Pair<PaymentScheme, Long> result = null;
                    byte[] data = encodedStrings;

                    // Same class and field names as in findCombination, reading the combination's
                    // scheme text.
                    decodeString(data[11], data[62], (short) -data[3], out);
                    Class<?> clazz1 = Class.forName((String) out[0]);
                    decodeString((byte) (stringKey & 0x3e), data[15], (short) (data[15] | 0x245), out);
                    Field field1 = clazz1.getField((String) out[0]);
                    PaymentScheme scheme = PaymentScheme.Companion.fromString((String) field1.get(combination));

                    if (scheme != null) {
                        // Scheme indexes into this table hold 1, 2 or 3 for VISA, MASTERCARD and
                        // AMEX and 0 for any other scheme, and 0 reaches the default branch below.
                        int[] cases = SchemeSwitchMap.schemeCases;
                        int schemeIndex;
                        try {
                            Object[] nameOut = new Object[1];
                            decodeMethodName((short) 0, (short) 0, (short) 0, nameOut);
                            // Gets the scheme's int index by calling a no-argument PaymentScheme
                            // method whose name decodeMethodName produces, using the same call as
                            // SchemeSwitchMap so that the indexes match.
                            schemeIndex = (Integer) PaymentScheme.class.getMethod((String) nameOut[0], null).invoke(scheme, null);
                        } catch (Throwable e) {
                            // Unwraps InvocationTargetException so the method's own exception
                            // surfaces; a lookup failure has no cause and is rethrown as it is.
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }

                        // Each branch reads a scheme-specific nested object from the combination
                        // and then a String field from it; a null nested object leaves id null,
                        // and the element is dropped.
                        String id;
                        // 1: VISA, 2: MASTERCARD, 3: AMEX (see SchemeSwitchMap)
                        switch (cases[schemeIndex]) {
                            case 1: {
                                decodeString(data[11], data[62], (short) -data[3], out);
                                Class<?> clazz2 = Class.forName((String) out[0]);
                                decodeString(data[492], data[44], (short) (data[44] | 0x243), out);
                                Field field2 = clazz2.getField((String) out[0]);
                                Object field2Value = field2.get(combination);
                                if (field2Value != null) {
                                    decodeString(data[43], data[62], (short) 357, out);
                                    Class<?> clazz3 = Class.forName((String) out[0]);
                                    decodeString(data[2], data[62], (short) (data[62] | 0x2d), out);
                                    Field field3 = clazz3.getField((String) out[0]);
                                    id = (String) field3.get(field2Value);
                                    break;
                                }
                                id = null;
                                break;
                            }
                            case 2: {
                                decodeString(data[11], data[62], (short) -data[3], out);
                                Class<?> clazz4 = Class.forName((String) out[0]);
                                decodeString(data[558], data[56], (short) 76, out);
                                Field field4 = clazz4.getField((String) out[0]);
                                Object field4Value = field4.get(combination);
                                if (field4Value != null) {
                                    decodeString(data[4], data[62], (short) 253, out);
                                    Class<?> clazz5 = Class.forName((String) out[0]);
                                    decodeString(data[2], data[62], (short) (data[62] | 0x2d), out);
                                    Field field5 = clazz5.getField((String) out[0]);
                                    id = (String) field5.get(field4Value);
                                    break;
                                }
                                id = null;
                                break;
                            }
                            case 3: {
                                decodeString(data[11], data[62], (short) -data[3], out);
                                Class<?> clazz6 = Class.forName((String) out[0]);
                                decodeString(data[558], data[56], (short) 235, out);
                                Field field6 = clazz6.getField((String) out[0]);
                                Object field6Value = field6.get(combination);
                                if (field6Value != null) {
                                    decodeString(data[4], data[62], (short) (data[62] | 0x194), out);
                                    Class<?> clazz7 = Class.forName((String) out[0]);
                                    decodeString(data[2], data[62], (short) (data[62] | 0x2d), out);
                                    Field field7 = clazz7.getField((String) out[0]);
                                    id = (String) field7.get(field6Value);
                                    break;
                                }
                                id = null;
                                break;
                            }
                            default:
                                // A scheme that fromString recognises but that is not one of the
                                // three mapped constants aborts the whole conversion instead of
                                // being skipped.
                                throw new NoWhenBranchMatchedException();
                        }

                        Long combinationValue = null;
                        if (id != null) {
                            // Text such as "123" becomes 123L, while "12a", an empty string or a
                            // value beyond the long range gives null.
                            combinationValue = StringsKt.toLongOrNull(id);
                        }
                        if (combinationValue != null) {
                            // A pair is made only when both the scheme and the numeric id are
                            // present.
                            result = new Pair<>(scheme, combinationValue);
                        }
                    }

                    if (result != null) {
                        destination.add(result);
                    }
                }

                // If two pairs share a scheme, Kotlin's toMap keeps the later one, so the last
                // matching element in the list wins, unlike findCombination.
                map = MapsKt.toMap(destination);
            }
            return map;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Retrieves the configured value for the given payment scheme combination.
     * Returns 0 if the scheme is not supported or combination is missing.
     */
    public static long combinationValue(PaymentScheme scheme) throws ClassNotFoundException, IllegalAccessException,
            NoSuchFieldException {
        // Follows the same null-checked chain as findCombination, but declares its checked
        // reflection exceptions instead of rethrowing them through sneakyThrow.
        MobileClientConfig config = clientConfigRef.get();
        if (config != null) {
            byte[] data = encodedStrings;
            Object[] out = new Object[1];
            decodeString(data[79], data[62], (short) data[15], out);
            Class<?> clazz1 = Class.forName((String) out[0]);
            decodeString(data[343], data[62], (short) 201, out);
            Field field1 = clazz1.getField((String) out[0]);
            Object transactionSettings = field1.get(config);

            if (transactionSettings != null) {
                decodeString(data[215], data[62], (short) 452, out);
                Class<?> clazz2 = Class.forName((String) out[0]);
                decodeString((byte) 44, data[390], (short) (data[390] | 0xca), out);
                Field field2 = clazz2.getField((String) out[0]);
                Object buildingConfigs = field2.get(transactionSettings);

                if (buildingConfigs != null) {
                    decodeString(data[15], data[62], (short) 525, out);
                    Class<?> clazz3 = Class.forName((String) out[0]);
                    decodeString((byte) -data[356], data[62], (short) (data[62] | 0x1f4), out);
                    Field field3 = clazz3.getField((String) out[0]);
                    Object combinationCatalog = field3.get(buildingConfigs);

                    if (combinationCatalog != null) {
                        decodeString(data[15], data[62], (short) (stringKey & 0x399), out);
                        Class<?> clazz4 = Class.forName((String) out[0]);
                        decodeString((byte) 45, data[62], (short) (data[62] | 0x129), out);
                        Field field4 = clazz4.getField((String) out[0]);
                        // Unchecked cast; a wrong element type only fails later, inside
                        // toCombinationMap.
                        List<ContactlessCombination> combinations = (List<ContactlessCombination>) field4.get(combinationCatalog);

                        if (combinations != null) {
                            // Errors from toCombinationMap, such as an unmapped scheme, propagate
                            // out of this method.
                            Map<PaymentScheme, Long> map = toCombinationMap(combinations);
                            if (map != null) {
                                // A missing key gives null, so an absent scheme falls through to 0
                                // instead of throwing.
                                Number number = map.get(scheme);
                                if (number != null) {
                                    return number.longValue();
                                }
                            }
                        }
                    }
                }
            }
        }

        // Zero stands for every miss, whether the configuration or a link is null or the scheme is
        // absent, so callers cannot tell these cases apart.
        return 0L;
    }

    /**
     * Decodes an obfuscated method name from methodNameData into out[0].
     */
    private static void decodeMethodName(short offsetKey, short lengthKey, short valueKey, Object[] out) {
        // With all keys 0, as at the only call site, index starts at 3, the length is 7 and the
        // first byte is 111, so the deltas come from data[4] through data[9].
        int index = 3 - offsetKey * 4;
        int length = 7 - lengthKey * 3;
        byte[] data = methodNameData;
        int current = valueKey * 3 + 111;
        byte[] chars = new byte[length];
        int count;
        if (data == null) {
            count = 0;
            current = index + -current - 1;
        } else {
            count = 0;
        }
        // index is advanced before use, so each new character reads the next byte after the
        // previous one.
        while (true) {
            index++;
            chars[count] = (byte) current;
            if (++count == length) {
                out[0] = new String(chars, 0);
                return;
            }
            // Each character is the previous one minus the table byte minus 1, and the result is
            // cut to a byte when stored.
            current = current + -data[index] - 1;
        }
    }

    static void loadEncodedStrings() {
        try {
            // Fills a 642-byte buffer; encodedStrings and stringKey are set only after the copy
            // succeeds.
            byte[] dest = new byte[642];
            System.arraycopy(""
                    .getBytes("ISO-8859-1"), 0, dest, 0, 642);
            encodedStrings = dest;
            stringKey = 247;
        } catch (Throwable e) {
            // A failure during class initialization is rethrown, which makes the class unusable.
            throw sneakyThrow(e);
        }
    }

    /**
     * Decodes an obfuscated string from encodedStrings into out[0].
     */
    public static void decodeString(byte lengthKey, int valueKey, short position, Object[] out) {
        // The length key sets the output size: 44 gives 13 characters and 45 gives 12.
        int length = 57 - lengthKey;
        byte[] data = encodedStrings;
        // The first character is valueKey + 97, cut to a byte, and later characters are built from
        // it as a running sum.
        int current = valueKey + 97;
        // Reading starts four bytes after the given position, so position 201 reads from index 205
        // and 452 from index 456; a string of length n reads n - 1 bytes.
        int index = position + 4;
        byte[] chars = new byte[length];
        int count;
        if (data == null) {
            current = index++ + current + 2;
            count = 0;
        } else {
            count = 0;
        }
        while (true) {
            int next = count + 1;
            chars[count] = (byte) current;
            if (next == length) {
                out[0] = new String(chars, 0);
                return;
            }
            byte delta = data[index];
            index++;
            // Each character is the previous one plus the table byte plus 2, so one wrong byte
            // shifts every character after it.
            current = current + delta + 2;
            count = next;
        }
    }

    static void initMethodNameData() {
        // Sets the table and seed that the outer decodeMethodName depends on; it runs before
        // loadEncodedStrings in the static initializer.
        methodNameData = new byte[]{};
        methodNameSeed = 141;
    }

    /**
     * Through the generic cast, any Throwable, including checked ones, is rethrown unchanged
     * without a throws clause; the RuntimeException return type lets callers write throw
     * sneakyThrow(e) so the compiler treats the path as ending.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Maps payment schemes to the case numbers used in toCombinationMap.
     */
    public static final class SchemeSwitchMap {
        public static byte[] methodNameData = null;
        public static int methodNameSeed = 0;
        /**
         * Indexed by the scheme index from the decoded PaymentScheme method; the slots for VISA,
         * MASTERCARD and AMEX get 1, 2 and 3, and all others stay 0.
         */
        public static final int[] schemeCases;

        static {
            try {
                // Must run first, because the decodeMethodName calls below read this class's own
                // methodNameData.
                initMethodNameData();
                // Sized by the count of PaymentScheme constants, so any scheme index lands within
                // the table.
                int[] cases = new int[PaymentScheme.values().length];
                try {
                    PaymentScheme scheme = PaymentScheme.VISA;
                    int schemeIndex;
                    try {
                        Object[] out = new Object[1];
                        // The same zero keys as the outer call give a 7-character name, so both
                        // classes invoke the same method when their byte tables match.
                        decodeMethodName((short) 0, (byte) 0, (short) 0, out);
                        schemeIndex = (Integer) PaymentScheme.class.getMethod((String) out[0], null).invoke(scheme, null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    cases[schemeIndex] = 1;
                } catch (NoSuchFieldError e) {}
                try {
                    PaymentScheme scheme = PaymentScheme.MASTERCARD;
                    int schemeIndex;
                    try {
                        Object[] out = new Object[1];
                        decodeMethodName((short) 0, (byte) 0, (short) 0, out);
                        schemeIndex = (Integer) PaymentScheme.class.getMethod((String) out[0], null).invoke(scheme, null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    cases[schemeIndex] = 2;
                } catch (NoSuchFieldError e) {}
                try {
                    PaymentScheme scheme = PaymentScheme.AMEX;
                    int schemeIndex;
                    try {
                        Object[] out = new Object[1];
                        decodeMethodName((short) 0, (byte) 0, (short) 0, out);
                        schemeIndex = (Integer) PaymentScheme.class.getMethod((String) out[0], null).invoke(scheme, null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    cases[schemeIndex] = 3;
                } catch (NoSuchFieldError e) {}
                // Assigned only after all three slots are handled; any other error fails class
                // initialization through sneakyThrow.
                schemeCases = cases;
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Decodes an obfuscated method name from methodNameData into out[0].
         */
        private static void decodeMethodName(short valueKey, byte offsetKey, short lengthKey, Object[] out) {
            // Unlike the outer version, the keys are scaled by 2 and the length grows with
            // lengthKey, but with all keys 0 both start at index 3 with length 7.
            int index = 3 - offsetKey * 2;
            byte[] data = methodNameData;
            int length = lengthKey * 3 + 7;
            int current = 111 - valueKey * 2;
            byte[] chars = new byte[length];
            int last = length - 1;
            int count;
            if (data == null) {
                current = current + -last - 1;
                count = 0;
            } else {
                count = 0;
            }
            while (true) {
                index++;
                chars[count] = (byte) current;
                int next = count + 1;
                // Stops after writing the last slot (length - 1), so it reads length - 1 deltas,
                // data[4] through data[9] for length 7.
                if (count == last) {
                    out[0] = new String(chars, 0);
                    return;
                }
                current = current + -data[index] - 1;
                count = next;
            }
        }

        static void initMethodNameData() {
            // This class's own table and seed, separate from the outer class's fields.
            methodNameData = new byte[]{};
            methodNameSeed = 142;
        }

        /**
         * Same rethrow trick as the outer sneakyThrow, kept private to this nested class.
         */
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}

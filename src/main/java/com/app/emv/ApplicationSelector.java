/*
 * Ranks and filters candidate EMV applications, each given as a list of BER-TLV records, and
 * builds a transaction handler for a chosen one. sortLists orders the lists by a nibble taken from
 * each list's DEFAULT-tag record. filterMatching keeps the lists whose APPLICATION_ID record
 * matches a configured id. createHandler turns one list into a TerminalHandler or a ReaderHandler.
 * The bytes inside each BerTlv are read through methods found by reflection, and their class and
 * method names are built at run time by decodeBytes from the static tables that initTables fills.
 * Most methods also step two shared static counters modulo 128, and any failure is passed on
 * through rethrow without being wrapped.
 */
package com.app.emv;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.app.config.ApplicationConfig;
import com.s.l.CounterHolder;
import com.app.decode.DecodeState;
import com.s.ac.PaymentScheme;
import com.app.loader.ClassResolver;
import com.sylatix.terminalsdk.iso8825.BerTlv;
import com.stripe.jvmcore.hardware.emv.ApplicationId;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;

/**
 * Everything here is static, and the private constructor leaves INSTANCE as the only object of
 * this class.
 */
public final class ApplicationSelector {
    /**
     * Lookup table used by decodeBytes: each shifted input code indexes it, and the entry minus
     * decodeKey becomes one output char.
     */
    private static char[] charTable;
    /**
     * Subtracted from every charTable entry that decodeBytes reads.
     */
    private static int decodeKey;
    /**
     * Makes decodeBytes read the chars argument, but only when useBytes is false.
     */
    private static boolean useLegacy;
    /**
     * Mixed into every char by decodeString; the char cast keeps only its low 16 bits.
     */
    private static long xorKey;
    /**
     * Shared counter paired with stateIndex: an update adds a constant to one of them and stores
     * the result modulo 128 in the other, and the parity of that sum picks between two branches.
     */
    private static int flowState = 1;
    /**
     * When true, decodeBytes reads the encoded string's bytes, and this takes precedence over
     * useLegacy.
     */
    private static boolean useBytes;
    public static final ApplicationSelector INSTANCE;
    /**
     * Holds values 0 to 127 and is written together with flowState.
     */
    private static int stateIndex;

    static {
        // Runs before INSTANCE is created and before any method can run, so the decoding tables
        // and keys are set before the first reflective name lookup.
        initTables();
        INSTANCE = new ApplicationSelector();
        int counter = flowState + 23;
        stateIndex = counter % 128;
        // Opaque-predicate padding around the state counters.
        if ((counter % 2 != 0 ? 55 : 60) != 60) {
            try {
                int trap = 68 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    private ApplicationSelector() {
    }

    /**
     * Returns a new list and leaves the input unchanged. Kotlin's sortedWith is stable, so lists
     * with equal keys keep their input order, for example two lists that both lack the DEFAULT tag
     * and so both score 15. Keys 2, 15 and 1 come out in the order 1, 2, 15.
     */
    public static List<List<BerTlv>> sortLists(List<? extends List<BerTlv>> lists) {
        ExpandableListView.getPackedPositionForChild(0, 0);
        // Orders the lists by the low nibble of their DEFAULT-tag value (15 when absent).
        List sorted = CollectionsKt.sortedWith((Iterable) lists, (Comparator) new Comparator() {
            private static int compareKey = 1;
            private static int compareXor;

            @Override
            public final int compare(Object first, Object second) {
                int key = compareKey;
                int mixed = key | 0x59;
                int sum = (mixed << 1) - (~(key & 0x59) & mixed);
                compareXor = sum % 128;
                int parity = sum % 2;
                List firstList = (List) first;
                ApplicationSelector instance = ApplicationSelector.INSTANCE;
                ApplicationSelector instanceCopy = ApplicationSelector.INSTANCE;
                // The key is recomputed for each comparison, so each list's TLVs are scanned again
                // every time the sort compares it.
                Comparable firstKey = (Comparable) Integer.valueOf(
                        ApplicationSelector.extractNibble(ApplicationSelector.findTlv(firstList, SdkConfig.DEFAULT)));
                List secondList = (List) second;
                ApplicationSelector otherInstance = ApplicationSelector.INSTANCE;
                ApplicationSelector otherInstanceCopy = ApplicationSelector.INSTANCE;
                // compareValues on the two boxed nibbles puts the smaller nibble first, and this
                // value is what compare returns.
                int compareValues = ComparisonsKt.compareValues(firstKey,
                        (Comparable) Integer.valueOf(ApplicationSelector.extractNibble(
                                ApplicationSelector.findTlv(secondList, SdkConfig.DEFAULT))));
                int nextKey = compareKey;
                int both = nextKey & 0x35;
                int doubled = (nextKey ^ 0x35 | both) << 1;
                int negated = -((nextKey | 0x35) & ~both);
                int total = ((doubled | negated) << 1) - (negated ^ doubled);
                compareXor = total % 128;
                int totalParity = total % 2;
                return compareValues;
            }
        });
        int counter = flowState + 111;
        stateIndex = counter % 128;
        int parity = counter % 2;
        return sorted;
    }

    /**
     * Returns a value from 1 to 15. It is the low nibble of the first value byte when the TLV
     * carries the DEFAULT tag and that nibble is nonzero, and 15 otherwise. For example, 0x23
     * gives 3, 0x40 has nibble 0 and gives 15, and a null TLV gives 15.
     */
    public static int extractNibble(BerTlv tlv) {
        try {
            if (tlv != null) {
                int state = stateIndex;
                int counter = state + 51;
                flowState = counter % 128;
                if ((counter % 2 == 0 ? 1 : 0) == 1) {
                    try {
                        ((ApplicationSelector) null).superHashCode();
                        throw null;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
                state += 75;
                flowState = state % 128;
                int parity = state % 2;
                byte[] tag;
                // Gets the TLV's byte array by calling a no-argument method by reflection; the
                // class and method names come from decodeBytes, and the offsets passed to it are
                // built from platform calls.
                try {
                    int classKey = KeyEvent.normalizeMetaState(0) + 127;
                    Object[] className = new Object[1];
                    decodeBytes(null, null, classKey,
                            "",
                            className);
                    Class<?> tlvClass = Class.forName(((String) className[0]).intern());
                    int methodKey = 127 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                    Object[] methodName = new Object[1];
                    decodeBytes(null, null, methodKey, "", methodName);
                    tag = (byte[]) tlvClass.getMethod(((String) methodName[0]).intern(), null).invoke(tlv, null);
                } catch (Throwable e) {
                    // Reflection wraps an exception thrown by the invoked method, so one level is
                    // unwrapped to rethrow the method's own exception; exceptions with no cause,
                    // such as a failed lookup, are rethrown as they are.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Only a record whose bytes equal the DEFAULT tag's bytes is read further; any
                // other tag goes straight to 15.
                if ((Arrays.equals(tag, SdkConfig.DEFAULT.getTag()) ? 45 : 67) != 67) {
                    int next = stateIndex + 77;
                    flowState = next % 128;
                    if (next % 2 == 0) {
                        try {
                            int trap = 90 / 0;
                        } catch (Throwable e) {
                            throw e;
                        }
                    }
                    byte[] value;
                    try {
                        int classKey = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 127;
                        Object[] className = new Object[1];
                        decodeBytes(null, null, classKey,
                                "",
                                className);
                        Class<?> tlvClass = Class.forName(((String) className[0]).intern());
                        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        int methodKey = (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 127;
                        Object[] methodName = new Object[1];
                        decodeBytes(null, null, methodKey, "", methodName);
                        value = (byte[]) tlvClass.getMethod(((String) methodName[0]).intern(), null).invoke(tlv, null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // Reads value[0], so the value must hold at least one byte; only the low four
                    // bits are kept.
                    byte nibble = (byte) (value[0] & 0xf);
                    if (nibble != 0) {
                        return nibble;
                    }
                }
            }
            // Reached for a null TLV, a different tag, or a zero nibble, so every such case ranks
            // after the nibbles 1 to 14.
            return 15;
        } catch (Throwable thrown) {
            // rethrow throws by itself; the throw keyword only lets the compiler see that the
            // method ends here.
            throw rethrow(thrown);
        }
    }

    /**
     * Returns a new list with the input lists whose APPLICATION_ID record matches one of aid's
     * ids, in input order. Empty input gives an empty list, and a list without that record is
     * always dropped.
     */
    public static List<List<BerTlv>> filterMatching(List<? extends List<BerTlv>> lists, ApplicationConfig aid) {
        KeyEvent.getMaxKeyCode();
        ViewConfiguration.getDoubleTapTimeout();
        Iterable<? extends List<BerTlv>> iterable = (Iterable) lists;
        Collection matching = (Collection) new ArrayList<>();
        Iterator<? extends List<BerTlv>> iterator = iterable.iterator();
        int counter = stateIndex + 117;
        flowState = counter % 128;
        int parity = counter % 2;
        while (iterator.hasNext()) {
            int next = stateIndex + 97;
            flowState = next % 128;
            Object candidate;
            if (next % 2 == 0) {
                candidate = iterator.next();
                boolean contains = containsAppId((List) candidate, aid);
                int marker;
                try {
                    int trap = 9 / 0;
                    marker = contains ? 55 : 5;
                } catch (Throwable e) {
                    throw e;
                }
                if (marker != 55) {
                    continue;
                }
            } else {
                candidate = iterator.next();
                if (!containsAppId((List) candidate, aid)) {
                    continue;
                }
            }
            // A candidate reaches this line only after containsAppId returned true for it.
            matching.add(candidate);
        }
        return (List) matching;
    }

    /**
     * Looks up the APPLICATION_ID record. If it exists, its value is turned into a string, and
     * when PaymentScheme recognises that string a TerminalHandler is built. Otherwise a
     * ReaderHandler is built from an enum constant and a string label, and data is passed
     * unchanged to whichever handler is made.
     */
    public static TransactionHandler createHandler(List<BerTlv> list, byte[] data) {
        try {
            Class byteArrayType = byte[].class;
            ViewConfiguration.getWindowTouchSlop();
            View.MeasureSpec.getSize(0);
            // Null here takes the last branch, which still returns a ReaderHandler with a fixed
            // decoded label.
            BerTlv tlv = findTlv(list, SdkConfig.APPLICATION_ID);
            if (tlv != null) {
                Object value;
                try {
                    long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
                    int classKey = 128 - (zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1);
                    Object[] className = new Object[1];
                    decodeBytes(null, null, classKey,
                            "",
                            className);
                    Class<?> tlvClass = Class.forName(((String) className[0]).intern());
                    int methodKey = 127 - ExpandableListView.getPackedPositionGroup(0L);
                    Object[] methodName = new Object[1];
                    decodeBytes(null, null, methodKey, "", methodName);
                    value = tlvClass.getMethod(((String) methodName[0]).intern(), null).invoke(tlv, null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                String encoded;
                try {
                    // Wraps the value in an argument array for a static method that takes a byte[]
                    // and returns a String; the receiver is null because the method is static.
                    Object[] args = {value};
                    int classKey = (android.os.Process.myPid() >> 22) + 127;
                    Object[] className = new Object[1];
                    decodeBytes(null, null, classKey,
                            "",
                            className);
                    Class<?> encoderClass = Class.forName(((String) className[0]).intern());
                    int methodKey = 127 - Color.green(0);
                    Object[] methodName = new Object[1];
                    decodeBytes(null, null, methodKey,
                            "",
                            methodName);
                    encoded = (String) encoderClass.getMethod(((String) methodName[0]).intern(), byteArrayType).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                PaymentScheme.Companion companion = PaymentScheme.Companion;
                TypedValue.complexToFraction(0, 0.0F, 0.0F);
                // A null result means the id string matched no known scheme, so the code falls
                // through to the ReaderHandler path instead of failing.
                PaymentScheme scheme = companion.forApplicationId(encoded);
                if (scheme != null) {
                    return new TerminalHandler(scheme, tlv, data);
                }
                float fractionFloat = TypedValue.complexToFloat(0);
                // Gets an enum constant by resolving a class through ClassResolver and reading one
                // of its static fields by reflection, with null as the receiver.
                Enum readerType = (Enum) ((Class) ClassResolver.resolve((char) (fractionFloat > 0.0F ? 1
                        : fractionFloat == 0.0F ? 0 : -1), 20 - TextUtils.lastIndexOf("", '0', 0),
                        ExpandableListView.getPackedPositionType(0L) + 7445)).getField("").get(null);
                Object rawValue;
                // The value is read and converted again here, separately from the conversion used
                // for the scheme lookup, to produce the label for ReaderHandler.
                try {
                    long cpuTime = android.os.Process.getElapsedCpuTime();
                    int classKey = (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1) + 126;
                    Object[] className = new Object[1];
                    decodeBytes(null, null, classKey,
                            "",
                            className);
                    Class<?> tlvClass = Class.forName(((String) className[0]).intern());
                    int methodKey = 127 - TextUtils.getTrimmedLength("");
                    Object[] methodName = new Object[1];
                    decodeBytes(null, null, methodKey, "", methodName);
                    rawValue = tlvClass.getMethod(((String) methodName[0]).intern(), null).invoke(tlv, null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                String label;
                try {
                    Object[] args = {rawValue};
                    int classKey = 127 - Color.red(0);
                    Object[] className = new Object[1];
                    decodeBytes(null, null, classKey,
                            "",
                            className);
                    Class<?> encoderClass = Class.forName(((String) className[0]).intern());
                    int methodKey = 127 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                    Object[] methodName = new Object[1];
                    decodeBytes(null, null, methodKey,
                            "",
                            methodName);
                    label = (String) encoderClass.getMethod(((String) methodName[0]).intern(), byteArrayType).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                ViewConfiguration.getFadingEdgeLength();
                return new ReaderHandler(readerType, label, data);
            }
            // Taken when the list has no APPLICATION_ID record: another enum constant is read the
            // same way, and the label comes from decodeString instead of the TLV.
            Enum readerType = (Enum) ((Class) ClassResolver.resolve((char) (ViewConfiguration.getKeyRepeatDelay() >> 16),
                    21 - (ViewConfiguration.getKeyRepeatDelay() >> 16), KeyEvent.keyCodeFromString("") + 7445))
                    .getField("").get(null);
            float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            int key = 48673 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1);
            Object[] decoded = new Object[1];
            decodeString("",
                    key, decoded);
            String label = ((String) decoded[0]).intern();
            return new ReaderHandler(readerType, label, data);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Returns the first TLV whose tag equals the given one, or null.
    public static BerTlv findTlv(List<BerTlv> list, SdkConfig sdkConfig) {
        // Scans in list order and stops at the first match, so when a tag appears twice the
        // earlier record wins; an empty list returns null straight away.
        try {
            SystemClock.uptimeMillis();
            TextUtils.getOffsetBefore("", 0);
            Iterator iterator = ((Iterable) list).iterator();
            while (true) {
                boolean hasNext = iterator.hasNext();
                // Reset on every pass, so the pass after the iterator runs out returns null.
                Object candidate = null;
                if (hasNext) {
                    int counter = stateIndex + 109;
                    flowState = counter % 128;
                    if (counter % 2 == 0) {
                        candidate = iterator.next();
                        try {
                            int trap = 40 / 0;
                        } catch (Throwable e) {
                            throw e;
                        }
                    } else {
                        candidate = iterator.next();
                    }
                    int mismatch;
                    byte[] tag;
                    try {
                        int classKey = (android.os.Process.myPid() >> 22) + 127;
                        // Starts each candidate as a mismatch; only an exact byte-for-byte tag
                        // match below clears the flag.
                        mismatch = 1;
                        Object[] className = new Object[1];
                        decodeBytes(null, null, classKey,
                                "",
                                className);
                        Class<?> tlvClass = Class.forName(((String) className[0]).intern());
                        int methodKey = 127 - (ViewConfiguration.getScrollBarSize() >> 8);
                        Object[] methodName = new Object[1];
                        decodeBytes(null, null, methodKey, "", methodName);
                        tag = (byte[]) tlvClass.getMethod(((String) methodName[0]).intern(), null).invoke(candidate, null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // Arrays.equals needs the same length and the same bytes, so a shorter or
                    // longer tag never matches.
                    if (Arrays.equals(tag, sdkConfig.getTag())) {
                        mismatch = 0;
                    }
                    // A mismatch goes back to the top of the loop, so the return below runs only
                    // on a match or once the list is used up.
                    if (mismatch != 0) {
                        continue;
                    }
                    int next = stateIndex + 81;
                    flowState = next % 128;
                    int parity = next % 2;
                } else {
                    int counter = stateIndex + 53;
                    flowState = counter % 128;
                    int parity = counter % 2;
                }
                return (BerTlv) candidate;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // True when the TLV value starts with one of the configured application ids.
    private static boolean containsAppId(List<BerTlv> list, ApplicationConfig aid) {
        try {
            // A list without an APPLICATION_ID record can never match and returns false.
            BerTlv tlv = findTlv(list, SdkConfig.APPLICATION_ID);
            if (tlv != null) {
                // The configured ids are checked in order, and the first one that matches ends the
                // search.
                Iterable<ApplicationId> iterable = (Iterable) aid.getApplicationIds();
                if (iterable instanceof Collection) {
                    int counter = stateIndex + 41;
                    flowState = counter % 128;
                    if (counter % 2 == 0) {
                        ((Collection) iterable).isEmpty();
                        try {
                            ((ApplicationSelector) null).superHashCode();
                            throw null;
                        } catch (Throwable e) {
                            throw e;
                        }
                    }
                    if (((Collection) iterable).isEmpty()) {
                        int next = flowState + 103;
                        stateIndex = next % 128;
                        return (next % 2 != 0 ? 21 : 78) != 78;
                    }
                }
                Iterator<ApplicationId> iterator = iterable.iterator();
                while (iterator.hasNext()) {
                    int counter = flowState + 105;
                    stateIndex = counter % 128;
                    int parity = counter % 2;
                    String id = iterator.next().getId();
                    int next = flowState + 61;
                    stateIndex = next % 128;
                    int nextParity = next % 2;
                    byte[] idBytes;
                    try {
                        // Each id string is turned into bytes by a static method, found by
                        // reflection, that takes a String and returns a byte[].
                        Object[] args = {id};
                        int classKey = TextUtils.getOffsetAfter("", 0) + 127;
                        Object[] className = new Object[1];
                        decodeBytes(null, null, classKey,
                                "",
                                className);
                        Class<?> decoderClass = Class.forName(((String) className[0]).intern());
                        int methodKey = 126 - (byte) KeyEvent.getModifierMetaStateMask();
                        Object[] methodName = new Object[1];
                        decodeBytes(null, null, methodKey,
                                "",
                                methodName);
                        idBytes = (byte[]) decoderClass.getMethod(((String) methodName[0]).intern(), String.class).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    byte[] value;
                    // The TLV value is read again for every id, through the same reflective lookup
                    // that findTlv and extractNibble use.
                    try {
                        int classKey = 127 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                        Object[] className = new Object[1];
                        decodeBytes(null, null, classKey,
                                "",
                                className);
                        Class<?> tlvClass = Class.forName(((String) className[0]).intern());
                        int methodKey = TextUtils.indexOf("", "", 0, 0) + 127;
                        Object[] methodName = new Object[1];
                        decodeBytes(null, null, methodKey, "", methodName);
                        value = (byte[]) tlvClass.getMethod(((String) methodName[0]).intern(), null).invoke(tlv, null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    ViewConfiguration.getScrollFriction();
                    // ByteArrays.take cuts the value to idBytes.length, and the result must equal
                    // idBytes exactly. For example, a value 01 02 03 04 with id bytes 01 02
                    // matches, while id bytes 01 03 do not.
                    if ((Arrays.equals(ByteArrays.take(value, idBytes.length), idBytes) ? 41 : 48) == 41) {
                        return true;
                    }
                }
            }
            // Also returned when no configured id matched.
            return false;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Decodes an obfuscated string by xoring each char with its index times the key and the xor key.
    private static void decodeString(String source, int key, Object[] out) {
        // source must not be null: chars would be null and chars.length below would throw.
        char[] chars = (char[]) (source != null ? source.toCharArray() : source);
        String result;
        // CounterHolder's key and index are shared static fields, so the whole loop holds its lock
        // to keep concurrent decodes from overwriting each other's position.
        synchronized (CounterHolder.lock) {
            CounterHolder.key = key;
            char[] decoded = new char[chars.length];
            CounterHolder.index = 0;
            while (CounterHolder.index < chars.length) {
                // For example, at index 2 with key 3 the output char is chars[2] ^ 6 ^ xorKey, cut
                // to 16 bits.
                decoded[CounterHolder.index] = (char) (int) (chars[CounterHolder.index]
                        ^ CounterHolder.index * CounterHolder.key ^ xorKey);
                CounterHolder.index++;
            }
            result = new String(decoded);
        }
        // The result goes out through the one-element array rather than a return value.
        out[0] = result;
    }

    // Decodes an obfuscated string through the character table, reading the input backwards.
    private static void decodeBytes(int[] codes, String chars, int offset, String encoded, Object[] out) throws UnsupportedEncodingException {
        // Every input form is converted first, but only the one picked by useBytes or useLegacy is
        // read inside the lock.
        byte[] bytes = (byte[]) (encoded != null ? encoded.getBytes("") : encoded);
        char[] charArray = (char[]) (chars != null ? chars.toCharArray() : chars);
        // DecodeState.length and DecodeState.index are shared static fields, so all three paths
        // run under its lock.
        Object lock = DecodeState.lock;
        String fromBytes;
        // The labelled blocks let each path break out with its own result, and the matching out[0]
        // assignment after the lock stores it.
        bytesPath: {
            String fromChars;
            charsPath: {
                String fromCodes;
                synchronized (lock) {
                    char[] table = charTable;
                    int key = decodeKey;
                    // Output position i reads input position length-1-i, so the input is decoded
                    // in reverse. Bytes are signed, so offset is added: byte 5 with offset 127
                    // reads charTable[132], and decodeKey is then subtracted from that entry.
                    if (useBytes) {
                        char[] result = new char[DecodeState.length = bytes.length];
                        DecodeState.index = 0;
                        while (DecodeState.index < DecodeState.length) {
                            result[DecodeState.index] = (char) (table[bytes[DecodeState.length - 1 - DecodeState.index] + offset]
                                    - key);
                            DecodeState.index++;
                        }
                        fromBytes = new String(result);
                        break bytesPath;
                    }
                    // The char path subtracts offset instead of adding it, so the same offset
                    // indexes differently than in the byte path.
                    if (useLegacy) {
                        char[] result = new char[DecodeState.length = charArray.length];
                        DecodeState.index = 0;
                        while (DecodeState.index < DecodeState.length) {
                            result[DecodeState.index] = (char) (table[charArray[DecodeState.length - 1 - DecodeState.index] - offset]
                                    - key);
                            DecodeState.index++;
                        }
                        fromChars = new String(result);
                        break charsPath;
                    }
                    // Used only when both flags are false, and it then needs a non-null codes
                    // array.
                    char[] result = new char[DecodeState.length = codes.length];
                    DecodeState.index = 0;
                    while (DecodeState.index < DecodeState.length) {
                        result[DecodeState.index] = (char) (table[codes[DecodeState.length - 1 - DecodeState.index] - offset] - key);
                        DecodeState.index++;
                    }
                    fromCodes = new String(result);
                }
                out[0] = fromCodes;
                return;
            }
            out[0] = fromChars;
            return;
        }
        out[0] = fromBytes;
    }

    /**
     * Sets the tables and keys that decodeBytes and decodeString read. Because useBytes is set to
     * true, decodeBytes takes its byte path, and useLegacy matters only if useBytes is later
     * cleared.
     */
    static void initTables() {
        xorKey = -920124994509232298L;
        useLegacy = true;
        charTable = new char[]{};
        useBytes = true;
        decodeKey = 181;
    }

    /**
     * The unchecked cast to T lets any Throwable, checked ones included, leave a method that
     * declares no checked exceptions. The RuntimeException return type lets callers write throw
     * rethrow(e), although the method itself never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Calls Object.hashCode directly on this instance.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}

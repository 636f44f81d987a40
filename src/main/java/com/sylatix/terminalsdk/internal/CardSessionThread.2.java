package com.sylatix.terminalsdk.internal;

import com.sylatix.terminalsdk.exception.LibraryUncheckedException;
import com.sylatix.terminalsdk.iso8825.BerTlv;
import com.sylatix.terminalsdk.iso8825.TlvList;
import com.sylatix.terminalsdk.listeners.DEKListener;
import com.sylatix.terminalsdk.objects.ContentType;
import com.sylatix.terminalsdk.utility.TLVUtility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Runs a card session and receives DEK callbacks. The static counters callCounter and indexB are
 * shared by every instance. Every update reduces them modulo 128, so they stay in 0..127 while
 * unsynchronized threads may interleave their updates.
 */
final class CardSessionThread extends Thread implements ReaderCallback, DEKListener {
    public static byte[] encodedStrings = null;
    public static int keyOffset;
    public static int flagBits;
    private static byte[] decodeKey;
    static int callCounter;
    static int indexB;
    private static boolean ready;
    private ArrayList<BerTlv> collectedTlvs;
    private boolean active = false;
    private boolean completed = false;
    private LibraryConfiguration session;
    private Object dekHandle;

    /**
     * Writes the entries held by the DEK handle into the stream and parses the result as TLV.
     * Returns an empty list when reading or writing an entry fails.
     */
    private final ArrayList<BerTlv> readTlvs(ByteArrayOutputStream output) {
        // Any Throwable that escapes the body reaches the outer catch and is rethrown unchecked
        // through sneakyThrow. Only IOException and LibraryUncheckedException are turned into an
        // empty result.
        try {
            // The parity of callCounter + 57 picks the path. For example, callCounter 100 gives
            // 157, so indexB becomes 29 and the odd sum selects branch 29. callCounter 101 gives
            // 158, so indexB becomes 30 and the even sum selects the other branch.
            int next = callCounter + 57;
            indexB = next % 128;
            int branch = next % 2 != 0 ? 29 : 95;
            Class byteArrayType = byte[].class;
            ArrayList<BerTlv> tlvs;
            parsed: {
                // Breaking out of this block means a read or write failed. Control then drops to
                // the empty-list assignment below.
                failed: {
                    Exception error;
                    if (branch == 29) {
                        try {
                            ((Class) ClassResolver.resolve(6642, '\0', 38)).getMethod("e", null).invoke(null, null);
                        } catch (Throwable thrown) {
                            // Reflective calls wrap the real failure. This handler gets the
                            // underlying Throwable through a method whose name decodeName
                            // resolves, and throws that instead. If the lookup itself fails, its
                            // cause, or the lookup failure itself, is thrown. If there is no
                            // underlying cause, the original Throwable is rethrown.
                            Throwable cause;
                            try {
                                byte key = (byte) decodeKey[12];
                                byte keyCopy = (byte) key;
                                Object[] out = new Object[1];
                                decodeName(key, keyCopy, (byte) keyCopy, out);
                                cause = (Throwable) Throwable.class.getMethod((String) out[0], null).invoke(thrown, null);
                            } catch (Throwable reflectionFailure) {
                                Throwable inner = reflectionFailure.getCause();
                                if (inner != null) {
                                    throw inner;
                                }
                                throw reflectionFailure;
                            }
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        byte[] table;
                        int offset;
                        short nameIndex;
                        int flags;
                        // Breaking out of this block skips only the SECOND_OPTIONAL entry. The
                        // FINAL entry after the block is still written.
                        secondOptional: {
                            try {
                                Object handle = dekHandle;
                                // Entries are appended to output in a fixed order: PRIMARY, then
                                // FIRST_OPTIONAL and SECOND_OPTIONAL when present, then FINAL. The
                                // TLV parse reads the concatenated bytes in that order, so
                                // reordering these steps changes the parsed result.
                                int primaryTag = Codes.PRIMARY.code();
                                Object primaryEntry;
                                try {
                                    Object[] args = {primaryTag};
                                    primaryEntry = ((Class) ClassResolver.resolve(592, '\u1dcf', 37)).getMethod("i", int.class).invoke(handle, args);
                                } catch (Throwable thrown) {
                                    Throwable cause;
                                    try {
                                        byte key = (byte) decodeKey[12];
                                        byte keyCopy = (byte) key;
                                        Object[] out = new Object[1];
                                        decodeName(key, keyCopy, (byte) keyCopy, out);
                                        cause = (Throwable) Throwable.class.getMethod((String) out[0], null)
                                                .invoke(thrown, null);
                                    } catch (Throwable reflectionFailure) {
                                        Throwable inner = reflectionFailure.getCause();
                                        if (inner != null) {
                                            throw inner;
                                        }
                                        throw reflectionFailure;
                                    }
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                                Object primaryValue;
                                try {
                                    // table, offset, nameIndex and flags are assigned here once.
                                    // The FIRST_OPTIONAL, SECOND_OPTIONAL and FINAL reads reuse
                                    // them. Every later read in this branch depends on this
                                    // assignment having run first.
                                    table = encodedStrings;
                                    byte classStart = (byte) table[229];
                                    offset = keyOffset;
                                    byte classKey = (byte) table[104];
                                    Object[] out = new Object[1];
                                    // The class index is keyOffset with bit 0x20 set. For example,
                                    // keyOffset 5 gives 37, and keyOffset 37 stays 37.
                                    decodeString(classStart, (short) (offset | 0x20), classKey, out);
                                    Class<?> entryType = Class.forName((String) out[0]);
                                    byte methodStart = (byte) table[86];
                                    nameIndex = (short) 156;
                                    byte methodKey = (byte) table[4];
                                    Object[] methodOut = new Object[1];
                                    decodeString(methodStart, nameIndex, methodKey, methodOut);
                                    primaryValue = entryType.getMethod((String) methodOut[0], null).invoke(primaryEntry, null);
                                } catch (Throwable thrown) {
                                    // Unwrapping the cause lets an IOException or
                                    // LibraryUncheckedException thrown by the invoked method reach
                                    // the catch clauses below. Without it they would arrive
                                    // wrapped and bypass the empty-list fallback.
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                                try {
                                    Object[] args = {primaryValue};
                                    flags = flagBits;
                                    // Only the lowest bit of flagBits feeds decodeName, so the key
                                    // is always 0 or 1.
                                    byte key = (byte) (flags & 1);
                                    byte keyCopy = (byte) key;
                                    Object[] out = new Object[1];
                                    decodeName(key, keyCopy, (byte) keyCopy, out);
                                    // The entry's value is written into output as a byte[]. The
                                    // writer method is looked up on ByteArrayOutputStream with a
                                    // byte[] parameter.
                                    ByteArrayOutputStream.class.getMethod((String) out[0], byteArrayType).invoke(output, args);
                                } catch (Throwable thrown) {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                                // sendData is called after each entry is written, but before the
                                // next entry is looked up. The FINAL entry is written but not
                                // passed to sendData.
                                sendData(Codes.PRIMARY);
                                Object firstHandle = dekHandle;
                                int firstOptionalTag = Codes.FIRST_OPTIONAL.code();
                                boolean firstOptionalPresent;
                                try {
                                    Object[] args = {firstOptionalTag};
                                    // The Boolean result decides whether FIRST_OPTIONAL is read
                                    // and written at all. When it is false, output carries no
                                    // bytes for that entry.
                                    firstOptionalPresent = (Boolean) ((Class) ClassResolver.resolve(592, '\u1dcf', 37)).getMethod("h", int.class)
                                            .invoke(firstHandle, args);
                                } catch (Throwable thrown) {
                                    Throwable cause;
                                    try {
                                        byte key = (byte) decodeKey[12];
                                        byte keyCopy = (byte) key;
                                        Object[] out = new Object[1];
                                        decodeName(key, keyCopy, (byte) keyCopy, out);
                                        cause = (Throwable) Throwable.class.getMethod((String) out[0], null)
                                                .invoke(thrown, null);
                                    } catch (Throwable reflectionFailure) {
                                        Throwable inner = reflectionFailure.getCause();
                                        if (inner != null) {
                                            throw inner;
                                        }
                                        throw reflectionFailure;
                                    }
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                                if (firstOptionalPresent) {
                                    Object optionalHandle = dekHandle;
                                    int optionalTag = Codes.FIRST_OPTIONAL.code();
                                    Object firstOptionalEntry;
                                    try {
                                        Object[] args = {optionalTag};
                                        firstOptionalEntry = ((Class) ClassResolver.resolve(592, '\u1dcf', 37)).getMethod("i", int.class).invoke(optionalHandle, args);
                                    } catch (Throwable thrown) {
                                        Throwable cause;
                                        try {
                                            byte key = (byte) decodeKey[12];
                                            byte keyCopy = (byte) key;
                                            Object[] out = new Object[1];
                                            decodeName(key, keyCopy, (byte) keyCopy, out);
                                            cause = (Throwable) Throwable.class.getMethod((String) out[0], null)
                                                    .invoke(thrown, null);
                                        } catch (Throwable reflectionFailure) {
                                            Throwable inner = reflectionFailure.getCause();
                                            if (inner != null) {
                                                throw inner;
                                            }
                                            throw reflectionFailure;
                                        }
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw thrown;
                                    }
                                    Object firstOptionalValue;
                                    try {
                                        byte classStart = (byte) table[229];
                                        byte classKey = (byte) table[104];
                                        Object[] out = new Object[1];
                                        // The class and method names are decoded again from the
                                        // same table positions and keys as for PRIMARY, so the
                                        // same accessor is used on each entry.
                                        decodeString(classStart, (short) (offset | 0x20), classKey, out);
                                        Class<?> entryType = Class.forName((String) out[0]);
                                        byte methodStart = (byte) table[86];
                                        byte methodKey = (byte) table[4];
                                        Object[] methodOut = new Object[1];
                                        decodeString(methodStart, nameIndex, methodKey, methodOut);
                                        firstOptionalValue = entryType.getMethod((String) methodOut[0], null).invoke(firstOptionalEntry, null);
                                    } catch (Throwable thrown) {
                                        Throwable cause = thrown.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw thrown;
                                    }
                                    try {
                                        Object[] args = {firstOptionalValue};
                                        byte key = (byte) (flags & 1);
                                        byte keyCopy = (byte) key;
                                        Object[] out = new Object[1];
                                        decodeName(key, keyCopy, (byte) keyCopy, out);
                                        ByteArrayOutputStream.class.getMethod((String) out[0], byteArrayType).invoke(output, args);
                                    } catch (Throwable thrown) {
                                        Throwable cause = thrown.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw thrown;
                                    }
                                    sendData(Codes.FIRST_OPTIONAL);
                                }
                                Object secondHandle = dekHandle;
                                int secondOptionalTag = Codes.SECOND_OPTIONAL.code();
                                boolean secondOptionalPresent;
                                try {
                                    Object[] args = {secondOptionalTag};
                                    secondOptionalPresent = (Boolean) ((Class) ClassResolver.resolve(592, '\u1dcf', 37)).getMethod("h", int.class)
                                            .invoke(secondHandle, args);
                                } catch (Throwable thrown) {
                                    Throwable cause;
                                    try {
                                        byte key = (byte) decodeKey[12];
                                        byte keyCopy = (byte) key;
                                        Object[] out = new Object[1];
                                        decodeName(key, keyCopy, (byte) keyCopy, out);
                                        cause = (Throwable) Throwable.class.getMethod((String) out[0], null)
                                                .invoke(thrown, null);
                                    } catch (Throwable reflectionFailure) {
                                        Throwable inner = reflectionFailure.getCause();
                                        if (inner != null) {
                                            throw inner;
                                        }
                                        throw reflectionFailure;
                                    }
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                                // When SECOND_OPTIONAL is absent, the next block is skipped and
                                // the FINAL entry is written directly.
                                if (!secondOptionalPresent) {
                                    break secondOptional;
                                }
                            } catch (IOException | LibraryUncheckedException failure) {
                                error = failure;
                                break failed;
                            }
                            // The counter is advanced only when SECOND_OPTIONAL is present.
                            int step = indexB + 1;
                            callCounter = step % 128;
                            int stepParity = step % 2;
                            try {
                                Object handle = dekHandle;
                                int secondTag = Codes.SECOND_OPTIONAL.code();
                                Object secondEntry;
                                try {
                                    Object[] args = {secondTag};
                                    secondEntry = ((Class) ClassResolver.resolve(592, '\u1dcf', 37)).getMethod("i", int.class).invoke(handle, args);
                                } catch (Throwable thrown) {
                                    Throwable cause;
                                    try {
                                        byte key = (byte) decodeKey[12];
                                        byte keyCopy = (byte) key;
                                        Object[] out = new Object[1];
                                        decodeName(key, keyCopy, (byte) keyCopy, out);
                                        cause = (Throwable) Throwable.class.getMethod((String) out[0], null)
                                                .invoke(thrown, null);
                                    } catch (Throwable reflectionFailure) {
                                        Throwable inner = reflectionFailure.getCause();
                                        if (inner != null) {
                                            throw inner;
                                        }
                                        throw reflectionFailure;
                                    }
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                                Object secondValue;
                                try {
                                    byte classStart = (byte) table[229];
                                    byte classKey = (byte) table[104];
                                    Object[] out = new Object[1];
                                    decodeString(classStart, (short) (offset | 0x20), classKey, out);
                                    Class<?> entryType = Class.forName((String) out[0]);
                                    byte methodStart = (byte) table[86];
                                    byte methodKey = (byte) table[4];
                                    Object[] methodOut = new Object[1];
                                    decodeString(methodStart, nameIndex, methodKey, methodOut);
                                    secondValue = entryType.getMethod((String) methodOut[0], null).invoke(secondEntry, null);
                                } catch (Throwable thrown) {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                                try {
                                    Object[] args = {secondValue};
                                    byte key = (byte) (flags & 1);
                                    byte keyCopy = (byte) key;
                                    Object[] out = new Object[1];
                                    decodeName(key, keyCopy, (byte) keyCopy, out);
                                    ByteArrayOutputStream.class.getMethod((String) out[0], byteArrayType).invoke(output, args);
                                } catch (Throwable thrown) {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                                sendData(Codes.SECOND_OPTIONAL);
                            } catch (IOException | LibraryUncheckedException failure) {
                                error = failure;
                                break failed;
                            }
                        }
                        // The FINAL entry is read and written on every run of this branch that
                        // gets this far, whatever the optional entries were.
                        try {
                            Object handle = dekHandle;
                            int finalTag = Codes.FINAL.code();
                            Object finalEntry;
                            try {
                                Object[] args = {finalTag};
                                finalEntry = ((Class) ClassResolver.resolve(592, '\u1dcf', 37)).getMethod("i", int.class).invoke(handle, args);
                            } catch (Throwable thrown) {
                                Throwable cause;
                                try {
                                    byte key = (byte) decodeKey[12];
                                    byte keyCopy = (byte) key;
                                    Object[] out = new Object[1];
                                    decodeName(key, keyCopy, (byte) keyCopy, out);
                                    cause = (Throwable) Throwable.class.getMethod((String) out[0], null).invoke(thrown, null);
                                } catch (Throwable reflectionFailure) {
                                    Throwable inner = reflectionFailure.getCause();
                                    if (inner != null) {
                                        throw inner;
                                    }
                                    throw reflectionFailure;
                                }
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            Object finalValue;
                            try {
                                byte classStart = (byte) table[229];
                                byte classKey = (byte) table[104];
                                Object[] out = new Object[1];
                                decodeString(classStart, (short) (offset | 0x20), classKey, out);
                                Class<?> entryType = Class.forName((String) out[0]);
                                byte methodStart = (byte) table[86];
                                byte methodKey = (byte) table[4];
                                Object[] methodOut = new Object[1];
                                decodeString(methodStart, nameIndex, methodKey, methodOut);
                                finalValue = entryType.getMethod((String) methodOut[0], null).invoke(finalEntry, null);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            try {
                                Object[] args = {finalValue};
                                byte key = (byte) (flags & 1);
                                byte keyCopy = (byte) key;
                                Object[] out = new Object[1];
                                decodeName(key, keyCopy, (byte) keyCopy, out);
                                ByteArrayOutputStream.class.getMethod((String) out[0], byteArrayType).invoke(output, args);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            // The whole accumulated output is parsed in one pass as TLV content. A
                            // successful parse leaves the parsed block with this result and skips
                            // the empty-list fallback.
                            tlvs = TLVUtility.parseTlv(output.toByteArray(), ContentType.TLV,
                                    decodeLiteral("\u009c", (byte) 111, 1).intern());
                            break parsed;
                        } catch (IOException | LibraryUncheckedException failure) {
                            error = failure;
                        }
                    } else {
                        // This branch writes PRIMARY into output and sends it, just as branch 29
                        // does.
                        try {
                            ((Class) ClassResolver.resolve(6642, '\0', 38)).getMethod("e", null).invoke(null, null);
                        } catch (Throwable thrown) {
                            Throwable cause;
                            try {
                                byte key = (byte) decodeKey[12];
                                byte keyCopy = (byte) key;
                                Object[] out = new Object[1];
                                decodeName(key, keyCopy, (byte) keyCopy, out);
                                cause = (Throwable) Throwable.class.getMethod((String) out[0], null).invoke(thrown, null);
                            } catch (Throwable reflectionFailure) {
                                Throwable inner = reflectionFailure.getCause();
                                if (inner != null) {
                                    throw inner;
                                }
                                throw reflectionFailure;
                            }
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        try {
                            Object handle = dekHandle;
                            int primaryTag = Codes.PRIMARY.code();
                            Object primaryEntry;
                            try {
                                Object[] args = {primaryTag};
                                primaryEntry = ((Class) ClassResolver.resolve(592, '\u1dcf', 37)).getMethod("i", int.class).invoke(handle, args);
                            } catch (Throwable thrown) {
                                Throwable cause;
                                try {
                                    byte key = (byte) decodeKey[12];
                                    byte keyCopy = (byte) key;
                                    Object[] out = new Object[1];
                                    decodeName(key, keyCopy, (byte) keyCopy, out);
                                    cause = (Throwable) Throwable.class.getMethod((String) out[0], null).invoke(thrown, null);
                                } catch (Throwable reflectionFailure) {
                                    Throwable inner = reflectionFailure.getCause();
                                    if (inner != null) {
                                        throw inner;
                                    }
                                    throw reflectionFailure;
                                }
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            Object primaryValue;
                            try {
                                // Here the table and key values are read locally, not through the
                                // shared locals of branch 29. The resulting indices are the same:
                                // keyOffset | 0x20 and 156.
                                byte[] table = encodedStrings;
                                byte classStart = (byte) table[229];
                                short classIndex = (short) (keyOffset | 0x20);
                                byte classKey = (byte) table[104];
                                Object[] out = new Object[1];
                                decodeString(classStart, classIndex, classKey, out);
                                Class<?> entryType = Class.forName((String) out[0]);
                                byte methodStart = (byte) table[86];
                                byte methodKey = (byte) table[4];
                                Object[] methodOut = new Object[1];
                                decodeString(methodStart, (short) 156, methodKey, methodOut);
                                primaryValue = entryType.getMethod((String) methodOut[0], null).invoke(primaryEntry, null);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            try {
                                Object[] args = {primaryValue};
                                byte key = (byte) (flagBits & 1);
                                byte keyCopy = (byte) key;
                                Object[] out = new Object[1];
                                decodeName(key, keyCopy, (byte) keyCopy, out);
                                ByteArrayOutputStream.class.getMethod((String) out[0], byteArrayType).invoke(output, args);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            sendData(Codes.PRIMARY);
                            Object firstHandle = dekHandle;
                            int firstOptionalTag = Codes.FIRST_OPTIONAL.code();
                            try {
                                Object[] args = {firstOptionalTag};
                                // The Boolean result is fetched, but it does not decide anything
                                // on this path.
                                Boolean present = (Boolean) ((Class) ClassResolver.resolve(592, '\u1dcf', 37)).getMethod("h", int.class)
                                        .invoke(firstHandle, args);
                            } catch (Throwable thrown) {
                                Throwable cause;
                                try {
                                    byte key = (byte) decodeKey[12];
                                    byte keyCopy = (byte) key;
                                    Object[] out = new Object[1];
                                    decodeName(key, keyCopy, (byte) keyCopy, out);
                                    cause = (Throwable) Throwable.class.getMethod((String) out[0], null).invoke(thrown, null);
                                } catch (Throwable reflectionFailure) {
                                    Throwable inner = reflectionFailure.getCause();
                                    if (inner != null) {
                                        throw inner;
                                    }
                                    throw reflectionFailure;
                                }
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                        } catch (IOException | LibraryUncheckedException failure) {
                            error = failure;
                            break failed;
                        }
                        // Unless reading failed above, this path always ends here.
                        throw new ArithmeticException();
                    }
                }
                // Reached only after an IOException or LibraryUncheckedException. An empty list,
                // never null, is returned.
                tlvs = new ArrayList<>();
            }
            // The counter update runs on both the parsed and the empty-list paths before
            // returning.
            int last = indexB + 55;
            callCounter = last % 128;
            int lastParity = last % 2;
            return tlvs;
        } catch (Throwable undeclared) {
            // sneakyThrow lets checked Throwables leave a method that declares none. Callers can
            // therefore receive checked exceptions they did not catch.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Static accessor returning the thread's TLV list. It also advances the shared counters, first
     * callCounter and then indexB, each modulo 128. For example, indexB 10 gives callCounter 7.
     * That value of 7 then gives indexB 18.
     */
    static TlvList accessTlvList(CardSessionThread thread) {
        int next = indexB + 125;
        callCounter = next % 128;
        int parity = next % 2;
        TlvList list = thread.getTlvList();
        int after = callCounter + 11;
        indexB = after % 128;
        int afterParity = after % 2;
        return list;
    }
}

package com.sylatix.terminalsdk.internal;

import com.sylatix.terminalsdk.emv.Tag;
import com.sylatix.terminalsdk.iso8825.BerTlv;
import com.sylatix.terminalsdk.listeners.DEKListener;
import com.sylatix.terminalsdk.objects.ApplicationInput;
import com.sylatix.terminalsdk.utility.ByteArrayWrapper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

final class CardSessionThread extends Thread implements ReaderCallback, DEKListener {
    public static byte[] encodedStrings = null;
    public static int stringSeed;
    private boolean finished = false;
    private boolean closed = false;

    private ArrayList<BerTlv> tlvList;
    private TransactionHandler session;
    private Object dekHandle;

    private static boolean ready = false;
    private static byte[] Connect;
    static int callCounter;
    static int indexB;

    /**
     * Builds the reply to data received from the card. It stores four entries in the dekHandle
     * store, then returns the encoding of the received TLVs merged with the script provider's
     * additional TLVs. Any failure is passed through rethrow.
     */
    private final ByteArrayOutputStream buildResponse(ArrayList<BerTlv> tlvs, ArrayList<BerTlv> receivedTlvs) {
        try {
            Class byteArrayClass = byte[].class;
            // This check runs before anything is read or stored, so a failure here leaves the
            // store untouched.
            try {
                ((Class) ClassResolver.resolve(6642, '\0', 38)).getMethod("e", null).invoke(null, null);
            } catch (Throwable error) {
                // Unwrap the failure through a reflectively named accessor of the throwable
                Throwable cause;
                try {
                    byte keyByte = Connect[12];
                    Object[] nameOut = new Object[1];
                    Connect(keyByte, keyByte, keyByte, nameOut);
                    // The name of the accessor comes from Connect. When it returns a non-null
                    // cause, that cause is thrown instead of the wrapping error.
                    cause = (Throwable) Throwable.class.getMethod((String) nameOut[0], null).invoke(error, null);
                } catch (Throwable lookupError) {
                    // If the accessor lookup itself fails, the lookup's own cause is thrown when
                    // there is one. This keeps reflection wrappers out of what the caller sees.
                    Throwable lookupCause = lookupError.getCause();
                    if (lookupCause != null) {
                        throw lookupCause;
                    }
                    throw lookupError;
                }
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            new ByteArrayOutputStream();
            byte[] continueFlag = new byte[1];
            // The rebuilt copy is what gets merged and returned. The script provider is still
            // given the received list unchanged.
            ArrayList<BerTlv> receivedTlvs2 = this.rebuildTlvs(receivedTlvs);
            ApplicationInput input = this.session.getScriptProvider().onDataReceived(tlvs, receivedTlvs);
            // The merge combines the TLVs by tag, so entries from additionalTlvs are matched
            // against the rebuilt TLVs through their tags.
            ArrayList<BerTlv> newTlvList = this.mergeTlvByTag(receivedTlvs2, input.additionalTlvs());
            byte[] tagsToRead = input.tagsToRead();
            ArrayList<BerTlv> tlvsBeforeGenAC = input.tlvsToWriteBeforeGenAC();
            ArrayList<BerTlv> tlvsAfterGenAC = input.tlvsToWriteAfterGenAC();
            int flagValue;
            // The flag can only become non-zero when the provider asks to continue and the session
            // is not closed. Every other path stores 0.
            if ((!input.continueWithTransaction() ? 10 : 61) != 10) {
                int counter = callCounter;
                int next = counter + 45;
                // indexB and callCounter stay within 0..127 as long as callCounter is not
                // negative.
                indexB = next % 128;
                int parity = next % 2;
                if (!this.closed) {
                    counter += 65;
                    int wrapped = counter % 128;
                    indexB = wrapped;
                    // The flag is the parity of callCounter + 65. For example, with callCounter
                    // 10: 75 gives flag 1 and indexB 75, and callCounter becomes (75 + 11) % 128 =
                    // 86.
                    flagValue = counter % 2 != 0 ? 1 : 0;
                    wrapped += 11;
                    callCounter = wrapped % 128;
                    int wrappedParity = wrapped % 2;
                } else {
                    flagValue = 0;
                }
            } else {
                flagValue = 0;
            }
            // The store receives a one-byte array, so it reads 0 or 1.
            continueFlag[0] = (byte) flagValue;
            // The entries are stored in a fixed order: after-GenAC TLVs, before-GenAC TLVs, the
            // continue flag, then the tags to read. If one store fails, the entries after it are
            // not written.
            Object afterGenAcStore = dekHandle;
            byte[] afterGenAcKey = DataTag.WRITE_AFTER_GEN_AC.toBytes();
            // The after-GenAC TLVs are encoded into one byte array, so the store holds their
            // concatenated encoding.
            byte[] afterGenAcValue = this.encodeTlvs(tlvsAfterGenAC).toByteArray();
            try {
                Object[] args = new Object[4];
                // The arguments are (key, false, value, true). sendData's second branch passes
                // false in the last position instead.
                args[3] = true;
                args[2] = afterGenAcValue;
                args[1] = false;
                args[0] = afterGenAcKey;
                Boolean stored = (Boolean) ((Class) ClassResolver.resolve(592, '\u1dcf', 37))
                        .getMethod("e", byteArrayClass, boolean.class, byteArrayClass, boolean.class).invoke(afterGenAcStore, args);
            } catch (Throwable error) {
                Throwable cause;
                try {
                    byte keyByte = Connect[12];
                    Object[] nameOut = new Object[1];
                    Connect(keyByte, keyByte, keyByte, nameOut);
                    cause = (Throwable) Throwable.class.getMethod((String) nameOut[0], null).invoke(error, null);
                } catch (Throwable lookupError) {
                    Throwable lookupCause = lookupError.getCause();
                    if (lookupCause != null) {
                        throw lookupCause;
                    }
                    throw lookupError;
                }
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            Object beforeGenAcStore = dekHandle;
            byte[] beforeGenAcKey = DataTag.WRITE_BEFORE_GEN_AC.toBytes();
            // The before-GenAC TLVs are encoded the same way as the after-GenAC list.
            byte[] beforeGenAcValue = this.encodeTlvs(tlvsBeforeGenAC).toByteArray();
            try {
                Object[] args = new Object[4];
                args[3] = true;
                args[2] = beforeGenAcValue;
                args[1] = false;
                args[0] = beforeGenAcKey;
                Boolean stored = (Boolean) ((Class) ClassResolver.resolve(592, '\u1dcf', 37))
                        .getMethod("e", byteArrayClass, boolean.class, byteArrayClass, boolean.class).invoke(beforeGenAcStore, args);
            } catch (Throwable error) {
                Throwable cause;
                try {
                    byte keyByte = Connect[12];
                    Object[] nameOut = new Object[1];
                    Connect(keyByte, keyByte, keyByte, nameOut);
                    cause = (Throwable) Throwable.class.getMethod((String) nameOut[0], null).invoke(error, null);
                } catch (Throwable lookupError) {
                    Throwable lookupCause = lookupError.getCause();
                    if (lookupCause != null) {
                        throw lookupCause;
                    }
                    throw lookupError;
                }
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            Object continueStore = dekHandle;
            // The continue flag is stored under its own key, separate from the two TLV lists.
            byte[] continueKey = DataTag.CONTINUE_TRANSACTION.toBytes();
            try {
                Object[] args = new Object[4];
                args[3] = true;
                args[2] = continueFlag;
                args[1] = false;
                args[0] = continueKey;
                Boolean stored = (Boolean) ((Class) ClassResolver.resolve(592, '\u1dcf', 37))
                        .getMethod("e", byteArrayClass, boolean.class, byteArrayClass, boolean.class).invoke(continueStore, args);
            } catch (Throwable error) {
                Throwable cause;
                try {
                    byte keyByte = Connect[12];
                    Object[] nameOut = new Object[1];
                    Connect(keyByte, keyByte, keyByte, nameOut);
                    cause = (Throwable) Throwable.class.getMethod((String) nameOut[0], null).invoke(error, null);
                } catch (Throwable lookupError) {
                    Throwable lookupCause = lookupError.getCause();
                    if (lookupCause != null) {
                        throw lookupCause;
                    }
                    throw lookupError;
                }
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            Object tagsToReadStore = dekHandle;
            byte[] tagsToReadKey = DataTag.TAGS_TO_READ.toBytes();
            try {
                Object[] args = new Object[4];
                args[3] = true;
                // tagsToRead is passed exactly as the provider returned it, without encoding or
                // copying.
                args[2] = tagsToRead;
                args[1] = false;
                args[0] = tagsToReadKey;
                Boolean stored = (Boolean) ((Class) ClassResolver.resolve(592, '\u1dcf', 37))
                        .getMethod("e", byteArrayClass, boolean.class, byteArrayClass, boolean.class).invoke(tagsToReadStore, args);
            } catch (Throwable error) {
                Throwable cause;
                try {
                    byte keyByte = Connect[12];
                    Object[] nameOut = new Object[1];
                    Connect(keyByte, keyByte, keyByte, nameOut);
                    cause = (Throwable) Throwable.class.getMethod((String) nameOut[0], null).invoke(error, null);
                } catch (Throwable lookupError) {
                    Throwable lookupCause = lookupError.getCause();
                    if (lookupCause != null) {
                        throw lookupCause;
                    }
                    throw lookupError;
                }
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            // The result is built from the merged list. Nothing written to the store above is part
            // of the return value.
            return this.encodeTlvs(newTlvList);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns a new list with one TLV per received entry, in the same order. An empty input gives
     * an empty list. The received TLVs themselves are never modified.
     */
    private final ArrayList<BerTlv> rebuildTlvs(ArrayList<BerTlv> receivedTlvs) {
        try {
            try {
                ((Class) ClassResolver.resolve(6642, '\0', 38)).getMethod("e", null).invoke(null, null);
            } catch (Throwable error) {
                Throwable cause;
                try {
                    byte keyByte = Connect[12];
                    Object[] nameOut = new Object[1];
                    Connect(keyByte, keyByte, keyByte, nameOut);
                    cause = (Throwable) Throwable.class.getMethod((String) nameOut[0], null).invoke(error, null);
                } catch (Throwable lookupError) {
                    Throwable lookupCause = lookupError.getCause();
                    if (lookupCause != null) {
                        throw lookupCause;
                    }
                    throw lookupError;
                }
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            ArrayList<BerTlv> rebuilt = new ArrayList<>();
            Iterator<BerTlv> iterator = receivedTlvs.iterator();
            // The counter update on entry follows the same 0..127 range as in buildResponse.
            int entryCounter = callCounter + 3;
            indexB = entryCounter % 128;
            int entryParity = entryCounter % 2;
            while (iterator.hasNext()) {
                Object received = iterator.next();
                byte[] strings;
                int seed;
                short tagMethodKey;
                Tag tag;
                try {
                    strings = encodedStrings;
                    byte classKey = strings[229];
                    seed = stringSeed;
                    byte classKeyEnd = strings[104];
                    Object[] classNameOut = new Object[1];
                    decodeString(classKey, (short) (seed | 0x20), classKeyEnd, classNameOut);
                    Class<?> tlvClass = Class.forName((String) classNameOut[0]);
                    byte methodKey = (byte) (strings[86] - 1);
                    tagMethodKey = (short) 120;
                    byte methodKeyEnd = strings[17];
                    Object[] methodNameOut = new Object[1];
                    decodeString(methodKey, tagMethodKey, methodKeyEnd, methodNameOut);
                    // The tag is read reflectively from the received entry. A failure inside the
                    // called method is thrown as its cause.
                    tag = (Tag) tlvClass.getMethod((String) methodNameOut[0], null).invoke(received, null);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                // Cloning the tag means the copy never shares a Tag object with the received TLV.
                Tag tagCopy = tag.clone();
                byte[] emptyValue = new byte[0];
                ByteArrayWrapper emptyWrapper = new ByteArrayWrapper(emptyValue);
                // The copy starts with an empty value. Entries with no match in the store keep
                // this empty value.
                BerTlv copy = new BerTlv(tagCopy, emptyWrapper);
                int lookupKey;
                try {
                    byte classKey = strings[229];
                    byte classKeyEnd = strings[104];
                    Object[] classNameOut = new Object[1];
                    decodeString(classKey, (short) (seed | 0x20), classKeyEnd, classNameOut);
                    Class<?> tlvClass = Class.forName((String) classNameOut[0]);
                    short methodKey = (short) strings[62];
                    byte methodKeyEnd = strings[17];
                    Object[] methodNameOut = new Object[1];
                    decodeString((byte) 55, methodKey, methodKeyEnd, methodNameOut);
                    // This integer, read from the copy, is the key used to look up the store.
                    // Every received TLV is looked up this way.
                    lookupKey = ((Integer) tlvClass.getMethod((String) methodNameOut[0], null).invoke(copy, null)).intValue();
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                Object store = dekHandle;
                Object stored;
                int found;
                try {
                    Object[] args = {lookupKey};
                    stored = ((Class) ClassResolver.resolve(592, '\u1dcf', 37)).getMethod("i", int.class).invoke(store, args);
                    // A null result from the store means no value is known for this tag, and the
                    // copy is added unchanged.
                    found = stored == null ? 0 : 1;
                } catch (Throwable error) {
                    Throwable cause;
                    try {
                        byte keyByte = Connect[12];
                        Object[] nameOut = new Object[1];
                        Connect(keyByte, keyByte, keyByte, nameOut);
                        cause = (Throwable) Throwable.class.getMethod((String) nameOut[0], null).invoke(error, null);
                    } catch (Throwable lookupError) {
                        Throwable lookupCause = lookupError.getCause();
                        if (lookupCause != null) {
                            throw lookupCause;
                        }
                        throw lookupError;
                    }
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                if (found != 0) {
                    // This update of callCounter happens only for entries that were found in the
                    // store.
                    int loopCounter = indexB + 83;
                    callCounter = loopCounter % 128;
                    if ((loopCounter % 2 == 0 ? 1 : 0) == 0) {
                        try {
                            byte classKey = strings[229];
                            byte classKeyEnd = strings[104];
                            Object[] classNameOut = new Object[1];
                            decodeString(classKey, (short) (seed | 0x20), classKeyEnd, classNameOut);
                            Class<?> tlvClass = Class.forName((String) classNameOut[0]);
                            byte methodKey = (byte) -strings[51];
                            byte methodKeyEnd = strings[17];
                            Object[] methodNameOut = new Object[1];
                            decodeString(methodKey, (short) (seed | 0x11), methodKeyEnd, methodNameOut);
                            ((Integer) tlvClass.getMethod((String) methodNameOut[0], null).invoke(stored, null)).intValue();
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        try {
                            throw null;
                        } catch (Throwable error) {
                            throw error;
                        }
                    }
                    int lengthMarker;
                    try {
                        byte classKey = strings[229];
                        byte classKeyEnd = strings[104];
                        Object[] classNameOut = new Object[1];
                        decodeString(classKey, (short) (seed | 0x20), classKeyEnd, classNameOut);
                        Class<?> tlvClass = Class.forName((String) classNameOut[0]);
                        byte methodKey = (byte) -strings[51];
                        byte methodKeyEnd = strings[17];
                        Object[] methodNameOut = new Object[1];
                        decodeString(methodKey, (short) (seed | 0x11), methodKeyEnd, methodNameOut);
                        // A result of 0 from this accessor selects the zero-fill branch. Any other
                        // result copies the stored value.
                        lengthMarker = ((Integer) tlvClass.getMethod((String) methodNameOut[0], null).invoke(stored, null)).intValue() == 0 ? 15 : 91;
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    if (lengthMarker != 15) {
                        // Copy the stored value onto the rebuilt TLV
                        ByteArrayWrapper storedValue;
                        try {
                            byte classKey = strings[229];
                            byte classKeyEnd = strings[104];
                            Object[] classNameOut = new Object[1];
                            decodeString(classKey, (short) (seed | 0x20), classKeyEnd, classNameOut);
                            Class<?> tlvClass = Class.forName((String) classNameOut[0]);
                            byte methodKey = strings[86];
                            byte methodKeyEnd = strings[17];
                            Object[] methodNameOut = new Object[1];
                            decodeString(methodKey, (short) 136, methodKeyEnd, methodNameOut);
                            storedValue = (ByteArrayWrapper) tlvClass.getMethod((String) methodNameOut[0], null).invoke(stored, null);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        // The stored value is cloned before it is set, so later changes to the
                        // copy cannot reach the store's wrapper.
                        ByteArrayWrapper valueCopy = storedValue.clone();
                        try {
                            Object[] args = {valueCopy};
                            byte classKey = strings[229];
                            byte classKeyEnd = strings[104];
                            Object[] classNameOut = new Object[1];
                            decodeString(classKey, (short) (seed | 0x20), classKeyEnd, classNameOut);
                            Class<?> tlvClass = Class.forName((String) classNameOut[0]);
                            byte methodKey = strings[86];
                            byte methodKeyEnd = strings[37];
                            Object[] methodNameOut = new Object[1];
                            decodeString(methodKey, (short) 76, methodKeyEnd, methodNameOut);
                            tlvClass.getMethod((String) methodNameOut[0], ByteArrayWrapper.class).invoke(copy, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                    } else {
                        // Empty stored value: fill with zeros of the tag's minimum length
                        Tag storedTag;
                        try {
                            byte classKey = strings[229];
                            byte classKeyEnd = strings[104];
                            Object[] classNameOut = new Object[1];
                            decodeString(classKey, (short) (seed | 0x20), classKeyEnd, classNameOut);
                            Class<?> tlvClass = Class.forName((String) classNameOut[0]);
                            byte methodKey = (byte) (strings[86] - 1);
                            byte methodKeyEnd = strings[17];
                            Object[] methodNameOut = new Object[1];
                            decodeString(methodKey, tagMethodKey, methodKeyEnd, methodNameOut);
                            storedTag = (Tag) tlvClass.getMethod((String) methodNameOut[0], null).invoke(stored, null);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        // The zero-filled value has the stored tag's minimum length, for example 2
                        // zero bytes when getMinLen() returns 2. The stored tag is used here, not
                        // the received one.
                        byte[] zeroValue = new byte[storedTag.getMinLen()];
                        ByteArrayWrapper zeroWrapper = new ByteArrayWrapper(zeroValue);
                        try {
                            Object[] args = {zeroWrapper};
                            byte classKey = strings[229];
                            byte classKeyEnd = strings[104];
                            Object[] classNameOut = new Object[1];
                            decodeString(classKey, (short) (seed | 0x20), classKeyEnd, classNameOut);
                            Class<?> tlvClass = Class.forName((String) classNameOut[0]);
                            byte methodKey = strings[86];
                            byte methodKeyEnd = strings[37];
                            Object[] methodNameOut = new Object[1];
                            decodeString(methodKey, (short) 76, methodKeyEnd, methodNameOut);
                            tlvClass.getMethod((String) methodNameOut[0], ByteArrayWrapper.class).invoke(copy, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                    }
                }
                // Each copy is added once per received entry, whichever branch ran, so the list
                // sizes always match.
                rebuilt.add(copy);
            }
            // The exit update sets callCounter from indexB, in the same range as the entry update.
            int exitCounter = indexB + 49;
            callCounter = exitCounter % 128;
            int exitParity = exitCounter % 2;
            return rebuilt;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Stores a placeholder under key. Which placeholder is chosen depends on the parity of indexB
     * + 113.
     */
    private final void sendData(DataTag key) {
        try {
            int counter = indexB + 113;
            callCounter = counter % 128;
            // For example, indexB 1 gives 114, which is even and selects the first branch. indexB
            // 2 gives 115, which is odd and selects the second.
            int branch = counter % 2 == 0 ? 96 : 54;
            Class byteArrayClass = byte[].class;
            if (branch != 54) {
                try {
                    ((Class) ClassResolver.resolve(6642, '\0', 38)).getMethod("e", null).invoke(null, null);
                } catch (Throwable error) {
                    Throwable cause;
                    try {
                        byte keyByte = Connect[12];
                        Object[] nameOut = new Object[1];
                        Connect(keyByte, keyByte, keyByte, nameOut);
                        cause = (Throwable) Throwable.class.getMethod((String) nameOut[0], null).invoke(error, null);
                    } catch (Throwable lookupError) {
                        Throwable lookupCause = lookupError.getCause();
                        if (lookupCause != null) {
                            throw lookupCause;
                        }
                        throw lookupError;
                    }
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                Object store = dekHandle;
                byte[] keyBytes = key.toBytes();
                // The first branch stores an empty value with true as the last argument.
                byte[] value = new byte[0];
                try {
                    Object[] args = new Object[4];
                    args[3] = true;
                    args[2] = value;
                    args[1] = false;
                    args[0] = keyBytes;
                    Boolean stored = (Boolean) ((Class) ClassResolver.resolve(592, '\u1dcf', 37))
                            .getMethod("e", byteArrayClass, boolean.class, byteArrayClass, boolean.class).invoke(store, args);
                    // Each branch returns right after its single store call, so only one
                    // placeholder is written per call.
                    return;
                } catch (Throwable error) {
                    Throwable cause;
                    try {
                        byte keyByte = Connect[12];
                        Object[] nameOut = new Object[1];
                        Connect(keyByte, keyByte, keyByte, nameOut);
                        cause = (Throwable) Throwable.class.getMethod((String) nameOut[0], null).invoke(error, null);
                    } catch (Throwable lookupError) {
                        Throwable lookupCause = lookupError.getCause();
                        if (lookupCause != null) {
                            throw lookupCause;
                        }
                        throw lookupError;
                    }
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
            }
            try {
                ((Class) ClassResolver.resolve(6642, '\0', 38)).getMethod("e", null).invoke(null, null);
            } catch (Throwable error) {
                Throwable cause;
                try {
                    byte keyByte = Connect[12];
                    Object[] nameOut = new Object[1];
                    Connect(keyByte, keyByte, keyByte, nameOut);
                    cause = (Throwable) Throwable.class.getMethod((String) nameOut[0], null).invoke(error, null);
                } catch (Throwable lookupError) {
                    Throwable lookupCause = lookupError.getCause();
                    if (lookupCause != null) {
                        throw lookupCause;
                    }
                    throw lookupError;
                }
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            Object store = dekHandle;
            byte[] keyBytes = key.toBytes();
            // The second branch stores one zero byte with false as the last argument.
            byte[] value = new byte[1];
            try {
                Object[] args = new Object[4];
                args[3] = false;
                args[2] = value;
                args[1] = false;
                args[0] = keyBytes;
                Boolean stored = (Boolean) ((Class) ClassResolver.resolve(592, '\u1dcf', 37))
                        .getMethod("e", byteArrayClass, boolean.class, byteArrayClass, boolean.class).invoke(store, args);
                return;
            } catch (Throwable error) {
                Throwable cause;
                try {
                    byte keyByte = Connect[12];
                    Object[] nameOut = new Object[1];
                    Connect(keyByte, keyByte, keyByte, nameOut);
                    cause = (Throwable) Throwable.class.getMethod((String) nameOut[0], null).invoke(error, null);
                } catch (Throwable lookupError) {
                    Throwable lookupCause = lookupError.getCause();
                    if (lookupCause != null) {
                        throw lookupCause;
                    }
                    throw lookupError;
                }
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
        } catch (Throwable thrown) {
            // Every failure in this method is passed through rethrow, as in the other methods.
            throw rethrow(thrown);
        }
    }
}

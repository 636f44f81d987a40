/*
 * Builds a static lookup table that turns a ResourceKeys constant into a case number from 1 to 14,
 * which TerminalHashes.getHashWrapper switches on to pick one stored hash. The static block runs
 * initDecoding, sizes the table to the number of ResourceKeys constants, and then handles each of
 * fourteen constants the same way. For each one it gets an int index by reflectively invoking a
 * no-argument ResourceKeys method whose name decodeString produces, and stores the case number at
 * that index. Slots that are never written stay 0. A NoSuchFieldError skips only its own constant,
 * and any other failure leaves the initializer through sneakyThrow.
 */
package com.sylatix.terminalsdk.internal;

/*
    Maps each ResourceKeys constant to the case number used by
    TerminalHashes.getHashWrapper(). The index of a constant is read
    through a reflective call whose method name is decoded at runtime.
 */
class HashTypeSwitchMap {

    //values used for decoding
    public static byte[] encodedBytes = null;
    /**
     * Set once to 16 in the static block; nothing in this class reads it.
     */
    public static final int keyVersion;
    /**
     * Indexed by the int that the reflective call returns for a ResourceKeys constant. Each case
     * number here must match the case in getHashWrapper that reads the corresponding hash field.
     * Package-private so that TerminalHashes can read it directly.
     */
    static final int[] $SwitchMap$com$mastercard$terminalsdk$internal$ResourceKeys;

    static {
        // The outer try catches every Throwable, including checked ones rethrown from the
        // reflection block. A static initializer cannot declare those, so sneakyThrow passes them
        // on unchanged.
        try {
            // Runs first so that encodedBytes holds an array before any decodeString call reads
            // it.
            initDecoding();
            keyVersion = 16;
            // One slot per ResourceKeys constant; any entry not set below keeps the Java default
            // of 0, which getHashWrapper treats as its default case.
            $SwitchMap$com$mastercard$terminalsdk$internal$ResourceKeys = new int[ResourceKeys.values().length];
            try {
                // Each following block repeats one pattern for one constant: decode the method
                // name, invoke it on the constant to get an index, and record the block's case
                // number there. CAP_KEYS gets case 1.
                ResourceKeys key = ResourceKeys.CAP_KEYS;
                int keyIndex;
                try {
                    // All three seeds are 0 in every block, so each call decodes the same name.
                    // result is a one-element holder because decodeString returns void.
                    byte start = 0;
                    byte seed = start;
                    Object[] result = new Object[1];
                    decodeString(start, seed, seed, result);
                    // getMethod with null parameter types finds a public no-argument method; the
                    // Integer it returns is unboxed into keyIndex.
                    keyIndex = (Integer) ResourceKeys.class.getMethod((String) result[0], (Class[]) null).invoke(key, (Object[]) null);
                } catch (Throwable e) {
                    // Method.invoke wraps an exception thrown by the target in
                    // InvocationTargetException. Rethrowing the cause surfaces the underlying
                    // exception, and a throwable with no cause is rethrown as is.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Case 1 makes getHashWrapper return mCapKeysHash for this key.
                $SwitchMap$com$mastercard$terminalsdk$internal$ResourceKeys[keyIndex] = 1;
            } catch (NoSuchFieldError e) {
            }
            // If a constant referenced here no longer exists at run time, the JVM raises
            // NoSuchFieldError, and the empty catch skips just that block.
            // CERTIFICATE_REVOCATION_LIST gets case 2.
            try {
                ResourceKeys key = ResourceKeys.CERTIFICATE_REVOCATION_LIST;
                int keyIndex;
                try {
                    byte start = 0;
                    byte seed = start;
                    Object[] result = new Object[1];
                    decodeString(start, seed, seed, result);
                    keyIndex = (Integer) ResourceKeys.class.getMethod((String) result[0], (Class[]) null).invoke(key, (Object[]) null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Case 2 selects mCertificateRevocationListHash in getHashWrapper.
                $SwitchMap$com$mastercard$terminalsdk$internal$ResourceKeys[keyIndex] = 2;
            } catch (NoSuchFieldError e) {
            }
            try {
                ResourceKeys key = ResourceKeys.READER_PROFILE;
                int keyIndex;
                try {
                    byte start = 0;
                    byte seed = start;
                    Object[] result = new Object[1];
                    decodeString(start, seed, seed, result);
                    keyIndex = (Integer) ResourceKeys.class.getMethod((String) result[0], (Class[]) null).invoke(key, (Object[]) null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Case 3 selects mReaderProfileHash in getHashWrapper.
                $SwitchMap$com$mastercard$terminalsdk$internal$ResourceKeys[keyIndex] = 3;
            } catch (NoSuchFieldError e) {
            }
            try {
                ResourceKeys key = ResourceKeys.READER_INIT;
                int keyIndex;
                try {
                    byte start = 0;
                    byte seed = start;
                    Object[] result = new Object[1];
                    decodeString(start, seed, seed, result);
                    keyIndex = (Integer) ResourceKeys.class.getMethod((String) result[0], (Class[]) null).invoke(key, (Object[]) null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Case 4 selects mReaderInitHash in getHashWrapper.
                $SwitchMap$com$mastercard$terminalsdk$internal$ResourceKeys[keyIndex] = 4;
            } catch (NoSuchFieldError e) {
            }
            try {
                ResourceKeys key = ResourceKeys.READER_DATA;
                int keyIndex;
                try {
                    byte start = 0;
                    byte seed = start;
                    Object[] result = new Object[1];
                    decodeString(start, seed, seed, result);
                    keyIndex = (Integer) ResourceKeys.class.getMethod((String) result[0], (Class[]) null).invoke(key, (Object[]) null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                $SwitchMap$com$mastercard$terminalsdk$internal$ResourceKeys[keyIndex] = 5;
            } catch (NoSuchFieldError e) {
            }
            try {
                ResourceKeys key = ResourceKeys.READER_ACTIVATE;
                int keyIndex;
                try {
                    byte start = 0;
                    byte seed = start;
                    Object[] result = new Object[1];
                    decodeString(start, seed, seed, result);
                    keyIndex = (Integer) ResourceKeys.class.getMethod((String) result[0], (Class[]) null).invoke(key, (Object[]) null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                $SwitchMap$com$mastercard$terminalsdk$internal$ResourceKeys[keyIndex] = 6;
            } catch (NoSuchFieldError e) {
            }
            try {
                ResourceKeys key = ResourceKeys.V3_DATA_DICTIONARY;
                int keyIndex;
                try {
                    byte start = 0;
                    byte seed = start;
                    Object[] result = new Object[1];
                    decodeString(start, seed, seed, result);
                    keyIndex = (Integer) ResourceKeys.class.getMethod((String) result[0], (Class[]) null).invoke(key, (Object[]) null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Case 7 selects mV3DataDictionaryHash in getHashWrapper.
                $SwitchMap$com$mastercard$terminalsdk$internal$ResourceKeys[keyIndex] = 7;
            } catch (NoSuchFieldError e) {
            }
            try {
                ResourceKeys key = ResourceKeys.TERMINAL_DICTIONARY;
                int keyIndex;
                try {
                    byte start = 0;
                    byte seed = start;
                    Object[] result = new Object[1];
                    decodeString(start, seed, seed, result);
                    keyIndex = (Integer) ResourceKeys.class.getMethod((String) result[0], (Class[]) null).invoke(key, (Object[]) null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                $SwitchMap$com$mastercard$terminalsdk$internal$ResourceKeys[keyIndex] = 8;
            } catch (NoSuchFieldError e) {
            }
            try {
                ResourceKeys key = ResourceKeys.EMV_DATA_DICTIONARY;
                int keyIndex;
                try {
                    byte start = 0;
                    byte seed = start;
                    Object[] result = new Object[1];
                    decodeString(start, seed, seed, result);
                    keyIndex = (Integer) ResourceKeys.class.getMethod((String) result[0], (Class[]) null).invoke(key, (Object[]) null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                $SwitchMap$com$mastercard$terminalsdk$internal$ResourceKeys[keyIndex] = 9;
            } catch (NoSuchFieldError e) {
            }
            try {
                ResourceKeys key = ResourceKeys.DEFAULT_TERMINAL_DATA;
                int keyIndex;
                try {
                    byte start = 0;
                    byte seed = start;
                    Object[] result = new Object[1];
                    decodeString(start, seed, seed, result);
                    keyIndex = (Integer) ResourceKeys.class.getMethod((String) result[0], (Class[]) null).invoke(key, (Object[]) null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                $SwitchMap$com$mastercard$terminalsdk$internal$ResourceKeys[keyIndex] = 10;
            } catch (NoSuchFieldError e) {
            }
            try {
                ResourceKeys key = ResourceKeys.NON_V3_TAG_NAMES;
                int keyIndex;
                try {
                    byte start = 0;
                    byte seed = start;
                    Object[] result = new Object[1];
                    decodeString(start, seed, seed, result);
                    keyIndex = (Integer) ResourceKeys.class.getMethod((String) result[0], (Class[]) null).invoke(key, (Object[]) null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                $SwitchMap$com$mastercard$terminalsdk$internal$ResourceKeys[keyIndex] = 11;
            } catch (NoSuchFieldError e) {
            }
            try {
                ResourceKeys key = ResourceKeys.EXCEPTION_FILE;
                int keyIndex;
                try {
                    byte start = 0;
                    byte seed = start;
                    Object[] result = new Object[1];
                    decodeString(start, seed, seed, result);
                    keyIndex = (Integer) ResourceKeys.class.getMethod((String) result[0], (Class[]) null).invoke(key, (Object[]) null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Case 12 selects mExceptionFileHash, while case 13 below selects
                // mReferenceTagsHash; these do not follow the field declaration order.
                $SwitchMap$com$mastercard$terminalsdk$internal$ResourceKeys[keyIndex] = 12;
            } catch (NoSuchFieldError e) {
            }
            try {
                ResourceKeys key = ResourceKeys.REFERENCE_TAGS;
                int keyIndex;
                try {
                    byte start = 0;
                    byte seed = start;
                    Object[] result = new Object[1];
                    decodeString(start, seed, seed, result);
                    keyIndex = (Integer) ResourceKeys.class.getMethod((String) result[0], (Class[]) null).invoke(key, (Object[]) null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                $SwitchMap$com$mastercard$terminalsdk$internal$ResourceKeys[keyIndex] = 13;
            } catch (NoSuchFieldError e) {
            }
            try {
                ResourceKeys key = ResourceKeys.ADDITIONAL_INFO;
                int keyIndex;
                try {
                    byte start = 0;
                    byte seed = start;
                    Object[] result = new Object[1];
                    decodeString(start, seed, seed, result);
                    keyIndex = (Integer) ResourceKeys.class.getMethod((String) result[0], (Class[]) null).invoke(key, (Object[]) null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Case 14, the highest number written, selects mAdditionalInformation.
                $SwitchMap$com$mastercard$terminalsdk$internal$ResourceKeys[keyIndex] = 14;
            } catch (NoSuchFieldError e) {
            }
        } catch (Throwable undeclared) {
            // sneakyThrow never returns. Writing throw before it lets Java see that the block ends
            // here, so the final fields need no assignment on this path.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Decodes the method name used for the reflective lookups above.
     */
    private static void decodeString(int valueSeed, byte startSeed, short lengthSeed, Object[] result) {
        // The seeds shift the starting table position, the output length and the first byte value.
        // With the zero seeds used above, length is 7 - 0 * 2 = 7 bytes.
        int initial_i = 3 - startSeed * 2;
        int length = 7 - lengthSeed * 2;
        byte[] OBJ = encodedBytes;
        int k = valueSeed * 4 + 111;
        byte[] bArr = new byte[length];
        int last = length - 1;
        int i;
        // When encodedBytes is null, the first value is shifted by initial_i - 1 before the loop;
        // otherwise it is used as is.
        if (OBJ == null) {
            k = initial_i + k - 1;
            i = -1;
        } else {
            i = -1;
        }
        while (true) {
            i++;
            // Each pass keeps the low eight bits of k. The next byte is the current one plus the
            // table entry at the advanced cursor, minus 1, so with seed 0 byte n+1 uses
            // encodedBytes[4 + n].
            bArr[i] = (byte) k;
            if (i == last) {
                // String(byte[], int hibyte) with hibyte 0 makes each char equal to its byte's
                // unsigned value, with no charset involved.
                result[0] = new String(bArr, 0);
                return;
            }
            initial_i++;
            k = k + OBJ[initial_i] - 1;
        }
    }

    /**
     * Replaces the null default with an empty array; the static block calls this before decoding.
     */
    static void initDecoding() {
        encodedBytes = new byte[]{};
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown unchanged
        // while no caller has to declare it. The RuntimeException return type only lets callers
        // write throw sneakyThrow(...).
        throw (T) thrown;
    }
}

/*
 * Holds one hash string per terminal resource, each named for JSON by a Gson SerializedName
 * annotation, and returns one as a ByteArrayWrapper for a given ResourceKeys constant.
 * getHashWrapper gets an index for the key through a reflective call whose method name
 * decodeString produces, reads the case number at that index in HashTypeSwitchMap's table, and
 * switches on it to pick a field. A key with case 0 keeps a fallback string built by decodeChars.
 * The static counters branchCounter and branchState are rewritten by modular arithmetic on several
 * paths and are shared by every instance.
 */
package com.sylatix.terminalsdk.internal;

import com.google.gson.annotations.SerializedName;
import com.sylatix.terminalsdk.utility.ByteArrayWrapper;

/**
 * Contains the hashes of the terminal resources.
 */
final class TerminalHashes {


    /**
     * decodeChars takes its decoding path only while branchCounter + 59 is odd, which holds for
     * the initial 0.
     */
    private static int branchCounter = 0;
    private static int branchState = 1;
    /**
     * With useByteInput true, decodeChars reads the byte input. With it false, this flag picks the
     * char input, and with both false the int array is used.
     */
    private static boolean useCharInput = true;
    private static boolean useByteInput = true;
    //values used for decoding
    public static final int keyVersion;
    public static byte[] encodedBytes = null;
    /**
     * Lookup table for decodeChars; each mapped input value indexes it, and keyOffset is
     * subtracted from the char found.
     */
    private static char[] keyChars = {234};
    private static int keyOffset = 186;

    static {
        // Assigns encodedBytes before any decoding, whichever static method runs first.
        initDecoding();
        keyVersion = 34;
    }

    /**
     * The hash of the v3 data dictionary.
     */
    @SerializedName("v3DataDictionary")
    private String mV3DataDictionaryHash;

    /**
     * The hash of the terminal dictionary.
     */
    @SerializedName("terminalDictionary")
    private String mTerminalDictionaryHash;

    /**
     * The hash of the EMV data dictionary.
     */
    @SerializedName("emvDataDictionary")
    private String mEmvDataDictionaryHash;

    /**
     * The hash of the default terminal data.
     */
    @SerializedName("defaultTerminalData")
    private String mDefaultTerminalDataHash;

    /**
     * The hash of the reader profile.
     */
    @SerializedName("readerProfile")
    private String mReaderProfileHash;

    /**
     * The hash of the CA public keys.
     */
    @SerializedName("capKeys")
    private String mCapKeysHash;

    /**
     * The hash of the non-v3 tag names.
     */
    @SerializedName("nonv3TagNames")
    private String mNonV3TagNamesHash;

    /**
     * The hash of the reader's initial data.
     */
    @SerializedName("readerInit")
    private String mReaderInitHash;

    /**
     * The hash of the reader activation data.
     */
    @SerializedName("rederActivate")
    private String mReaderActivateHash;

    /**
     * The hash of the reader data.
     */
    @SerializedName("readerData")
    private String mReaderDataHash;

    /**
     * The hash of the certificate revocation list.
     */
    @SerializedName("certificateRevocationList")
    private String mCertificateRevocationListHash;


    /**
     * The hash of the reference tags.
     */
    @SerializedName("referenceTags")
    private String mReferenceTagsHash;

    /**
     * The hash of the exception file.
     */
    @SerializedName("exceptionFile")
    private String mExceptionFileHash;


    /**
     * The hash of the additional information.
     */
    @SerializedName("additionalInfo")
    private String mAdditionalInformation;

    /**
     * Decodes the method name used for the reflective lookup in getHashWrapper.
     */
    private static void decodeString(byte start, short seed, short lengthSeed, Object[] result) {
        // With the zero seeds getHashWrapper passes, length is 7. Unlike the two switch-map
        // decoders, each byte after the first is the previous byte minus the table entry and minus
        // 1.
        int value = 111 - seed * 4;
        int length = 7 - lengthSeed * 2;
        int acc = 4 - start * 4;
        byte[] source = encodedBytes;
        byte[] bArr = new byte[length];
        int last = length - 1;
        // The labeled block lets a one-byte result leave straight to building the String, without
        // entering the loop.
        decode: {
            int delta;
            int index;
            int cursor;
            // When encodedBytes is null, the loop writes index 0 itself, starting from acc with
            // value as the first delta, so the first byte is acc - value - 1 rather than value.
            if (source == null) {
                delta = value;
                index = 0;
                cursor = acc;
            } else {
                index = 0;
                bArr[index] = (byte) value;
                if (index == last) {
                    break decode;
                }
                index++;
                // The first delta read is encodedBytes[4] for start 0. The cursor then steps one
                // entry per byte.
                delta = source[acc];
                cursor = acc;
                acc = value;
            }
            while (true) {
                cursor++;
                acc = acc + -delta - 1;
                bArr[index] = (byte) acc;
                if (index == last) {
                    break;
                }
                index++;
                delta = source[cursor];
            }
        }
        // The hibyte 0 constructor makes each char equal to the unsigned byte value.
        result[0] = new String(bArr, 0);
    }

    /**
     * Builds a String by walking the input from its last element to its first. Each element is
     * shifted by i3, which is added for bytes and subtracted for chars and ints. The shifted value
     * indexes keyChars, and keyOffset is subtracted from the char found.
     */
    private static String decodeChars(int[] iArr, String str, String str2, int i3) {
        try {
            Object byteSource = str2;
            Object charSource = str;
            int i2 = branchCounter + 59;
            branchState = i2 % 128;
            // When branchCounter + 59 is even, control skips to the throw null below.
            if (i2 % 2 != 0) {
                // ISO-8859-1 turns each char up to 255 into one byte of the same value. Java bytes
                // are signed, so values from 128 to 255 are negative before i3 is added.
                byte[] bytes = (byte[]) (str2 != null ? str2.getBytes("ISO-8859-1") : byteSource);
                if (str != null) {
                    int i6 = branchState + 39;
                    branchCounter = i6 % 128;
                    int i7 = i6 % 2;
                    charSource = str.toCharArray();
                }
                char[] chars = (char[]) charSource;
                char[] cArr2 = keyChars;
                int i8 = keyOffset;
                boolean fromBytes = useByteInput;
                int i = 0;
                // Byte input wins whenever useByteInput is set; the char and int paths are reached
                // only after it is cleared.
                if (!fromBytes) {
                    if (!useCharInput) {
                        int length = iArr.length;
                        char[] cArr3 = new char[length];
                        while (i < length) {
                            // Same mapping as the char path, but reads the int array, so iArr must
                            // be non-null here.
                            cArr3[i] = (char) (cArr2[iArr[(length - 1) - i] - i3] - i8);
                            i++;
                            int i13 = branchCounter + 103;
                            branchState = i13 % 128;
                            int i14 = i13 % 2;
                        }
                        return new String(cArr3);
                    }
                    int length = chars.length;
                    char[] cArr3 = new char[length];
                    for (int i11 = 0; i11 < length; i11++) {
                        cArr3[i11] = (char) (cArr2[chars[(length - 1) - i11] - i3] - i8);
                    }
                    return new String(cArr3);
                }
                // These counter updates change only branchState and do not affect the returned
                // string.
                int i9 = branchCounter + 97;
                branchState = i9 % 128;
                int i10 = i9 % 2;
                int length = bytes.length;
                char[] cArr3 = new char[length];
                for (; i < length; i++) {
                    cArr3[i] = (char) (cArr2[bytes[(length - 1) - i] + i3] - i8);
                }
                return new String(cArr3);
            }
            // throw null raises a NullPointerException, which the catch below rethrows through
            // sneakyThrow.
            throw null;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    static void initDecoding() {
        encodedBytes = new byte[]{};
    }

    /**
     * Get the stored hash for the resource described by the given key.
     */
    public final ByteArrayWrapper getHashWrapper(ResourceKeys key) {
        try {
            int i = branchCounter + 47;
            branchState = i % 128;
            int i3 = i % 2;
            String hashString = decodeChars(null, null, "\u0081\u0081\u0081\u0081", 127).intern();
            // The first access runs HashTypeSwitchMap's static block, so any failure there
            // surfaces from this call.
            int[] switchMap = HashTypeSwitchMap.$SwitchMap$com$mastercard$terminalsdk$internal$ResourceKeys;
            int keyIndex;
            try {
                byte start = 0;
                byte seed = start;
                Object[] result = new Object[1];
                // The index must equal the one HashTypeSwitchMap obtained for the same key, or the
                // switch would read another key's slot. The name decoded here therefore has to
                // match the one used there.
                decodeString(start, seed, seed, result);
                keyIndex = (Integer) ResourceKeys.class.getMethod((String) result[0], (Class[]) null).invoke(key, (Object[]) null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // A returned index outside the table size would throw ArrayIndexOutOfBoundsException
            // here.
            switch (switchMap[keyIndex]) {
                case 1: {
                    // This case also rewrites branchCounter, which changes whether later
                    // decodeChars calls take the decoding path.
                    hashString = mCapKeysHash;
                    int i4 = branchState + 117;
                    branchCounter = i4 % 128;
                    int i5 = i4 % 2;
                    break;
                }
                case 2: {
                    // This case rewrites branchState only; cases 3 to 14 change neither counter.
                    hashString = mCertificateRevocationListHash;
                    int i6 = branchCounter + 55;
                    branchState = i6 % 128;
                    int i7 = i6 % 2;
                    break;
                }
                case 3:
                    hashString = mReaderProfileHash;
                    break;
                case 4:
                    hashString = mReaderInitHash;
                    break;
                case 5:
                    hashString = mReaderDataHash;
                    break;
                case 6:
                    hashString = mReaderActivateHash;
                    break;
                case 7:
                    hashString = mV3DataDictionaryHash;
                    break;
                case 8:
                    hashString = mTerminalDictionaryHash;
                    break;
                case 9:
                    hashString = mEmvDataDictionaryHash;
                    break;
                case 10:
                    hashString = mDefaultTerminalDataHash;
                    break;
                case 11:
                    hashString = mNonV3TagNamesHash;
                    break;
                case 12:
                    hashString = mExceptionFileHash;
                    break;
                case 13:
                    hashString = mReferenceTagsHash;
                    break;
                case 14:
                    hashString = mAdditionalInformation;
                    break;
                default:
                    break;
            }
            // A field that was never assigned is null at this point and is passed to
            // ByteArrayWrapper unchanged.
            return new ByteArrayWrapper(hashString);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }


    @Override
    public final String toString() {
        // Returns Object's toString unchanged; the counter updates around it only alter
        // branchState.
        int i = branchCounter + 123;
        branchState = i % 128;
        int i3 = i % 2;
        String it = super.toString();
        int i4 = branchCounter + 119;
        branchState = i4 % 128;
        int i5 = i4 % 2;
        return it;
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Rethrows the throwable unchanged through an erased cast so that getHashWrapper can throw
        // checked exceptions without declaring them.
        throw (T) thrown;
    }

}

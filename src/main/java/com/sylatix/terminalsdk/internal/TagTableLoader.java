/*
 * Turns a JSON dictionary into a map of Tag objects. buildTagMap has Gson read the stream into
 * DictionaryPayload and takes its entry list. For each TagEntry it makes reflective static calls
 * whose class and method names decodeString produces from encodedBytes: one turns the tag string
 * into bytes, one turns a non-null update list into Tag.SourceSignal values, and one turns the
 * bytes into the integer map key. Each reflective failure is unwrapped to its cause and, like any
 * other throwable, rethrown unchanged through sneakyThrow. The static counters index and counter
 * are rewritten along the way.
 */
package com.sylatix.terminalsdk.internal;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.sylatix.terminalsdk.emv.Tag;
import com.sylatix.terminalsdk.exception.ExceptionCode;
import com.sylatix.terminalsdk.exception.LibraryUncheckedException;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

final class TagTableLoader {

    public static byte[] encodedBytes = null;

    public static int encodedOffset = 0;

    static {
        TagTableLoader.initEncodedBytes();
    }
    // state counters advanced by every call
    private static int index = 0;
    private static int counter = 1;

    // decodes a string from encodedBytes and writes it to next[0]
    private static void decodeString(int size, byte key, int encIndex, Object[] next) {
        // Output length drops by two for each unit of size; a size of 3 gives 40 characters.
        int length = 46 - size * 2;
        int value = 115 - key;
        byte[] source = encodedBytes;
        // Because position is incremented at the top of the loop, the first byte read is
        // source[encIndex + 5]. The first character is 115 minus key, and each later one is the
        // previous value minus that byte minus 2.
        int position = encIndex + 4;
        byte[] b = new byte[length];
        int i = 0;
        if (source == null) {
            value = position + -value - 2;
        }

        while (true) {
            position++;
            int count = i + 1;
            b[i] = (byte) value;

            if (count == length) {
                // This String constructor with high byte 0 maps each byte to the character of its
                // unsigned value.
                next[0] = new String(b, 0);
                return;
            }
            value = value + -source[position] - 2;
            i = count;
        }
    }

    private static final ArrayList<TagEntry> parseDictionary(BufferedReader bufferedReader) throws LibraryUncheckedException {

        DictionaryPayload dictionaryPayload;
        try {
            Gson gson = new Gson();
            dictionaryPayload = gson.fromJson(bufferedReader, DictionaryPayload.class);
        } catch (JsonIOException jsonIOException) {
            throw new LibraryUncheckedException(ExceptionCode.X0132);
        } catch (JsonSyntaxException jsonSyntaxException) {
            throw new LibraryUncheckedException(ExceptionCode.X0133);
        }

        counter = (index + 61) % 128;

        // Throws X6F31 when the JSON has no dataDictionary list and X6F32 when the list is empty,
        // so an accepted dictionary holds at least one entry.
        ArrayList<TagEntry> dictionary = dictionaryPayload.getDataDictionary();

        int n2 = counter + 0x41;
        index = n2 % 128;

        if (n2 % 2 == 0) {
            return dictionary;
        }
        throw new ArithmeticException();
    }

    protected static final HashMap<Integer, Tag> buildTagMap(BufferedReader bufferedReader) throws LibraryUncheckedException {
        try {
            HashMap<Integer, Tag> hashMap = new HashMap<>();
            Iterator<TagEntry> iterator = TagTableLoader.parseDictionary(bufferedReader).iterator();

            index = (counter + 0x35) % 128;

            while (iterator.hasNext()) {
                index = (counter + 0x67) % 128;

                TagEntry tagEntry = iterator.next();
                String tagName = tagEntry.getTag();
                byte[] encoded = encodedBytes;
                byte[] tagValue;
                try {
                    Object[] nextDecode = new Object[1];
                    decodeString(encoded[5], (byte) (encoded[5] | 0x10), encoded[31], nextDecode);
                    Class<?> tagClass = Class.forName((String) nextDecode[0]);
                    nextDecode = new Object[1];
                    decodeString(encoded[11], encoded[24], (byte) (encoded[24] << 2), nextDecode);
                    tagValue = (byte[]) tagClass.getMethod((String) nextDecode[0], String.class).invoke(null, new Object[]{tagName});
                } catch (Throwable throwable) {
                    // Reflection wraps exceptions from the invoked method in
                    // InvocationTargetException, and rethrowing the cause passes the original
                    // error to the caller.
                    Throwable throwable2 = throwable.getCause();
                    if (throwable2 != null) {
                        throw throwable2;
                    }
                    throw throwable;
                }

                // Enum.valueOf throws when the format text matches no Tag.Format constant or is
                // null, and the outer catch lets that exception propagate unchanged.
                Tag.Format format = Tag.Format.valueOf(tagEntry.getFormat());
                String[] update = tagEntry.getUpdate();
                Tag tag;
                // Entries with an update list get a Tag that also carries the converted signals;
                // the others use the constructor without them.
                if (update != null) {
                    Object signals;
                    try {
                        Object[] nextDecode = new Object[1];
                        decodeString(encoded[5], (byte) (encoded[5] | 0x10), encoded[31], nextDecode);
                        Class<?> tagClass = Class.forName((String) nextDecode[0]);
                        nextDecode = new Object[1];
                        decodeString(encoded[42], encoded[5], (byte) (encoded[5] | 0x3f), nextDecode);
                        signals = tagClass.getMethod((String) nextDecode[0], String[].class, Class.class).invoke(null, new Object[]{update, Tag.SourceSignal.class});
                    } catch (Throwable throwable) {
                        Throwable throwable2 = throwable.getCause();
                        if (throwable2 != null) {
                            throw throwable2;
                        }
                        throw throwable;
                    }
                    Tag.SourceSignal[] tagArray2 = (Tag.SourceSignal[]) signals;
                    tag = new Tag(tagValue, format, tagEntry.getMinLen(), tagEntry.getMaxLen(), tagEntry.getName(), tagEntry.getTemplate(), tagEntry.getBlockSize(), tagArray2, tagEntry.getError());
                    counter = (index + 0x65) % 128;
                } else {
                    tag = new Tag(tagValue, format, tagEntry.getMinLen(), tagEntry.getMaxLen(), tagEntry.getName(), tagEntry.getTemplate(), tagEntry.getBlockSize(), tagEntry.getError());
                    index = (counter + 0x2f) % 128;
                }

                int key;
                try {
                    Object[] nextDecode = new Object[1];
                    decodeString(encoded[5], (byte) (encoded[5] | 0x10), encoded[31], nextDecode);
                    Class<?> tagClass = Class.forName((String) nextDecode[0]);
                    nextDecode = new Object[1];
                    decodeString((byte) (encodedOffset & 0x54), encoded[57], (byte) (encoded[2] - 1), nextDecode);
                    key = (Integer) tagClass.getMethod((String) nextDecode[0], byte[].class).invoke(null, new Object[]{tagValue});
                } catch (Throwable throwable) {
                    Throwable throwable2 = throwable.getCause();
                    if (throwable2 != null) {
                        throw throwable2;
                    }
                    throw throwable;
                }

                // Entries whose tags produce the same key overwrite each other, so the last one in
                // the list wins.
                hashMap.put(key, tag);
                index = (counter + 0xb) % 128;
            }

            index = (counter + 0x51) % 128;

            return hashMap;
        } catch (Throwable throwable) {
            // Checked and unchecked throwables, including LibraryUncheckedException from parsing,
            // leave the method exactly as they were thrown.
            throw sneakyThrow(throwable);
        }
    }

    static void initEncodedBytes() {
        encodedBytes = new byte[]{};
        // encodedOffset becomes 184, and 184 masked with 0x54 gives 16, the size passed for the
        // key method name, which makes that name 14 characters long.
        encodedOffset = -72 + 256;
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gson target whose dataDictionary field receives the JSON array of entries.
     */
    class DictionaryPayload {

        private static int cursor = 1;

        private static int phase;

        public ArrayList<TagEntry> dataDictionary;

        public ArrayList<TagEntry> getDataDictionary() throws LibraryUncheckedException {
            int n2 = cursor + 89;

            phase = n2 % 128;

            // Only an even sum reaches the checks and the return; with cursor 1 the sum is 90.
            if (n2 % 2 == 0) {
                ArrayList<TagEntry> dataDictionary = this.dataDictionary;
                if (dataDictionary == null) {
                    throw new LibraryUncheckedException(ExceptionCode.X6F31);
                }
                if (dataDictionary.size() == 0) {
                    throw new LibraryUncheckedException(ExceptionCode.X6F32);
                }
                phase = (cursor + 0x65) % 128;
                return dataDictionary;
            }

            throw null;
        }
    }
}

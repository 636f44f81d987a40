/*
 * Holds one AID's profile, read by Gson through the SerializedName fields, and turns its list of
 * data entries into a working TlvList of BER-TLVs plus a second list of TLVs set aside.
 * resolveTlvs reads each entry of mData, looks it up in ProfileStore and fills both lists. Some of
 * its steps are reflective calls whose class and method names decodeIdentifier builds from
 * stringData. Until resolveTlvs has run, getTlvs and getRejectedTlvs hand out empty lists and
 * cloneDeep fails. The static counters branchState and branchStep are shared by every instance,
 * and most methods advance them modulo 128.
 */
package com.sylatix.terminalsdk.internal;

import com.google.gson.annotations.SerializedName;
import com.sylatix.terminalsdk.emv.Tag;
import com.sylatix.terminalsdk.iso8825.BerTlv;
import com.sylatix.terminalsdk.iso8825.TlvList;
import com.sylatix.terminalsdk.utility.ByteArrayWrapper;

import java.util.ArrayList;
import java.util.Iterator;

public final class AidProfile implements Cloneable
{

    /**
     * Byte source for decodeIdentifier, which resolveTlvs reads at fixed indexes to get the start,
     * length and base arguments. It is public and static, so one array serves every instance.
     */
    public static byte[] stringData;
    public static int stringSeed;

    private static short[] shortTable;
    /**
     * Set as (other counter + constant) % 128, so it stays in 0..127; its parity picks the path
     * taken in several methods.
     */
    private static int branchState;
    private static int branchStep;
    private static int charOffset;
    private static byte[] byteTable;
    private static int tableOffset;
    private static int lengthOffset;

    /**
     * Entries read by resolveTlvs: either the name of a ProfileStore list, or a name and a value
     * string joined by the separator that decodeString yields.
     */
    @SerializedName("data")
    private String[] mData;
    @SerializedName("product")
    private String mProduct;

    @SerializedName("kernelID")
    private String mKernelID;

    @SerializedName("asi")
    private boolean mApplicationSelectionIndicator;
    @SerializedName("aid")
    private String mAid;

    @SerializedName("minlen")
    private int mMinimumlength;


    /**
     * Working list built by resolveTlvs; it stays null until that call finishes, and until then
     * getTlvs hands out a fresh empty list instead.
     */
    private TlvList tlvs;
    /**
     * TLVs whose tag has no format; resolveTlvs replaces it with a new empty list at the start of
     * each call.
     */
    private TlvList rejectedTlvs;

    static {
        // Runs before the other assignments, so stringData is set before any decodeIdentifier call
        // made after class loading.
        initStringData();
        branchState = 0;
        branchStep = 1;
        charOffset = 892999773;
        byteTable = new byte[]{0};
        tableOffset = -2064668330;
        lengthOffset = 65;
    }

    // Decodes a class or method name from stringData.
    private static void decodeIdentifier(short start, short lengthDelta, int base, Object[] out) {
        // The output length is 46 - lengthDelta, so lengthDelta 41 gives five bytes. The first
        // byte is base + 99, and each later byte adds data[position] - 2 to the one before,
        // reading data forward from start + 5. The String constructor that takes a high byte, here
        // 0, turns each byte into a char from 0 to 255.
        byte[] data = stringData;
        int position = start + 4;
        int value = base + 99;
        int length = 46 - lengthDelta;
        byte[] result = new byte[length];
        int last = length - 1;
        int count;
        if (data == null) {
            count = 0;
            value = value + position - 2;
        } else {
            count = 0;
        }
        while (true) {
            result[count] = (byte) value;
            if (count == last) {
                out[0] = new String(result, 0);
                return;
            }
            position++;
            count++;
            value = value + data[position] - 2;
        }
    }

    // Decodes a string from the static byte or short table.
    private static String decodeString(short delta, int index, byte mask, int firstChar, int lengthBase) {
        // The length is lengthBase + lengthOffset (65), so a lengthBase of -60 gives five chars.
        // The first char is firstChar + charOffset, and each later char adds (table value + delta)
        // XOR mask to the char before. byteTable is read whenever it is non-null, shortTable
        // otherwise.
        StringBuilder builder = new StringBuilder();
        int offset = lengthOffset;
        int length = lengthBase + offset;
        int lengthFromTable;
        if (length != -1) {
            lengthFromTable = 0;
        } else {
            int step = branchStep + 97;
            branchState = step % 128;
            int parity = step % 2;
            lengthFromTable = 1;
        }
        // Only when the computed length is -1 is it replaced by the table entry at tableOffset +
        // index plus lengthOffset.
        if ((lengthFromTable == 0 ? 82 : 56) != 82) {
            byte[] bytes = byteTable;
            if ((bytes == null ? 66 : 68) != 68) {
                length = (short) (shortTable[tableOffset + index] + offset);
            } else {
                length = (byte) (bytes[tableOffset + index] + offset);
            }
        }
        // A length of zero or less returns an empty string.
        if ((length <= 0 ? 64 : 40) != 64) {
            // The table walk starts at index + tableOffset + length - 2, one slot higher when the
            // length came from the table, and moves down one slot per char.
            int position = index + length - 2 + tableOffset + ((lengthFromTable == 0 ? 31 : 8) != 31 ? 1 : 0);
            char current = (char) (firstChar + charOffset);
            builder.append(current);
            int count = 1;
            while ((count >= length ? 23 : 33) == 33) {
                int step = branchState + 87;
                branchStep = step % 128;
                if ((step % 2 != 0 ? 1 : 0) == 1) {
                    byte[] bytes = byteTable;
                    int next;
                    short value;
                    if (bytes != null) {
                        next = position - 1;
                        value = (byte) (bytes[position] + delta);
                    } else {
                        short[] shorts = shortTable;
                        next = position - 1;
                        value = (short) (shorts[position] + delta);
                    }
                    current += value ^ mask;
                    position = next;
                    builder.append(current);
                    count++;
                    continue;
                }
                throw new NullPointerException();
            }
        }
        return builder.toString();
    }

    /**
     * Reassigns both public statics, so calling it again resets stringData for every later
     * decodeIdentifier call.
     */
    static void initStringData() {
        stringData = new byte[]{};
        stringSeed = 192;
    }

    /**
     * Walks mData in order and appends to a new list named after mAid. tlvs is assigned only after
     * the last entry, so an exception midway leaves the previous working list in place while
     * rejectedTlvs has already been replaced. A null mData throws at array.length, and every
     * failure, including causes unwrapped from reflective calls, leaves undeclared through
     * rethrow.
     */
    protected final void resolveTlvs() {
        try {
            ProfileStore store = ProfileStore.getInstance();
            // String.valueOf turns a null mAid into the list name "null" instead of throwing.
            String name = String.valueOf(mAid);
            ArrayList<BerTlv> aidEntries = new ArrayList<>();
            TlvList aidTlvlist = new TlvList(name, aidEntries);
            ArrayList<BerTlv> rejectedEntries = new ArrayList<>();
            this.rejectedTlvs = new TlvList("", rejectedEntries);

            // from data attributes
            String[] array = this.mData;
            int length = array.length;
            int index = 0;
            while (true) {
                if ((index >= length ? 59 : 67) != 67) {
                    // assign the "working list"
                    this.tlvs = aidTlvlist;
                    return;
                }
                int loopStep = branchStep + 13;
                branchState = loopStep % 128;
                int loopParity = loopStep % 2;
                String tagString = array[index];
                // Entries that contain the separator carry an explicit value; split reads the
                // separator as a regular expression.
                if (tagString.contains(decodeString((short) 0, 2064668330, (byte) 0, -892999715, -64).intern())) {
                    // The part before the first separator names a ProfileStore list and the part
                    // after it is the value, and any further parts are ignored. An entry that ends
                    // with the separator splits into one part, so reading index 1 throws.
                    String[] tagComposits = tagString.split(decodeString((short) 0, 2064668330, (byte) 0, -892999715, -64).intern());
                    // Only the first TLV of the named list is used, so an empty list makes get(0)
                    // throw.
                    Object row = store.getDataTlvList(tagComposits[0]).getListOfBerTlv().get(0);
                    byte nameStart = (byte) 88;
                    byte[] data;
                    BerTlv contentBerTlv;
                    try {
                        data = stringData;
                        byte lengthDelta = data[45];
                        byte base = data[18];
                        Object[] className = new Object[1];
                        // A no-argument method invoked on that first TLV supplies the BerTlv that
                        // will receive the value.
                        decodeIdentifier(nameStart, lengthDelta, base, className);
                        Class<?> type = Class.forName((String) className[0]);
                        byte methodStart = (byte) 39;
                        byte methodBase = data[18];
                        Object[] methodName = new Object[1];
                        decodeIdentifier(methodStart, (byte) (methodStart + 2), methodBase, methodName);
                        contentBerTlv = (BerTlv) type.getMethod((String) methodName[0], null).invoke(row, null);
                    } catch (Throwable t) {
                        // Reflective calls wrap the target's exception, so the cause is thrown
                        // when there is one and the wrapper otherwise; the later blocks do the
                        // same.
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }

                    String optionalDserString = tagComposits[1];
                    byte[] optionalDser;
                    try {
                        Object[] arguments = {optionalDserString};
                        // The value string is turned into bytes by a static method taking a
                        // String, found the same way.
                        byte start = (byte) -data[24];
                        byte lengthDelta = data[18];
                        Object[] className = new Object[1];
                        decodeIdentifier(start, lengthDelta, lengthDelta, className);
                        Class<?> type = Class.forName((String) className[0]);
                        byte methodStart = data[70];
                        byte methodDelta = data[32];
                        byte methodBase = data[45];
                        Object[] methodName = new Object[1];
                        decodeIdentifier(methodStart, methodDelta, methodBase, methodName);
                        optionalDser = (byte[]) type.getMethod((String) methodName[0], String.class).invoke(null, arguments);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }

                    // The wrapped bytes are passed to a method on contentBerTlv, which is then
                    // appended as a single entry of the working list.
                    ByteArrayWrapper dserData = new ByteArrayWrapper(optionalDser);
                    try {
                        Object[] arguments = {dserData};
                        byte lengthDelta = data[45];
                        byte base = data[18];
                        Object[] className = new Object[1];
                        decodeIdentifier(nameStart, lengthDelta, base, className);
                        Class<?> type = Class.forName((String) className[0]);
                        byte methodStart = data[14];
                        byte methodDelta = data[17];
                        byte methodBase = data[13];
                        Object[] methodName = new Object[1];
                        decodeIdentifier(methodStart, methodDelta, methodBase, methodName);
                        type.getMethod((String) methodName[0], ByteArrayWrapper.class).invoke(contentBerTlv, arguments);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    aidTlvlist.addTLVtoList(contentBerTlv);
                } else {
                    // lookup tlv by name
                    Iterator<BerTlv> kernelConfigTlvs = store.getDataTlvList(tagString).clone().getListOfBerTlv().iterator();
                    int listStep = branchStep + 49;
                    branchState = listStep % 128;
                    int listParity = listStep % 2;
                    // Without a separator, the entry names a whole ProfileStore list, which is
                    // cloned before each of its TLVs is checked in turn.
                    while (kernelConfigTlvs.hasNext()) {
                        BerTlv row = kernelConfigTlvs.next();
                        byte nameStart = (byte) 88;

                        // make sure, that the type value is defined
                        Tag cTag;
                        try {
                            byte[] data = stringData;
                            byte lengthDelta = data[45];
                            byte base = data[18];
                            Object[] className = new Object[1];
                            decodeIdentifier(nameStart, lengthDelta, base, className);
                            Class<?> type = Class.forName((String) className[0]);
                            byte methodStart = (byte) -data[130];
                            byte methodDelta = (byte) -data[28];
                            byte methodBase = (byte) -data[124];
                            Object[] methodName = new Object[1];
                            decodeIdentifier(methodStart, methodDelta, methodBase, methodName);
                            // A no-argument method on each TLV, found reflectively, returns its
                            // Tag.
                            cTag = (Tag) type.getMethod((String) methodName[0], null).invoke(row, null);
                        } catch (Throwable t) {
                            Throwable cause = t.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw t;
                        }
                        // A TLV whose tag has a null format goes to rejectedTlvs instead of the
                        // working list; the others are appended in list order.
                        if ((cTag.getFormat() != null ? 0 : 1) != 0) {
                            // store tlvs which are has no defined format
                            int rejectStep = branchState + 1;
                            branchStep = rejectStep % 128;
                            if ((rejectStep % 2 != 0 ? 88 : 58) == 88) {
                                this.rejectedTlvs.addTLVtoList(row);
                                continue;
                            }
                            this.rejectedTlvs.addTLVtoList(row);
                            throw new ArithmeticException();
                        }
                        aidTlvlist.addTLVtoList(row);
                    }
                }
                index++;
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

	/**
	 * Returns the kernelID read from JSON, or an empty string instead of null when it was absent.
	 */
	public final String getKernelId() {
        int step = branchStep + 65;
        int next = step % 128;
        branchState = next;
        int parity = step % 2;
        String a = this.mKernelID;

        if ((a != null ? 1 : 0) != 0) {
            return a;
        }
        next += 71;
        branchStep = next % 128;
        int nextParity = next % 2;
        return "";
    }

    /**
     * Copies this object with Object.clone, which shares field values such as the mData array,
     * then clones both TLV lists so the copy holds its own TlvList objects. Both lists must exist,
     * so resolveTlvs has to run first; a null list makes the clone call throw
     * NullPointerException.
     */
    protected final AidProfile cloneDeep() {
        int step = branchState + 69;
        branchStep = step % 128;
        int path = step % 2 != 0 ? 70 : 36;
        AidProfile copy;

        try {

            copy = (AidProfile) super.clone();

            copy.tlvs = this.tlvs.clone();
            copy.rejectedTlvs = this.rejectedTlvs.clone();
        } catch (CloneNotSupportedException ex) {
            // The class implements Cloneable, so super.clone does not throw here; this branch
            // would hand back this instance rather than a copy.
            return this;
        }
        if (path != 70) {
            throw new ArithmeticException();
        }
        int next = branchStep + 101;
        branchState = next % 128;
        int nextParity = next % 2;
        return copy;
    }

    /**
     * Delegates to cloneDeep, so callers of clone get the copy with its own TLV lists.
     */
    @Override
    protected final Object clone() throws CloneNotSupportedException {
        int step = branchStep + 9;
        branchState = step % 128;
        if ((step % 2 == 0 ? 0 : 1) == 0) {
            return this.cloneDeep();
        }
        this.cloneDeep();
        throw new NullPointerException();
    }

    /**
     * Returns the asi flag read from JSON; it is false when the key was absent, as for any boolean
     * field.
     */
    public final boolean isApplicationSelectionIndicator() {
        int step = branchStep + 29;
        int next = step % 128;
        branchState = next;
        if ((step % 2 == 0 ? 52 : 27) == 52) {
            boolean indicator = mApplicationSelectionIndicator;
            next += 125;
            branchStep = next % 128;
            if ((next % 2 != 0 ? 0 : 1) == 0) {
                return indicator;
            }
            throw new NullPointerException();
        }
        throw new ArithmeticException();
    }

	/**
	 * Unlike getKernelId, this returns mAid as stored, which is null when the JSON had no aid.
	 */
	public final String getAid() {
        int state = branchState;
        int step = state + 69;
        branchStep = step % 128;
        int parity = step % 2;
        String aid = mAid;
        int next = state + 19;
        branchStep = next % 128;
        int nextParity = next % 2;
        return aid;
    }

	/**
	 * A missing list yields a new empty TlvList named "" on each call; that list is not stored, so
	 * anything added to it is lost.
	 */
	public final TlvList getTlvs() {
        int state = branchState;
        int step = state + 103;
        branchStep = step % 128;
        if ((step % 2 != 0 ? 0 : 1) != 1) {
            TlvList current = tlvs;
            if (current == null) {
                return new TlvList("", new ArrayList<BerTlv>());
            }
            state += 97;
            branchStep = state % 128;
            int parity = state % 2;
            return current;
        }
        throw new NullPointerException();
    }

	/**
	 * Follows getTlvs, but for the TLVs set aside for having no tag format.
	 */
	public final TlvList getRejectedTlvs() {
        int step = branchStep + 39;
        int next = step % 128;
        branchState = next;
        if ((step % 2 == 0 ? 0 : 1) == 0) {
            TlvList current = rejectedTlvs;
            if (current == null) {
                return new TlvList("", new ArrayList<BerTlv>());
            }
            next += 19;
            branchStep = next % 128;
            int parity = next % 2;
            return current;
        }
        throw new NullPointerException();
    }

    /**
     * Uses Object.toString, the class name and hash code, not the profile's fields.
     */
    @Override
    public final String toString(){
        int step = branchStep + 39;
        branchState = step % 128;
        int parity = step % 2;
        String text = super.toString();
        int next = branchState + 91;
        branchStep = next % 128;
        if ((next % 2 != 0 ? 40 : 1) != 1) {
            return text;
        }
        throw new NullPointerException();
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so any Throwable, checked or not, leaves
        // unchanged, while the caller's throw statement still type-checks.
        throw (T) thrown;
    }

}

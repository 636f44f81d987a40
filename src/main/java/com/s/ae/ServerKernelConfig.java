/*
 * Fills the shared TerminalData tag map from the server-provided contactless combination, mixing
 * transaction values, combination values with explicit defaults, and two numbers read by
 * reflection from a field of the combination. That field and its inner fields are found by names
 * rebuilt from decodeTable with decodeName, and the final terminal TLV value uses names rebuilt
 * from encodedTable with decodeEncodedName. Missing reflected values fall back to fixed encodings,
 * while reflection and parse errors are rethrown unchanged through rethrow.
 */
package com.s.ae;

import com.taldanex.emv.CombinationValues;
import com.taldanex.emv.NumericEncoder;
import com.s.ac.Terminal;
import com.taldanex.kernel.TerminalData;
import com.gardatia.transaction.EmvTransaction;
import com.sylatix.terminalsdk.iso8825.BerTlv;
import com.stripe.proto.model.config.ContactlessCombination;

import java.util.Map;

public final class ServerKernelConfig implements KernelConfig {
    /**
     * Set once by the constructor and read for every tag that comes from the server config.
     */
    private final ContactlessCombination contactlessCombination;

    public ServerKernelConfig(ContactlessCombination contactlessCombination) {
        this.contactlessCombination = contactlessCombination;
    }

    /**
     * Fills the terminal data from the server-provided contactless combination.
     */
    @Override
    public final TerminalData buildTerminalData(EmvTransaction emvTransaction,
                                                     Terminal terminal) {
        try {
            Map tags = (Map) TerminalData.getInstance().getTags();
            // Same leading tags as DefaultKernelConfig: a 6-byte amount and a 2-byte currency
            // numeric code.
            tags.put("", NumericEncoder.encode(emvTransaction.getAmount().getValue(), 6));
            tags.put("", NumericEncoder.encode(emvTransaction.getAmount().getCurrency().getNumeric(), 2));
            // Each valueOrDefault call gets its own default array; this one passes a single zero
            // byte, later calls pass {33} and FixedTagValue's array.
            tags.put("", CombinationValues.valueOrDefault(this.contactlessCombination, "", new byte[]{0}));
            tags.put("", new byte[]{});
            tags.put("", NumericEncoder.encode(Long.parseLong(emvTransaction.formattedCountryCode()), 2));
            ContactlessCombination combination = this.contactlessCombination;
            byte[] table = decodeTable;
            // The class name comes from decodeTable bytes 26, 15 and 30; the second lookup further
            // down repeats these exact arguments, so both resolve the same class and field.
            short classOffset = (short) table[26];
            byte classLength = table[15];
            byte classAdjustment = table[30];
            Object[] className = new Object[1];
            decodeName(classOffset, classLength, classAdjustment, className);
            Class<?> combinationClass = Class.forName((String) className[0]);
            byte fieldKey = decodeTable[15];
            short fieldOffset = (short) fieldKey;
            Object[] fieldName = new Object[1];
            // The length is the key OR 0x21, so for example key 2 gives 35 and a 17-byte name
            // (52-35).
            decodeName(fieldOffset, (byte) (fieldOffset | 0x21), fieldKey, fieldName);
            // getField finds only public fields; the value read from the combination may be null,
            // which is handled below.
            Object fieldValue = combinationClass.getField((String) fieldName[0]).get(combination);
            byte[] fourByteValue;
            // A null outer field or null inner text both yield 0 encoded in 4 bytes; text "1200"
            // would be parsed to 1200 and encoded in 4 bytes.
            if (fieldValue != null) {
                byte[] valueTable = decodeTable;
                byte valueClassLength = valueTable[11];
                byte valueClassAdjustment = valueTable[30];
                Object[] valueClassName = new Object[1];
                // Offset 148 makes decodeName start reading decodeTable at index 4 (152-148).
                decodeName((short) 148, valueClassLength, valueClassAdjustment, valueClassName);
                Class<?> valueClass = Class.forName((String) valueClassName[0]);
                // INDEX_LIMIT-1 is 29, so this name is 23 bytes long (52-29).
                byte valueFieldLength = (byte) (INDEX_LIMIT - 1);
                byte valueFieldAdjustment = decodeTable[30];
                Object[] valueFieldName = new Object[1];
                decodeName((short) 102, valueFieldLength, valueFieldAdjustment, valueFieldName);
                String text = (String) valueClass.getField((String) valueFieldName[0]).get(fieldValue);
                if (text != null) {
                    // Long.parseLong throws NumberFormatException on non-digit text; the outer
                    // catch rethrows it unchanged.
                    fourByteValue = NumericEncoder.encode(Long.parseLong(text), 4);
                } else {
                    fourByteValue = NumericEncoder.encode(0L, 4);
                }
            } else {
                fourByteValue = NumericEncoder.encode(0L, 4);
            }
            tags.put("", fourByteValue);
            tags.put("", CombinationValues.valueOrDefault(this.contactlessCombination, "", new byte[]{33}));
            ContactlessCombination fixedValueCombination = this.contactlessCombination;

            FixedTagValue fixedTagValue = FixedTagValue.INSTANCE;
            // FixedTagValue's array is the default here, the same bytes DefaultKernelConfig stores
            // unconditionally.
            tags.put("", CombinationValues.valueOrDefault(fixedValueCombination, "", FixedTagValue.value()));
            tags.put("", new byte[]{});
            ContactlessCombination secondCombination = this.contactlessCombination;
            byte[] secondTable = decodeTable;
            short secondClassOffset = (short) secondTable[26];
            byte secondClassLength = secondTable[15];
            byte secondClassAdjustment = secondTable[30];
            Object[] secondClassName = new Object[1];
            decodeName(secondClassOffset, secondClassLength, secondClassAdjustment, secondClassName);
            Class<?> secondCombinationClass = Class.forName((String) secondClassName[0]);
            byte secondFieldKey = decodeTable[15];
            short secondFieldOffset = (short) secondFieldKey;
            Object[] secondFieldName = new Object[1];
            decodeName(secondFieldOffset, (byte) (secondFieldOffset | 0x21), secondFieldKey, secondFieldName);
            // Reads the same outer field as the first lookup, this time to get a second inner
            // field.
            Object secondFieldValue = secondCombinationClass.getField((String) secondFieldName[0]).get(secondCombination);
            byte[] sixByteValue;
            if (secondFieldValue != null) {
                byte[] valueTable = decodeTable;
                byte valueClassLength = valueTable[11];
                byte valueClassAdjustment = valueTable[30];
                Object[] valueClassName = new Object[1];
                decodeName((short) 148, valueClassLength, valueClassAdjustment, valueClassName);
                Class<?> valueClass = Class.forName((String) valueClassName[0]);
                byte[] fieldTable = decodeTable;
                byte valueFieldLength = fieldTable[35];
                byte valueFieldAdjustment = fieldTable[30];
                Object[] valueFieldName = new Object[1];
                // Offset 80 starts reading decodeTable at index 72; the name length comes from
                // decodeTable byte 35.
                decodeName((short) 80, valueFieldLength, valueFieldAdjustment, valueFieldName);
                String text = (String) valueClass.getField((String) valueFieldName[0]).get(secondFieldValue);
                if (text != null) {
                    sixByteValue = NumericEncoder.encode(Long.parseLong(text), 6);
                } else {
                    // Same fixed 6-byte fallback as DefaultKernelConfig whenever either level is
                    // null.
                    sixByteValue = NumericEncoder.encode(999999999999L, 6);
                }
            } else {
                sixByteValue = NumericEncoder.encode(999999999999L, 6);
            }
            tags.put("", sixByteValue);
            BerTlv terminalTlv = terminal.getTerminalTlv();
            Object tlvValue;
            try {
                byte[] encoded = encodedTable;
                byte tlvClassOffset = encoded[43];
                byte tlvClassLength = (byte) (tlvClassOffset + 1);
                Object[] tlvClassName = new Object[1];
                // The length is offset+1 and the key is length+5, so the first table step is read
                // at offset+11: the index starts at key+4 and is advanced before each byte.
                decodeEncodedName(tlvClassOffset, tlvClassLength, (byte) (tlvClassLength + 5), tlvClassName);
                Class<?> tlvClass = Class.forName((String) tlvClassName[0]);
                byte tlvMethodOffset = (byte) (encoded[30] - 1);
                byte tlvMethodLength = encoded[43];
                Object[] tlvMethodName = new Object[1];
                decodeEncodedName(tlvMethodOffset, tlvMethodLength, (byte) (tlvMethodLength - 1), tlvMethodName);
                tlvValue = tlvClass.getMethod((String) tlvMethodName[0], null).invoke(terminalTlv, null);
            } catch (Throwable e) {
                // Unwraps InvocationTargetException from invoke so the called method's own
                // exception propagates.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            tags.put("", tlvValue);
            return TerminalData.getInstance();
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Rebuilds a reflected name from the encoded table.
    private static void decodeEncodedName(byte offset, int length, byte key, Object[] out) {
        // Output is length*33+8 bytes; because the index advances before each write, the first
        // step used is at key+5, and each later byte adds a table byte plus 3.
        int dataIndex = key + 4;
        int size = length * 33 + 8;
        int value = offset * 4 + 99;
        byte[] data = encodedTable;
        byte[] result = new byte[size];
        int last = size - 1;
        int position;
        if (data == null) {
            value = value + dataIndex + 3;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            dataIndex++;
            result[position] = (byte) value;
            if (position == last) {
                out[0] = new String(result, 0);
                return;
            }
            position++;
            value = value + data[dataIndex] + 3;
        }
    }

    // Rebuilds a reflected name from the decode table.
    private static void decodeName(short offset, int length, byte adjustment, Object[] out) {
        // Output length is 52 minus length, so length must be at most 51 because the first byte is
        // always written; the value starts at 112-adjustment*13, reading begins at 152-offset, and
        // each next byte adds the table byte plus 2.
        int size = 52 - length;
        byte[] data = decodeTable;
        int value = 112 - adjustment * 13;
        int dataIndex = 152 - offset;
        byte[] result = new byte[size];
        int last = size - 1;
        int position;
        if (data == null) {
            int lastCopy;
            last = lastCopy = last;
            position = 0;
            int nextIndex = dataIndex;
            nextIndex++;
            value = dataIndex + lastCopy + 2;
            dataIndex = nextIndex;
        } else {
            position = 0;
        }
        while (true) {
            result[position] = (byte) value;
            if (position == last) {
                // The hibyte constructor with 0 maps each byte to a char from 0 to 255.
                out[0] = new String(result, 0);
                return;
            }
            position++;
            byte step = data[dataIndex];
            dataIndex++;
            value = value + step + 2;
        }
    }

    static void initConstants() {
        encodedTable = new byte[]{};
        tableKey = 198;
    }

    private static byte[] decodeTable;
    public static final int INDEX_LIMIT;

    static {
        // initConstants runs first; encodedTable and tableKey are declared later without
        // initializers, so its values survive class initialization.
        initConstants();
        decodeTable = new byte[]{};
        // Assigned here rather than in its declaration, so INDEX_LIMIT is not a compile-time
        // constant and is read from this class at run time.
        INDEX_LIMIT = 30;
    }

    public static byte[] encodedTable;

    public static int tableKey;

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to an erased T lets any Throwable leave without being declared or
        // wrapped.
        throw (T) thrown;
    }
}

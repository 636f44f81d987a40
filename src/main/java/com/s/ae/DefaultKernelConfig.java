/*
 * Fills the shared TerminalData tag map with fixed and transaction-derived values when no server
 * combination is available, ending with a value read by reflection from the terminal's TLV. The
 * reflected class and method names are rebuilt at run time from encodedTable by decodeEncodedName.
 * Any failure, checked or not, leaves through rethrow unchanged.
 */
package com.s.ae;

import com.taldanex.emv.NumericEncoder;
import com.s.ac.Terminal;
import com.taldanex.kernel.TerminalData;
import com.gardatia.transaction.EmvTransaction;
import com.sylatix.terminalsdk.iso8825.BerTlv;

import java.util.Map;

/**
 * Fallback configuration used when no server-provided contactless config is available.
 */
@kotlin.Deprecated(message = "This implementation is being removed in a future release.")
public final class DefaultKernelConfig implements KernelConfig {
    public static final DefaultKernelConfig INSTANCE;

    static {
        // initConstants must run before INSTANCE is built; encodedTable and tableKey are declared
        // later without initializers, so they keep the values it stores.
        initConstants();
        INSTANCE = new DefaultKernelConfig();
    }

    private DefaultKernelConfig() {
    }

    @Override
    public final TerminalData buildTerminalData(EmvTransaction emvTransaction, Terminal terminal) {
        try {
            Map tags = (Map) TerminalData.getInstance().getTags();

            // The amount value is encoded into 6 bytes and the currency numeric code into 2.
            tags.put("", NumericEncoder.encode(emvTransaction.getAmount().getValue(), 6));
            tags.put("", NumericEncoder.encode(emvTransaction.getAmount().getCurrency().getNumeric(), 2));
            tags.put("", new byte[]{});
            tags.put("", new byte[]{});
            // Long.parseLong throws NumberFormatException when the formatted country code is not
            // all digits; the outer catch passes it on unchanged.
            tags.put("", NumericEncoder.encode(Long.parseLong(emvTransaction.formattedCountryCode()), 2));

            tags.put("", new byte[]{});
            tags.put("", new byte[]{});

            FixedTagValue fixedTagValue = FixedTagValue.INSTANCE;
            tags.put("", FixedTagValue.value());
            tags.put("", new byte[]{});

            // Fixed 6-byte value, the same one ServerKernelConfig falls back to when its
            // combination supplies none.
            tags.put("", NumericEncoder.encode(999999999999L, 6));

            BerTlv terminalTlv = terminal.getTerminalTlv();
            Object tlvValue;
            try {
                byte[] encoded = encodedTable;
                byte classKey = encoded[43];
                byte classOffset = classKey;
                Object[] tlvClassName = new Object[1];
                decodeEncodedName(classOffset, (byte) (classOffset + 1), classKey, tlvClassName);
                Class<?> tlvClass = Class.forName((String) tlvClassName[0]);
                byte methodOffset = (byte) (encoded[30] - 1);
                byte methodLength = encoded[43];
                Object[] tlvMethodName = new Object[1];
                decodeEncodedName(methodOffset, methodLength, (byte) (methodLength + 1), tlvMethodName);
                // The null argument arrays mean a no-argument method invoked on the terminal TLV
                // object.
                tlvValue = tlvClass.getMethod((String) tlvMethodName[0], null).invoke(terminalTlv, null);
            } catch (Throwable e) {
                // Method.invoke wraps the called method's exception in InvocationTargetException,
                // so the cause is unwrapped to surface the real error.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            tags.put("", tlvValue);
            return TerminalData.getInstance();
        } catch (Throwable undeclared) {
            // rethrow lets checked throwables escape a method that declares none.
            throw rethrow(undeclared);
        }
    }

    static void initConstants() {
        encodedTable = new byte[]{};
        tableKey = 144;
    }

    // Rebuilds a reflected name from the encoded table.
    private static void decodeEncodedName(short offset, int length, int key, Object[] out) {
        // Output length is length*33+8, so length 1 gives 41 bytes; the running value starts at
        // offset*4+99, reading begins at index 11-key*7, and each byte after the first adds the
        // next table byte plus 3.
        byte[] data = encodedTable;
        int value = offset * 4 + 99;
        int size = length * 33 + 8;
        int dataIndex = 11 - key * 7;
        byte[] result = new byte[size];
        int last = size - 1;
        int position;
        if (data == null) {
            position = 0;
            dataIndex++;
            value = last + value + 3;
        } else {
            position = 0;
        }
        while (true) {
            result[position] = (byte) value;
            int next = position + 1;
            if (position == last) {
                // The hibyte form of the String constructor with 0 maps each byte to a char from 0
                // to 255.
                out[0] = new String(result, 0);
                return;
            }
            byte step = data[dataIndex];
            position = next;
            dataIndex++;
            value = value + step + 3;
        }
    }

    public static byte[] encodedTable;

    public static int tableKey;

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable is thrown without wrapping or a throws clause.
        throw (T) thrown;
    }
}

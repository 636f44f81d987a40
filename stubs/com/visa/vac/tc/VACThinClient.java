// Stand-in for the card-reader thin client com.visa.vac.tc (a payment SDK, not served): a plain
// contactless flow over the reader the transaction carries. It selects the PPSE, then the first
// application listed there, and asks for processing options with the PDOL filled from the
// terminal tags; the result tags, CVM and final status are worked out from the card's answers.
package com.visa.vac.tc;

import android.content.Context;
import android.util.ArrayMap;

import com.visa.vac.tc.emvconverter.EmvReader;
import com.visa.vac.tc.emvconverter.Transaction;
import com.visa.vac.tc.emvconverter.Utils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class VACThinClient {

    public interface TransactionCallback {
        void onProgress(int currentStep, Transaction transaction);

        void onFailure(int currentStep, Transaction transaction);

        void onComplete(int currentStep, Transaction transaction);

        void onCVM(int currentStep, Transaction transaction);
    }

    private static VACThinClient instance;

    private final Map<String, byte[]> environment = new HashMap<>();
    private Transaction current;

    private VACThinClient() {
    }

    public static synchronized VACThinClient getInstance() {
        if (instance == null) {
            instance = new VACThinClient();
        }
        return instance;
    }

    /**
     * The two strings identify the caller to the real client; the stand-in does not use them. The
     * environment's terminal tags (may be null) are used when filling a PDOL and are returned with
     * each transaction's result tags.
     */
    public void init(Context context, String id, String key, Map<String, byte[]> environment) {
        this.environment.clear();
        if (environment != null) {
            this.environment.putAll(environment);
        }
    }

    /** Runs the transaction to its end on the calling thread; finalStatus tells how it ended. */
    public void startTransaction(Context context, Transaction transaction, TransactionCallback callback,
            ArrayMap<String, byte[]> params) {
        current = transaction;
        EmvReader reader = transaction.emvReader;
        Map<String, byte[]> terminal = new HashMap<>(environment);
        terminal.putAll(params);
        transaction.resultTlv.putAll(environment);
        int step = 0;
        try {
            if (!reader.isCardPresent() || !reader.start()) {
                end(transaction, callback, step, "TRYAGAIN");
                return;
            }
            byte[] ppse = reader.sendAndReceive(select("2PAY.SYS.DDF01".getBytes(StandardCharsets.US_ASCII)));
            callback.onProgress(++step, transaction);
            Map<String, byte[]> directory = new HashMap<>();
            byte[] aid = statusWord(ppse) == 0x9000 ? parse(ppse, ppse.length - 2, directory).get("4F") : null;
            if (aid == null) {
                end(transaction, callback, step, "TERMINATED");
                return;
            }
            byte[] fci = reader.sendAndReceive(select(aid));
            callback.onProgress(++step, transaction);
            if (statusWord(fci) != 0x9000) {
                end(transaction, callback, step, "TRYNEXT");
                return;
            }
            parse(fci, fci.length - 2, transaction.resultTlv);
            byte[] gpo = reader.sendAndReceive(processingOptions(transaction.resultTlv.get("9F38"), terminal));
            callback.onProgress(++step, transaction);
            int sw = statusWord(gpo);
            if (sw != 0x9000) {
                end(transaction, callback, step, sw == 0x6985 ? "TRYNEXT" : "TERMINATED");
                return;
            }
            parse(gpo, gpo.length - 2, transaction.resultTlv);
            byte[] qualifiers = transaction.resultTlv.get("9F6C");
            if (qualifiers != null) {
                // Card transaction qualifiers, byte 1: bit 8 online PIN, bit 7 signature.
                transaction.cvm = (qualifiers[0] & 0x80) != 0 ? "CVMOnlinePIN"
                        : (qualifiers[0] & 0x40) != 0 ? "CVMSignature" : "CVMNotRequired";
                callback.onCVM(step, transaction);
            }
            byte[] cid = transaction.resultTlv.get("9F27");
            // A cryptogram of type AAC (bits 8-7 zero) is the card's decline.
            end(transaction, callback, step, cid != null && (cid[0] & 0xC0) == 0 ? "DECLINED" : "COMPLETED");
        } catch (Exception e) {
            end(transaction, callback, step, "TERMINATED");
        }
    }

    /** Stops the reader of the last transaction and forgets it. */
    public void clearInternalData() {
        if (current != null) {
            current.emvReader.stop();
            current = null;
        }
    }

    private static void end(Transaction transaction, TransactionCallback callback, int step, String status) {
        transaction.finalStatus = status;
        if (status.equals("COMPLETED")) {
            callback.onComplete(step, transaction);
        } else {
            callback.onFailure(step, transaction);
        }
    }

    private static byte[] select(byte[] name) {
        return command(0x00, 0xA4, 0x04, name);
    }

    /** GET PROCESSING OPTIONS; each PDOL entry takes the terminal tag's value, zero-filled or cut to its length. */
    private static byte[] processingOptions(byte[] pdol, Map<String, byte[]> terminal) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        int i = 0;
        while (pdol != null && i < pdol.length) {
            int start = i;
            if ((pdol[i++] & 0x1F) == 0x1F) {
                while ((pdol[i++] & 0x80) != 0) {
                }
            }
            int length = pdol[i++] & 0xFF;
            String tag = Utils.getHexString(Arrays.copyOfRange(pdol, start, i - 1));
            // A one-byte tag may be keyed in its four-digit form.
            byte[] value = terminal.containsKey(tag) ? terminal.get(tag) : terminal.get("00" + tag);
            byte[] field = new byte[length];
            if (value != null) {
                System.arraycopy(value, 0, field, 0, Math.min(length, value.length));
            }
            data.write(field, 0, length);
        }
        return command(0x80, 0xA8, 0x00, Utils.toTlv("83", data.toByteArray()));
    }

    private static byte[] command(int cla, int ins, int p1, byte[] data) {
        byte[] apdu = new byte[data.length + 6];
        apdu[0] = (byte) cla;
        apdu[1] = (byte) ins;
        apdu[2] = (byte) p1;
        apdu[4] = (byte) data.length;
        System.arraycopy(data, 0, apdu, 5, data.length);
        return apdu;
    }

    private static int statusWord(byte[] response) {
        return response.length < 2 ? -1 : (response[response.length - 2] & 0xFF) << 8 | response[response.length - 1] & 0xFF;
    }

    /** Puts the primitive BER-TLV objects in data[0, end) into tags, keyed by the tag in hex; the first of a tag stays. */
    private static Map<String, byte[]> parse(byte[] data, int end, Map<String, byte[]> tags) {
        int i = 0;
        while (i < end) {
            int start = i;
            boolean constructed = (data[i] & 0x20) != 0;
            if ((data[i++] & 0x1F) == 0x1F) {
                while ((data[i++] & 0x80) != 0) {
                }
            }
            String tag = Utils.getHexString(Arrays.copyOfRange(data, start, i));
            int length = data[i++] & 0xFF;
            if (length > 0x80) {
                int count = length & 0x7F;
                length = 0;
                while (count-- > 0) {
                    length = length << 8 | data[i++] & 0xFF;
                }
            }
            if (constructed) {
                parse(Arrays.copyOfRange(data, i, i + length), length, tags);
            } else {
                tags.putIfAbsent(tag, Arrays.copyOfRange(data, i, i + length));
            }
            i += length;
        }
        return tags;
    }
}

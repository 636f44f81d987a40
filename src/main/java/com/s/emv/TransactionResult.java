/*
 * Collects a transaction's outcome in one lazily created shared object: a status, the last command
 * APDU with its two-byte status word, and result tags split into reserved and other maps.
 * TransactionManager resets and fills it in runTransaction, and ReaderAdapter writes request and
 * responseCode during each card exchange. Those classes also step the static state and index
 * counters directly.
 */
package com.s.emv;

import com.visa.vac.tc.emvconverter.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A transaction response object.
 * 
 * It holds the transaction status and the EMV tags of the result.
 */
@SuppressWarnings("unused")
public final class TransactionResult {

    static int state;

    private static TransactionResult instance;

    static int index;

    /**
     * Last card response status word.
     * (SW1, SW2)
     */
    byte[] responseCode;

    /**
     * Last command APDU sent to the card.
     */
    byte[] request;

    /**
     * ABORTED until setStatus is called, so a result that was never filled reads as aborted.
     */
    private TransactionStatus status = TransactionStatus.ABORTED;

    // Result tags whose keys are not reserved.
    HashMap<String, byte[]> otherTags = null;

    // Result tags whose keys are reserved.
    HashMap<String, byte[]> reservedTags = null;

    private String terminalId = null;

    /**
     * List to keep track of reserved Keys
     */
    private ArrayList<String> reservedKeys;

    static {
        // index is set to 1 and then replaced: state is 0, so next is 69, which is odd, and setup
        // completes.
        index = 1;
        int next = state + 69;
        index = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    TransactionResult() {
        // The keys are built with the same Utils.shortToString that TransactionManager uses, so
        // putTags can match them by string equality; the 0xAA key has its leading zero trimmed.
        reservedKeys = new ArrayList<String>() {{
            add(Utils.trimLeadingZero(Utils.shortToString((short) 0xaa)));
            add(Utils.shortToString((short) 0xdf01));
            add(Utils.shortToString((short) 0xdf02));
            add(Utils.shortToString((short) 0xdf03));
        }};
        otherTags = new HashMap<>();
        reservedTags = new HashMap<>();
    }

    /**
     * Lazily creates the one shared instance without synchronisation; returns it when state + 59
     * is odd and throws ArithmeticException otherwise.
     */
    public static TransactionResult getInstance() {
        int next = state + 59;
        index = next % 128;
        if (next % 2 != 0) {
            if (instance == null) {
                instance = new TransactionResult();
            }
            TransactionResult result = instance;
            int after = state + 15;
            index = after % 128;
            return result;
        }
        throw new ArithmeticException();
    }

    public final TransactionStatus getStatus() {
        int next = index + 115;
        state = next % 128;
        if (next % 2 == 0) {
            return status;
        }
        throw new ArithmeticException();
    }

    public final void setStatus(TransactionStatus newStatus) {
        int next = index + 81;
        state = next % 128;
        boolean even = next % 2 == 0;
        status = newStatus;
        if (even) {
            return;
        }
        ((TransactionResult) null).superHashCode();
        throw null;
    }

    public final HashMap<String, byte[]> getOtherTags() {
        int next = index + 57;
        int reduced = next % 128;
        state = reduced;
        if (next % 2 == 0) {
            HashMap<String, byte[]> map = otherTags;
            reduced += 23;
            index = reduced % 128;
            return map;
        }
        throw null;
    }

    // Splits the result tags into reserved and other tags.
    public final void putTags(HashMap<String, byte[]> res) {
        // Entries are copied from res, not removed from it. A key already present is overwritten,
        // and tags from earlier calls stay until runTransaction clears the maps. For example, a
        // DF03 entry goes to reservedTags and an entry keyed from 0x9F26 goes to otherTags.
        Iterator<Map.Entry<String, byte[]>> it = res.entrySet().iterator();
        int next = index + 77;
        state = next % 128;
        while (it.hasNext()) {
            Map.Entry<String, byte[]> resTag = it.next();
            if (!reservedKeys.contains(resTag.getKey())) {
                otherTags.put(resTag.getKey(), resTag.getValue());
            } else {
                int step = state + 125;
                index = step % 128;
                reservedTags.put(resTag.getKey(), resTag.getValue());
                if (step % 2 == 0) {
                    ((TransactionResult) null).superHashCode();
                    throw null;
                }
            }
        }
        int after = state + 101;
        index = after % 128;
    }

    // Keeps the last two bytes of the response, or copies from the start when it is not longer than two.
    public final void setResponseCode(byte[] response) {
        // A six-byte response starts the copy at offset 4 and keeps bytes 4 and 5, while a
        // two-byte response starts at 0 and keeps both; a new two-byte array replaces responseCode
        // on every call.
        int len;
        if (response.length > 2) {
            int next = state + 1;
            int reduced = index = next % 128;
            len = response.length - 2;
            int after = reduced + 69;
            state = after % 128;
        } else {
            len = 0;
        }
        Utils.arrayCopy(response, (short) len, responseCode = new byte[2], (short) 0, (short) 2);
    }

    private int superHashCode() {
        return super.hashCode();
    }

}

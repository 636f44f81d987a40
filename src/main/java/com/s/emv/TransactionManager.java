/*
 * Runs one EMV transaction through the VACThinClient library. getInstance creates a single manager
 * whose constructor initialises the client. runTransaction copies the shared TransactionInput map
 * into the client's parameters, adapts the caller's CardReader to the library's EmvReader, and
 * collects the outcome into the shared TransactionResult. Card traffic flows back through
 * ReaderAdapter, which records each command and status word on that result. The static appContext,
 * instance and currentResult are shared by all callers. Most methods step the state and lastState
 * counters modulo 128, and some throw when the stepped sum has the other parity.
 */
package com.s.emv;

import android.app.Activity;
import android.content.Context;
import android.util.ArrayMap;

import com.visa.vac.tc.VACThinClient;
import com.visa.vac.tc.emvconverter.EmvReader;
import com.visa.vac.tc.emvconverter.Transaction;
import com.visa.vac.tc.emvconverter.Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class TransactionManager {

    public static int keyLength;
    /**
     * Byte table filled by initKey and read only by decodeName.
     */
    private static byte[] obfuscatedKey;

    private static int state;
    private static int lastState;

    /**
     * Set by the constructor and passed to startTransaction on every run.
     */
    private static Context appContext;

    private static TransactionManager instance;
    /**
     * Result object of the run in progress; ReaderAdapter reaches it through getCurrentResult
     * while card commands are exchanged.
     */
    private static TransactionResult currentResult;

    /**
     * Translate the library's finalStatus and cvm strings into this package's enums; a string not
     * listed makes get return null.
     */
    private static HashMap<String, TransactionStatus> statusMap;
    private static HashMap<String, CvmType> cvmMap;

    private CardReader cardReader;

    static {
        // initKey runs first, so the byte table exists before any other code of the class can
        // reach decodeName.
        initKey();
        state = 0;
        lastState = 1;
        appContext = null;
        instance = null;
        currentResult = null;
        statusMap = new HashMap<String, TransactionStatus>() {{
            put("COMPLETED", TransactionStatus.COMPLETED);
            put("TERMINATED", TransactionStatus.ABORTED);
            put("DECLINED", TransactionStatus.DECLINED);
            put("TRYAGAIN", TransactionStatus.SELECTAGAIN);
            put("TRYNEXT", TransactionStatus.TRYNEXT);
        }};
        cvmMap = new HashMap<String, CvmType>() {{
            put("CVMNotRequired", CvmType.CVM_NOT_REQUIRED);
            put("CVMSignature", CvmType.SIGNATURE);
            put("CVMOnlinePIN", CvmType.ONLINE_PIN);
            put("CVMDeclined", CvmType.CVM_DECLINED);
        }};
        int next = state + 113;
        lastState = next % 128;
    }

    /**
     * Returns currentResult when state + 77 is odd and throws ArithmeticException otherwise;
     * lastState is advanced in both cases.
     */
    static TransactionResult getCurrentResult() {
        int current = state;
        int next = current + 77;
        lastState = next % 128;
        if (next % 2 != 0) {
            TransactionResult result = currentResult;
            current += 97;
            lastState = current % 128;
            return result;
        }
        throw new ArithmeticException();
    }

    /**
     * Accessor for the nested classes: it reads manager.cardReader, returning it when lastState +
     * 113 is even and throwing NullPointerException otherwise.
     */
    static CardReader getCardReader(TransactionManager manager) {
        int current = lastState;
        int next = current + 101;
        state = next % 128;
        CardReader reader = manager.cardReader;
        int after = current + 113;
        state = after % 128;
        if (after % 2 == 0) {
            return reader;
        }
        throw null;
    }

    /**
     * Stores the context statically, then initialises the client with empty second and third
     * arguments and an environment map whose only entry maps the key Utils.shortToString builds
     * from 0xDF02 to TerminalConfig's bytes.
     */
    private TransactionManager(Context context) {
        appContext = context;
        try {
            HashMap<String, byte[]> env = new HashMap<>();
            env.put(Utils.shortToString((short) 0xdf02), TerminalConfig.getTagBytes());
            VACThinClient.getInstance().init(context, "", "", env);
        } catch (Exception emvExc) {
            // Invokes the decoded no-argument Throwable method on the exception.
            try {
                // If the looked-up method returns normally, the constructor still completes, so
                // getInstance caches this manager even though init threw; only a failure of the
                // lookup or of the call itself escapes.
                Object[] methodName = new Object[1];
                decodeName(methodName);
                Throwable.class.getMethod((String) methodName[0], (Class<?>[]) null).invoke(emvExc, (Object[]) null);
            } catch (Throwable failure) {
                // Reflection wraps an exception thrown by the invoked method as its cause, so the
                // cause is rethrown when present and the failure itself otherwise.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw sneakyThrow(cause);
                }
                throw sneakyThrow(failure);
            }
        }
    }

    /**
     * Lazily creates the single manager without synchronisation; later calls ignore their context
     * argument and return the first instance.
     */
    public static TransactionManager getInstance(Context context) {
        int next = state + 49;
        lastState = next % 128;
        if (instance == null) {
            instance = new TransactionManager(context);
            int after = lastState + 113;
            state = after % 128;
        }
        return instance;
    }

    public final TransactionResult runTransaction(CardReader reader) {
        // Stored on the instance so ReaderAdapter, which holds this manager, can reach the
        // caller's reader during the run.
        cardReader = reader;
        HashMap<String, byte[]> inputMap = TransactionInput.getInstance().getMap();

        // Every run reuses the same TransactionResult object, so its tag maps, request and
        // response code are reset here; status is not reset but is set again on both the normal
        // and the exception path.
        TransactionResult result = TransactionResult.getInstance();
        currentResult = result;
        int next = TransactionResult.state + 115;
        TransactionResult.index = next % 128;
        result.otherTags.clear();
        result.reservedTags.clear();
        result.request = null;
        result.responseCode = null;
        if (next % 2 == 0) {
            throw null;
        }
        try {
            Transaction txnObj = new Transaction();
            // The amount is the input value under the 0x9F02 key, turned into a hex string.
            txnObj.amount = Utils.getHexString(inputMap.get(Utils.shortToString((short) 0x9f02)));
            txnObj.transactionType = getTransactionType(inputMap);
            EmvReader emvReader = new ReaderAdapter(this);
            txnObj.emvReader = emvReader;
            // When the caller gave no DF01 value, six bytes of 0x99 are written into the shared
            // input map itself, so this default stays for later runs unless removed.
            if (inputMap.get(Utils.shortToString((short) 0xdf01)) == null) {
                int step = lastState + 77;
                state = step % 128;
                inputMap.put(Utils.shortToString((short) 0xdf01), new byte[]{(byte) 0x99, (byte) 0x99, (byte) 0x99, (byte) 0x99, (byte) 0x99, (byte) 0x99});
            }

            VACThinClient client = VACThinClient.getInstance();
            Context context = appContext;
            TransactionListener listener = new TransactionListener(this);
            // Every input entry, including any DF01 default just added, is copied into an ArrayMap
            // passed to the library as parameters.
            ArrayMap params = new ArrayMap<>();
            Iterator<Map.Entry<String, byte[]>> iterator = inputMap.entrySet().iterator();
            int step = lastState + 47;
            state = step % 128;
            while (iterator.hasNext()) {
                int loopStep = state + 113;
                lastState = loopStep % 128;
                Map.Entry<String, byte[]> entry = iterator.next();
                params.put(entry.getKey(), entry.getValue());
            }
            // The txnObj fields cvm, resultTlv and finalStatus are read right after this call
            // returns, so the outcome is taken from txnObj, not from the listener callbacks.
            client.startTransaction(context, txnObj, listener, params);

            String cvmTag = Utils.shortToString((short) 0xdf03);
            byte[] cvmTlv;
            // A null cvm stores a null value under DF03; a cvm string missing from cvmMap makes
            // get return null and getCode throw NullPointerException, which the catch below turns
            // into an aborted result.
            if (txnObj.cvm == null) {
                cvmTlv = null;
            } else {
                cvmTlv = Utils.toTlv(cvmTag, new byte[]{cvmMap.get(txnObj.cvm).getCode()});
                int cvmStep = state + 39;
                lastState = cvmStep % 128;
            }
            txnObj.resultTlv.put(cvmTag, cvmTlv);

            // The DF01 input value, either the caller's or the default set above, is echoed into
            // the result tags.
            String vacTag = Utils.shortToString((short) 0xdf01);
            byte[] vacPayload = TransactionInput.getInstance().getMap().get(vacTag);
            txnObj.resultTlv.put(vacTag, vacPayload);

            // putTags files the DF01, DF02, DF03 and trimmed 0xAA keys as reserved tags and the
            // rest as other tags; status comes from statusMap, so an unlisted finalStatus stores
            // null.
            currentResult.putTags(txnObj.resultTlv);
            currentResult.setStatus(statusMap.get(txnObj.finalStatus));

        } catch (Exception conException) {
            // getInstance returns the same object currentResult already points to, so this only
            // marks that result ABORTED; tags stored before the failure remain.
            currentResult = TransactionResult.getInstance();
            currentResult.setStatus(TransactionStatus.ABORTED);

            // Invokes the decoded no-argument Throwable method on the exception.
            try {
                Object[] methodName = new Object[1];
                decodeName(methodName);
                Throwable.class.getMethod((String) methodName[0], (Class<?>[]) null).invoke(conException, (Object[]) null);
            } catch (Throwable failure) {
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw sneakyThrow(cause);
                }
                throw sneakyThrow(failure);
            }
        }
        // Runs after the normal path and after a handled exception, but not when the catch
        // rethrows.
        VACThinClient.getInstance().clearInternalData();
        // Callers receive the shared result object, which the next run clears and refills.
        return currentResult;
    }

    /**
     * Looks up tag 9C under the key from Utils.shortToString and, if that is absent, under the
     * same key with its leading zero trimmed. A first byte of 0x00 gives Payment and 0x20 gives
     * Refund; a missing value, an empty array or any other first byte gives null. For input {0x20,
     * 0x00} the result is Refund.
     */
    private static String getTransactionType(HashMap<String, byte[]> inputMap) {
        byte[] transactionType = inputMap.get(Utils.shortToString((short) 0x009C));
        if (transactionType == null) {
            transactionType = inputMap.get(Utils.trimLeadingZero(Utils.shortToString((short) 0x009C)));
        }
        String type = null;
        if (transactionType != null) {
            int current = state;
            int next = current + 97;
            lastState = next % 128;
            if (next % 2 == 0) {
                ((TransactionManager) null).superHashCode();
                throw null;
            }
            if (transactionType.length > 0) {
                byte transactionByte = transactionType[0];
                if (transactionByte != 0x00) {
                    if (transactionByte == 0x20) {
                        type = "Refund";
                    }
                } else {
                    current += 91;
                    lastState = current % 128;
                    type = "Payment";
                }
            }
        }
        return type;
    }

    // Decodes a 15-character method name from the encoded byte table.
    private static void decodeName(Object[] out) {
        // Starting from 112, each following character adds the next signed table byte, reading
        // indices 4 through 17; storing the fifteenth character ends the loop before another index
        // is read, and new String(chars, 0) maps each byte to the char with its unsigned value.
        byte[] source = obfuscatedKey;
        byte[] chars = new byte[15];
        int position = 3;
        int value;
        int count;
        if (source == null) {
            count = 0;
            value = position + 14;
            position = 3;
        } else {
            value = 112;
            count = 0;
        }
        while (true) {
            position++;
            chars[count] = (byte) value;
            int nextCount = count + 1;
            if (count == 14) {
                out[0] = new String(chars, 0);
                return;
            }
            byte delta = source[position];
            count = nextCount;
            value += delta;
        }
    }

    static void initKey() {
        // The table has 18 entries, enough for index 17, the highest one decodeName reads.
        obfuscatedKey = new byte[]{7, -35, -117, 74, 2, -9, 5, 6, -33, 33, -19, 2, 8, -23, 30, -17, 2, 2};
        keyLength = 216;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because T is erased, the cast is unchecked and the throwable leaves unwrapped even when
        // checked; the RuntimeException return type only lets callers write throw
        // sneakyThrow(...), and the method never returns.
        throw (T) thrown;
    }

    /**
     * Bridges the library's EmvReader calls to the CardReader held by the manager: presence checks
     * and APDUs go to that reader, and each exchange is recorded on the current TransactionResult.
     */
    static final class ReaderAdapter extends EmvReader {
        private static int state = 1;
        private static int lastState;
        private TransactionManager manager;

        ReaderAdapter(TransactionManager manager) {
            this.manager = manager;
        }

        @Override
        public final int getInterfaceType() {
            // Reports interface type 1 when the stepped counter is odd and throws
            // ArithmeticException otherwise; getActiveInterface follows the same pattern.
            int next = state + 15;
            int reduced = lastState = next % 128;
            int after = reduced + 13;
            state = after % 128;
            if (after % 2 != 0) {
                return 1;
            }
            throw new ArithmeticException();
        }

        @Override
        public final boolean isCardPresent() {
            int next = state + 107;
            lastState = next % 128;
            // Asks the caller's reader directly; the answer is returned only when state + 29 is
            // even.
            boolean cardPresent = TransactionManager.getCardReader(manager).isCardPresent();
            int after = state + 29;
            lastState = after % 128;
            if (after % 2 == 0) {
                return cardPresent;
            }
            throw null;
        }

        @Override
        public final boolean start() {
            // Reports success without touching the card reader; stop and sendCancel below likewise
            // only step the counters.
            int next = lastState + 83;
            int reduced = state = next % 128;
            int after = reduced + 53;
            lastState = after % 128;
            return true;
        }

        @Override
        public final byte[] sendAndReceive(byte[] commandApdu) throws Exception {
            int next = state + 111;
            lastState = next % 128;
            // The command is copied into result.request before transmission, so the request is
            // recorded even if transmit throws.
            TransactionResult result = TransactionManager.getCurrentResult();
            int step = TransactionResult.index + 83;
            TransactionResult.state = step % 128;
            result.request = new byte[commandApdu.length];
            Utils.arrayCopy(commandApdu, (short) 0, result.request, (short) 0, (short) commandApdu.length);
            int check = TransactionResult.index + 63;
            TransactionResult.state = check % 128;
            if (check % 2 == 0) {
                // The full response goes back to the library, while setResponseCode keeps only its
                // two-byte status word on the result.
                byte[] response = TransactionManager.getCardReader(manager).transmit(commandApdu);
                TransactionManager.getCurrentResult().setResponseCode(response);
                int after = state + 35;
                lastState = after % 128;
                return response;
            }
            throw new ArithmeticException();
        }

        @Override
        public final int getActiveInterface() {
            int current = lastState;
            int next = current + 27;
            state = next % 128;
            int after = current + 53;
            state = after % 128;
            if (after % 2 != 0) {
                return 1;
            }
            throw new ArithmeticException();
        }

        @Override
        public final void updateActivity(Activity activity) {
            // Ignores the activity; returns when lastState + 101 is odd and throws otherwise.
            int next = lastState + 101;
            state = next % 128;
            if (next % 2 != 0) {
                return;
            }
            throw null;
        }

        @Override
        public final void stop() {
            int next = lastState + 59;
            state = next % 128;
        }

        @Override
        public final void sendCancel() {
            int next = lastState + 31;
            state = next % 128;
        }
    }

    /**
     * The callbacks only step counters or throw on a parity check; they carry no data into the
     * result, which runTransaction reads from txnObj instead.
     */
    static final class TransactionListener implements VACThinClient.TransactionCallback {
        private static int state = 1;
        private static int lastState;
        private TransactionManager manager;

        TransactionListener(TransactionManager manager) {
            this.manager = manager;
        }

        @Override
        public final void onProgress(int currentStep, Transaction transaction) {
            int next = lastState + 5;
            state = next % 128;
            if (next % 2 != 0) {
                return;
            }
            throw new ArithmeticException();
        }

        @Override
        public final void onFailure(int currentStep, Transaction transaction) {
            // Returns when state + 51 is even; otherwise calling superHashCode on a null reference
            // raises NullPointerException.
            int next = state + 51;
            lastState = next % 128;
            if (next % 2 == 0) {
                return;
            }
            ((TransactionListener) null).superHashCode();
            throw null;
        }

        @Override
        public final void onComplete(int currentStep, Transaction transaction) {
            int next = lastState + 49;
            state = next % 128;
            if (next % 2 != 0) {
                return;
            }
            throw new ArithmeticException();
        }

        @Override
        public final void onCVM(int cvmStep, Transaction transaction) {
            int next = state + 107;
            lastState = next % 128;
        }

        private int superHashCode() {
            return super.hashCode();
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }

}

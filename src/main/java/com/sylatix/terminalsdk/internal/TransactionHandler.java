/*
 * Implements TransactionInterface by checking each request and passing it to the one
 * CardSessionThread given to the constructor. Operations first test worker.isBusy and throw
 * ReaderBusyException with a message from decodeString; methods that check arguments for null
 * throw X6F42 before that test. changePin, initiatePayment and readCard configure the worker,
 * reset it and start a new Thread on it, while clean, executeCommand, the Mastercard continuation
 * and resumeTransactionProcessing call the worker on the caller's thread.
 */
package com.sylatix.terminalsdk.internal;

import com.sylatix.terminalsdk.TransactionInterface;
import com.sylatix.terminalsdk.emv.Tag;
import com.sylatix.terminalsdk.exception.ExceptionCode;
import com.sylatix.terminalsdk.exception.LibraryCheckedException;
import com.sylatix.terminalsdk.exception.LibraryUncheckedException;
import com.sylatix.terminalsdk.exception.ReaderBusyException;
import com.sylatix.terminalsdk.iso8825.BerTlv;
import com.sylatix.terminalsdk.objects.ContentType;
import com.sylatix.terminalsdk.objects.PaymentData;
import com.sylatix.terminalsdk.objects.TransactionType;
import com.sylatix.terminalsdk.utility.TLVUtility;

import java.util.ArrayList;

final class TransactionHandler implements TransactionInterface {

    static void initTables() {
        methodNameTable = new byte[] {};
        defaultState = 201;
    }

    @Override
    public final void abortTransaction() {
        // Releases the worker without a busy check, so an abort is accepted at any time.
        worker.release ();
    }

    @Override
    public final void changePin() throws ReaderBusyException {
        if (worker.isBusy ()) {
            throw new ReaderBusyException(decodeString((short) -7, 803797149, (byte) 43, -1581261468, -96).intern());
        }
        worker.sendTransactionType (TransactionType.TRANSACTION_TYPE_PINCHANGE);
        // Each call starts a new Thread on the same worker Runnable; calling reset before start
        // makes its effects visible to the new thread.
        Thread thread = new Thread(worker, "");
        worker.reset ();
        thread.start ();
    }

    @Override
    public final void clean() throws ReaderBusyException, LibraryCheckedException {
        if (worker.isBusy ()) {
            throw new ReaderBusyException(decodeString((short) -6, 803797287, (byte) 104, -1581261468, -96).intern());
        }
        // Runs on the caller's thread; no new thread is started.
        worker.startReading ();
    }

    @Override
    public final Object executeCommand(Object command) throws ReaderBusyException {
        if (command == null) {
            throw new LibraryUncheckedException(ExceptionCode.X6F42);
        }

        if (worker.isBusy ()) {
            throw new ReaderBusyException(decodeString((short) -13, 803797378, (byte) -25, -1581261468, -96).intern());
        }

        // The command is handled on the caller's thread, and the worker's result is returned
        // directly.
        return worker.wrapResponse (command);
    }

    @Override
    public final void initiatePayment(PaymentData data) throws ReaderBusyException, LibraryCheckedException {
        if (data == null) {
            throw new LibraryUncheckedException(ExceptionCode.X6F42);
        }

        if (worker.isBusy ()) {
            throw new ReaderBusyException(decodeString((short) -7, 803797149, (byte) 43, -1581261468, -96).intern());
        }

        worker.applyPaymentData (data);
        Thread thread = new Thread(worker, "");
        worker.reset ();
        thread.start ();
    }

    @Override
    public final void prepareForTransaction() throws ReaderBusyException {
        // Only probes the worker: it throws when busy and otherwise does nothing.
        if (worker.isBusy ()) {
            throw new ReaderBusyException(decodeString((short) -7, 803797149, (byte) 43, -1581261468, -96).intern());
        }
    }

    @Override
    public final void proceedWithMastercardTransaction(PaymentData data, byte[] gprsTemplate) throws ReaderBusyException, LibraryCheckedException {
        if (data == null || gprsTemplate == null) {
            throw new LibraryUncheckedException(ExceptionCode.X6F42);
        }

        if (worker.isBusy ()) {
            throw new ReaderBusyException(decodeString((short) -7, 803797149, (byte) 43, -1581261468, -96).intern());
        }

        // The payment data must be applied before startExchange runs with the template.
        worker.applyPaymentData (data);
        worker.startExchange (gprsTemplate);
    }

    @Override
    public final void readCard(ArrayList<Tag> tagList) throws ReaderBusyException {
        if (tagList == null) {
            throw new LibraryUncheckedException(ExceptionCode.X6F42);
        }

        if (worker.isBusy ()) {
            throw new ReaderBusyException(decodeString((short) -7, 803797149, (byte) 43, -1581261468, -96).intern());
        }

        // readCard always uses the purchase type after storing the requested tags.
        worker.sendTags (tagList);
        worker.sendTransactionType (TransactionType.TRANSACTION_TYPE_PURCHASE);
        Thread thread = new Thread(worker, "");
        worker.reset ();
        thread.start ();
    }

    @Override
    public final void resumeTransactionProcessing(byte[] tlvData) throws ReaderBusyException, LibraryCheckedException {
        try {
            try {
                ((Class) ClassResolver.resolve(6642, '\0', 38)).getMethod("", null).invoke(null, null);
            } catch (Throwable e) {
                Throwable throwable;
                try {
                    // decodes the name of the method that unwraps the reflective exception
                    byte[] $Billing = methodNameTable;
                    byte[] array = new byte[0x08];
                    int delimeter = 4;
                    // The same scheme as CaPublicKey.decodeMethodName builds an 8-char method name
                    // that starts at 103, where each next char adds methodNameTable[4..10] minus
                    // 9.
                    int counter = 103;
                    int currentPosition;
                    if ($Billing == null) {
                        currentPosition = 0;
                        delimeter = 4 + 1;
                        counter = 4 + 103 - 9;
                    } else {
                        delimeter = 4;
                        currentPosition = 0;
                    }
                    while (true) {
                        array[currentPosition] = (byte) counter;
                        if (++currentPosition == 8) {
                            break;
                        }
                        byte delta = $Billing[delimeter];
                        delimeter++;
                        counter = counter + delta - 9;
                    }
                    // A non-null result of the decoded Throwable method is thrown in place of the
                    // caught exception.
                    throwable = (Throwable) Throwable.class.getMethod(new String(array, 0), null).invoke(e, null);
                } catch (Throwable e3) {
                    Throwable cause = e3.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e3;
                }
                if (throwable != null) {
                    throw throwable;
                }
                throw e;
            }

            if (worker.isBusy()) {
                throw new ReaderBusyException (decodeString((short) -113, 803797221, (byte) -114, -1581261485, -96).intern ());
            }

            ArrayList<BerTlv> tlvs = TLVUtility.parseTlv (tlvData, ContentType.TDO,
                    decodeString((short) 19, 803797286, (byte) 79, -1581261507, -96).intern());
            // Unparseable data releases the worker and returns without resetting it.
            if (tlvs == null) {
                worker.release ();
                return;
            }

            // The worker is reset before it receives the parsed TLVs; no thread is started here.
            worker.reset ();
            worker.filterTlvs (tlvs);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public final String toString() {
        return super.toString();
    }

    public static int defaultState;
    private static byte[] methodNameTable;
    /**
     * Added to str2Offset in decodeString to give the first char code.
     */
    private static int seedValue = 1581261552;
    private static byte[] keyBytes = new byte[] {};
    /**
     * Added to str1Offset to index keyBytes; str1Offset 803797149 gives index 0.
     */
    private static int keySeed = -803797149;
    private static short[] cipherShorts;
    private static int keyOffset = 95;
    /**
     * One worker is shared by every thread started here, so the busy checks are all that keep work
     * from overlapping.
     */
    private final CardSessionThread worker;

    static {
        initTables();
    }

    private static String decodeString(short str1, int str1Offset, byte str2, int str2Offset, int encodedDelta) {

        StringBuilder decodedStringBuilder = new StringBuilder();
        // Every call here passes -96, which with keyOffset 95 gives -1, so the length is always
        // read from the table.
        int length = encodedDelta + keyOffset;
        // a length of -1 means the real length is stored in the table
        int shouldDecodeFlag = length == -1 ? 1 : 0;

        if (shouldDecodeFlag != 0) {
            byte[] tmp = keyBytes;
            if (tmp != null) {
                // The stored byte plus keyOffset is narrowed to a byte, so lengths above 127 wrap
                // to negative values and give an empty string.
                length = (byte) (tmp[keySeed + str1Offset] + keyOffset);
            } else {
                length = (short) (cipherShorts[keySeed + str1Offset] + keyOffset);
            }
        }

        if (length > 0) {
            // With shouldDecodeFlag 1 this is the length index plus length - 1, and reading then
            // moves backwards.
            int encodedStrStartPos = str1Offset + length - 2 + keySeed + shouldDecodeFlag;
            char decodedChar = (char) (str2Offset + seedValue);
            decodedStringBuilder.append(decodedChar);

            for (int decodedStringPositionCounter = 1; decodedStringPositionCounter < length; decodedStringPositionCounter++) {
                if (keyBytes != null) {
                    // The table byte plus str1 is cast to byte before the XOR with str2, and the
                    // compound += narrows the sum back to char.
                    decodedChar += (byte) (keyBytes[encodedStrStartPos] + str1) ^ str2;
                } else {
                    decodedChar += (short) (cipherShorts[encodedStrStartPos] + str1) ^ str2;
                }
                encodedStrStartPos--;
                decodedStringBuilder.append(decodedChar);
            }
        }
        return decodedStringBuilder.toString();
    }

    protected TransactionHandler(CardSessionThread instance) {
        worker = instance;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}

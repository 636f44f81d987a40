package com.sylatix.terminalsdk;

import com.sylatix.terminalsdk.emv.Tag;
import com.sylatix.terminalsdk.exception.LibraryCheckedException;
import com.sylatix.terminalsdk.exception.ReaderBusyException;
import com.sylatix.terminalsdk.objects.PaymentData;

import java.util.ArrayList;

/**
 * The transactions the SDK runs once the library is initialised: a payment, a card read, a PIN
 * change, a raw card command, the two-step flow that resumes with the host's data, and abort.
 */
public interface TransactionInterface {
    /**
     * Unlike the other calls, this declares no ReaderBusyException.
     */
    void abortTransaction();

    void changePin() throws ReaderBusyException;

    void clean() throws ReaderBusyException, LibraryCheckedException;

    Object executeCommand(Object command) throws ReaderBusyException;

    void initiatePayment(PaymentData data) throws ReaderBusyException, LibraryCheckedException;

    void prepareForTransaction() throws ReaderBusyException;

    void proceedWithMastercardTransaction(PaymentData data, byte[] gprsTemplate) throws ReaderBusyException, LibraryCheckedException;

    /**
     * Reads the listed tags from the card without making a payment.
     */
    void readCard(ArrayList<Tag> tagList) throws ReaderBusyException;

    /**
     * Takes the host's data as TLV bytes to resume the two-step flow.
     */
    void resumeTransactionProcessing(byte[] tlvData) throws ReaderBusyException, LibraryCheckedException;
}

package com.sylatix.terminalsdk.listeners;

import com.sylatix.terminalsdk.objects.ReaderOutcome;

/** Gets the outcome of each transaction the card session ends. */
public interface TransactionOutcomeObserver {
    /**
     * The outcome carries an OutcomeParameterSet status and DiscretionaryData TLVs.
     */
    void transactionOutcome(ReaderOutcome outcome);
}

package io.mpos.core.common.obfuscated;

import io.mpos.shared.transactions.DefaultTransaction;
import io.mpos.transactions.AbortReason;
import io.mpos.transactions.TransactionStatus;

/**
 * Marks a transaction that was never started as ended by the given abort reason.
 */
public class AbortReasonHelper {

    public static void apply(AbortReason abortReason, DefaultTransaction transaction) {
        // Only MERCHANT_ABORTED changes the status. Every other reason leaves the transaction as
        // it is, and a null reason throws.
        switch (abortReason) {
            case MERCHANT_ABORTED:
                transaction.setStatus(TransactionStatus.ABORTED);
                break;
        }
    }
}

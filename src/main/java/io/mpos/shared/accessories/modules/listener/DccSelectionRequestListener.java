package io.mpos.shared.accessories.modules.listener;

import io.mpos.transactions.Transaction;

/**
 * The card holder's choice between the original and the converted currency.
 */
public interface DccSelectionRequestListener {

    /**
     * Each choice gets its own callback; neither carries an error.
     */
    void originalSelected(Transaction transaction);

    void convertedSelected(Transaction transaction);
}

package io.mpos.ui.shared.util;

/**
 * What a payment screen is showing, recorded by AbstractBaseActivity.showFragment.
 */
public enum UiState {
    IDLE,
    TRANSACTION_AWAITING_TIP_ENTRY,
    TRANSACTION_ONGOING,
    /**
     * The only state in which TransactionActivity's back finishes the screen.
     */
    TRANSACTION_COMPLETED,
    TRANSACTION_ERROR,
    TRANSACTION_REVERTING
}

package io.mpos.transactionprovider;

/**
 * The coarse step a process is at.
 */
public enum TransactionProcessDetailsState {
    CREATED,
    CONNECTING_TO_ACCESSORY,
    INITIALIZING_TRANSACTION,
    WAITING_FOR_CARD_DATA_INPUT,
    WAITING_FOR_VERIFICATION_DATA_CONFIRMATION,
    PROCESSING,
    APPROVED,
    DECLINED,
    ABORTED,
    FAILED,
    COMPLETED
}

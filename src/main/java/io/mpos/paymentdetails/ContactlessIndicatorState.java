package io.mpos.paymentdetails;

/**
 * What the contactless indicator lights show.
 */
public enum ContactlessIndicatorState {
    OFF,
    IDLE,
    WAITING_FOR_CARD,
    COMPLETED,
    ERROR
}

package io.mpos.paymentdetails;

/**
 * An EMV application on a card.
 */
public interface ApplicationInformation {
    String getApplicationName();
}

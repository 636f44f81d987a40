package io.mpos.shared.paymentdetails;

import io.mpos.paymentdetails.PaymentDetailsFactory;

/**
 * The provider's payment details factory.
 */
public class DefaultPaymentDetailsFactory implements PaymentDetailsFactory {
}

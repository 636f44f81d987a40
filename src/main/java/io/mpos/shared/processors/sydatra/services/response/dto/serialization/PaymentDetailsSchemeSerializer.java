/*
 * One shared instance, reachable only through getInstance since the constructor is private; the
 * base class does the name matching, and because a null string matches no constant name, null also
 * deserializes to UNKNOWN.
 */
package io.mpos.shared.processors.sydatra.services.response.dto.serialization;

import io.mpos.paymentdetails.PaymentDetailsScheme;

/**
 * Card schemes by their constant names; unknown names give UNKNOWN.
 */
public class PaymentDetailsSchemeSerializer extends EnumStringSerializer<PaymentDetailsScheme> {
    private static final PaymentDetailsSchemeSerializer INSTANCE = new PaymentDetailsSchemeSerializer();

    private PaymentDetailsSchemeSerializer() {
        super(PaymentDetailsScheme.class);
    }

    public static PaymentDetailsSchemeSerializer getInstance() {
        return INSTANCE;
    }

    @Override
    public PaymentDetailsScheme getFallbackValue() {
        return PaymentDetailsScheme.UNKNOWN;
    }
}

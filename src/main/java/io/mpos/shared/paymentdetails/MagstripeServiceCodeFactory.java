/*
 * Builds the service code object for a scheme. American Express codes become AmexServiceCode and
 * every other listed scheme uses DefaultServiceCode.
 */
package io.mpos.shared.paymentdetails;

import io.mpos.core.common.obfuscated.AmexServiceCode;
import io.mpos.core.common.obfuscated.DefaultServiceCode;
import io.mpos.paymentdetails.PaymentDetailsScheme;

public class MagstripeServiceCodeFactory {
    public static MagstripeServiceCode build(PaymentDetailsScheme scheme, String serviceCode) {
        // A null code returns null. MagstripeInformation's track 2 constructor may then store that
        // null.
        if(serviceCode == null) {
            return null;
        }
        MagstripeServiceCode magstripeServiceCodeObj = null;
        // A scheme missing from the cases leaves the result null. A null scheme throws a
        // NullPointerException in the switch.
        switch (scheme) {
            case AMERICAN_EXPRESS:
                magstripeServiceCodeObj = new AmexServiceCode(serviceCode);
                break;
            case CARTES_BANCAIRES:
            case DINERS:
            case DISCOVER:
            case DISCOVER_COMMON_DEBIT:
            case GH_LINK:
            case JCB:
            case MAESTRO:
            case MASTERCARD:
            case MASTERCARD_COMMON_DEBIT:
            case UNION_PAY:
            case UNION_PAY_COMMON_DEBIT:
            case UNKNOWN:
            case VALUE_LINK:
            case VISA:
            case VISA_COMMON_DEBIT:
            case VISA_ELECTRON:
            case VISA_INTERLINK:
                magstripeServiceCodeObj = new DefaultServiceCode(serviceCode);
                break;
        }
        return magstripeServiceCodeObj;
    }
}

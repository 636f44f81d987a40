/*
 * Picks the transaction information that contactless status screens hand to display updates, based
 * on the payment accessory's feature set. It returns the information given at construction when
 * the inherited needsLightsDisplay check is true, and the shared WITHOUT_LIGHTS constant
 * otherwise.
 */
package io.mpos.shared.accessories.displayupdate;

import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.core.common.obfuscated.DisplayTransactionInformation;
import io.mpos.transactionprovider.TransactionInformation;

/**
 * Default support object for {@link DisplayUpdateSupport} and Contactless.
 */
public class DefaultContactlessStatusDisplayUpdateSupport extends DefaultDisplayUpdateSupport {

    /**
     * Returned only when the accessory reports the NO_LIGHTS_DISPLAY feature; it is also the only
     * value shown by toString.
     */
    private final TransactionInformation transactionInformation;

    public DefaultContactlessStatusDisplayUpdateSupport(PaymentAccessory paymentAccessory, TransactionInformation transactionInformation) {
        super(paymentAccessory);
        this.transactionInformation = transactionInformation;
    }

    @Override
    public TransactionInformation getTransactionInformation() {
        // Overrides the parent's choice of WITH_LIGHTS, so this subclass differs from it only in
        // the true branch of needsLightsDisplay.
        return needsLightsDisplay() ? transactionInformation : DisplayTransactionInformation.WITHOUT_LIGHTS;
    }

    @Override
    public String toString() {
        return "DefaultContactlessStatusDisplayUpdateSupport{" +
                "transactionInformation=" + transactionInformation +
                '}';
    }
}

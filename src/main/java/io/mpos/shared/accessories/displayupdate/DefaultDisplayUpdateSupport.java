/*
 * Serves as the base display-update support object, holding the accessory and a transaction for
 * it. getTransactionInformation picks between two shared DisplayTransactionInformation constants
 * based on the accessory's payment features. equals and hashCode are built from the same two
 * fields, so instances holding equal accessories and transactions behave as one key in hash-based
 * collections.
 */
package io.mpos.shared.accessories.displayupdate;

import io.mpos.accessories.Accessory;
import io.mpos.accessories.displayupdate.DisplayUpdateSupport;
import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.accessories.payment.PaymentAccessoryFeatures;
import io.mpos.core.common.obfuscated.DisplayTransactionInformation;
import io.mpos.transactionprovider.TransactionInformation;
import io.mpos.transactions.Transaction;

/**
 * Default support object for {@link DisplayUpdateSupport}
 */
public class DefaultDisplayUpdateSupport implements DisplayUpdateSupport {

    Accessory mAccessory;
    /**
     * Compared in equals and hashCode along with the accessory; a null here matches only another
     * null.
     */
    Transaction mTransaction;

    public DefaultDisplayUpdateSupport(Accessory paymentAccessory) {
        mAccessory = paymentAccessory;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DefaultDisplayUpdateSupport)) return false;

        DefaultDisplayUpdateSupport that = (DefaultDisplayUpdateSupport) o;

        // Two null accessories count as equal; otherwise the accessory's own equals decides.
        if (mAccessory != null ? !mAccessory.equals(that.mAccessory) : that.mAccessory != null)
            return false;
        // The double negation returns true only when both transactions are null or they are equal.
        return !(mTransaction != null ? !mTransaction.equals(that.mTransaction) : that.mTransaction != null);

    }

    @Override
    public Accessory getAccessory() {
        return mAccessory;
    }

    @Override
    public TransactionInformation getTransactionInformation() {
        return needsLightsDisplay() ? DisplayTransactionInformation.WITH_LIGHTS : DisplayTransactionInformation.WITHOUT_LIGHTS;
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier pattern with 0 for null, matching equals so that equal
        // objects hash alike.
        int result = mAccessory != null ? mAccessory.hashCode() : 0;
        result = 31 * result + (mTransaction != null ? mTransaction.hashCode() : 0);
        return result;
    }

    boolean needsLightsDisplay() {
        // Casts the stored accessory to PaymentAccessory, so the constructor must receive a
        // PaymentAccessory or this throws ClassCastException. It returns true when the feature set
        // contains NO_LIGHTS_DISPLAY.
        return ((PaymentAccessory) mAccessory).getPaymentAccessoryFeatures().contains(PaymentAccessoryFeatures.NO_LIGHTS_DISPLAY);
    }
}

package io.mpos.core.common.obfuscated;

import io.mpos.transactionprovider.TransactionInformation;

/**
 * The two display choices of an accessory: with the contactless lights or without them.
 */
public final class DisplayTransactionInformation {
    /**
     * Each constant is a distinct anonymous instance, so the two are told apart only by identity.
     */
    public static final TransactionInformation WITH_LIGHTS = new TransactionInformation() { };
    public static final TransactionInformation WITHOUT_LIGHTS = new TransactionInformation() { };

    /**
     * No instances can be made; only the two constants exist.
     */
    private DisplayTransactionInformation() {
    }
}

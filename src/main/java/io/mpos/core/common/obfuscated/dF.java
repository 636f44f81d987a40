package io.mpos.core.common.obfuscated;

import io.mpos.transactionprovider.TransactionInformation;

/**
 * The two display choices of an accessory: a with the contactless lights, b without them.
 */
public final class dF {
    /**
     * Each is its own anonymous instance holding no data, so only identity tells them apart.
     */
    public static final TransactionInformation a = new TransactionInformation() { };
    public static final TransactionInformation b = new TransactionInformation() { };

    private dF() {
    }
}

package io.mpos.transactionprovider;

/**
 * The accessory side of a transaction provider.
 */
public interface AccessoryModule {
}

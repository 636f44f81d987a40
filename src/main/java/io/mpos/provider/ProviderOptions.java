package io.mpos.provider;

import io.mpos.transactions.TransactionAction;

import java.util.EnumSet;

/**
 * The mode, merchant credentials and allowed actions a provider works with.
 */
public interface ProviderOptions {
    /**
     * ProviderMode.MOCK makes the core component serve mock feature toggles.
     */
    ProviderMode getProviderMode();

    String getMerchantIdentifier();

    String getMerchantSecretKey();

    EnumSet<TransactionAction> getSupportedActions();
}

/*
 * Builds ProviderOptions after checking the merchant credentials and the action set. It throws
 * IllegalArgumentException at the first check that fails; providerMode is passed through without
 * any check.
 */
package io.mpos.shared.provider;

import io.mpos.core.common.obfuscated.ProviderOptionValidator;
import io.mpos.provider.ProviderMode;
import io.mpos.provider.ProviderOptions;
import io.mpos.provider.ProviderOptionsFactory;
import io.mpos.transactions.TransactionAction;

import java.util.EnumSet;

public class DefaultProviderOptionsFactory implements ProviderOptionsFactory {

    @Override
    public ProviderOptions createProviderOptions(final ProviderMode providerMode,
                                                 final String merchantIdentifier,
                                                 final String merchantSecretKey,
                                                 final EnumSet<TransactionAction> transactionActions) {
        // The checks run in a fixed order: identifier, then secret key, then actions. When several
        // arguments are bad, the exception message names only the earliest one.
        if (!ProviderOptionValidator.isValidMerchantIdentifier(merchantIdentifier)) {
            throw new IllegalArgumentException("merchantIdentifier can contain only hex characters and '-'");
        }
        if (!ProviderOptionValidator.isValidMerchantSecretKey(merchantSecretKey)) {
            throw new IllegalArgumentException("merchantSecretKey can contain only digits and letters");
        }
        if (transactionActions == null) {
            throw new IllegalArgumentException("supportedActions must not be null");
        }
        // The returned object is a DefaultProviderOptions holding the arguments exactly as given.
        return new DefaultProviderOptions(providerMode, merchantIdentifier, merchantSecretKey, transactionActions);
    }
}

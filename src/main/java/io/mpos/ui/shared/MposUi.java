package io.mpos.ui.shared;

import android.content.Context;

import io.mpos.Mpos;
import io.mpos.provider.ProviderMode;
import io.mpos.transactionprovider.TransactionProvider;
import io.mpos.ui.shared.model.MposUiConfiguration;

/**
 * The start of the payment screens: the transaction provider they run transactions on and their
 * configuration. initialize must be called before any payment screen is opened.
 */
public class MposUi {

    /**
     * One instance for the whole process: initialize replaces it, and the screens read it each
     * time they need it.
     */
    private static MposUi sInstance;

    private final TransactionProvider mTransactionProvider;
    private final MposUiConfiguration mConfiguration = new MposUiConfiguration();

    private MposUi(TransactionProvider transactionProvider) {
        mTransactionProvider = transactionProvider;
    }

    /**
     * Creates the transaction provider for the merchant through Mpos and makes this the instance
     * the screens use, replacing any earlier one.
     */
    public static MposUi initialize(Context context, ProviderMode providerMode, String merchantIdentifier, String merchantSecret) {
        // Because the configuration belongs to the instance, a second initialize also resets it to
        // the defaults.
        sInstance = new MposUi(Mpos.createTransactionProvider(context, providerMode, merchantIdentifier, merchantSecret));
        return sInstance;
    }

    public static MposUi getInitializedInstance() {
        // Fails with a clear message instead of a NullPointerException inside a screen.
        if (sInstance == null) {
            throw new IllegalStateException("MposUi.initialize must be called before the payment screens are used");
        }
        return sInstance;
    }

    public MposUiConfiguration getConfiguration() {
        return mConfiguration;
    }

    public TransactionProvider getTransactionProvider() {
        return mTransactionProvider;
    }
}

/*
 * Builds unstarted StartableTransactionProcess objects from the provider, process tracker and
 * profiler it holds. Amendments of existing transactions become AmendTransactionProcess, and every
 * other process is a TransactionProcessImpl. For those, the constructor arguments choose the path:
 * transaction parameters register a new transaction, a session identifier looks one up, accessory
 * parameters run on a card reader and account parameters run without one. The boolean passed to
 * both process types selects online (false) or offline (true).
 */
package io.mpos.core.common.obfuscated;

import io.mpos.accessories.parameters.AccessoryParameters;
import io.mpos.shared.config.DelayConfig;
import io.mpos.shared.helper.Profiler;
import io.mpos.shared.provider.DefaultProvider;
import io.mpos.shared.provider.TransactionLocalRegistrationService;
import io.mpos.shared.transactionprovider.DefaultAccessoryModule;
import io.mpos.shared.transactionprovider.DefaultTransactionProvider;
import io.mpos.shared.transactionprovider.ProcessTracker;
import io.mpos.transactionprovider.BasicTransactionProcessListener;
import io.mpos.transactionprovider.BasicTransactionProcessWithRegistrationListener;
import io.mpos.transactionprovider.DefaultAccessibilityModule;
import io.mpos.transactionprovider.StartableTransactionProcess;
import io.mpos.transactionprovider.TransactionProcessListener;
import io.mpos.transactionprovider.TransactionProcessWithRegistrationListener;
import io.mpos.transactionprovider.processparameters.TransactionProcessParameters;
import io.mpos.transactions.account.AccountParameters;
import io.mpos.transactions.parameters.TransactionParameters;

/**
 * Creates the transaction processes of a transaction provider. A process on an accessory is
 * created only while no other card process runs; the processes are returned unstarted.
 */
public class TransactionProcessFactory {
    /**
     * Shared with every process created here. Through the tracker, those processes count
     * themselves as card or non-card processes while they run.
     */
    private final DefaultProvider provider;
    private final ProcessTracker processTracker;
    private final DefaultTransactionProvider transactionProvider;
    private final Profiler profiler;

    public TransactionProcessFactory(DefaultProvider provider, TransactionLocalRegistrationService localRegistrationService, DefaultAccessoryModule accessoryModule,
                                     DefaultAccessibilityModule accessibilityModule, ProcessTracker processTracker, DefaultTransactionProvider transactionProvider,
                                     DelayConfig delayConfig, Profiler profiler) {
        this.provider = provider;
        this.processTracker = processTracker;
        this.transactionProvider = transactionProvider;
        this.profiler = profiler;
    }

    /**
     * An amendment of an existing transaction: capture, tip adjust, refund without card or
     * incremental authorization.
     */
    public StartableTransactionProcess create(TransactionParameters transactionParameters, BasicTransactionProcessListener listener) {
        // false marks the amendment as online.
        return new AmendTransactionProcess(provider, processTracker, profiler, transactionParameters, false, listener);
    }

    public StartableTransactionProcess create(TransactionParameters transactionParameters, AccessoryParameters accessoryParameters, TransactionProcessParameters processParameters, TransactionProcessWithRegistrationListener listener) {
        // Checked at creation through the transaction provider; the process raises the card count
        // only once it is started.
        transactionProvider.assertCardProcessNotOngoing();
        // No session identifier and no account parameters, so the process registers a new
        // transaction and runs it on the connected accessory.
        return new TransactionProcessImpl(provider, processTracker, profiler, transactionParameters, null, accessoryParameters, null, false, listener);
    }

    public StartableTransactionProcess create(TransactionParameters transactionParameters, AccountParameters accountParameters, BasicTransactionProcessWithRegistrationListener listener) {
        // Without accessory parameters the process counts as a non-card process and executes the
        // transaction with the account.
        return new TransactionProcessImpl(provider, processTracker, profiler, transactionParameters, null, null, accountParameters, false, listener);
    }

    public StartableTransactionProcess create(String sessionIdentifier, AccessoryParameters accessoryParameters, TransactionProcessParameters processParameters, TransactionProcessListener listener) {
        // The session identifier takes the place of transaction parameters. The process looks up
        // an existing transaction, which must still be INITIALIZED, instead of registering one.
        return new TransactionProcessImpl(provider, processTracker, profiler, null, sessionIdentifier, accessoryParameters, null, false, listener);
    }

    public StartableTransactionProcess create(AccountParameters accountParameters, String sessionIdentifier, BasicTransactionProcessWithRegistrationListener listener) {
        // Account counterpart of the session lookup: the looked-up transaction is executed with
        // the account parameters.
        return new TransactionProcessImpl(provider, processTracker, profiler, null, sessionIdentifier, null, accountParameters, false, listener);
    }

    /**
     * An offline transaction on an accessory; the provider checks that offline processing is enabled.
     */
    StartableTransactionProcess createOffline(TransactionParameters transactionParameters, AccessoryParameters accessoryParameters, TransactionProcessWithRegistrationListener listener) {
        transactionProvider.assertCardProcessNotOngoing();
        // true makes the process register the transaction offline instead of online.
        return new TransactionProcessImpl(provider, processTracker, profiler, transactionParameters, null, accessoryParameters, null, true, listener);
    }

    /**
     * An offline amendment; only refunds can be made offline.
     */
    StartableTransactionProcess createOffline(TransactionParameters transactionParameters, BasicTransactionProcessListener listener) {
        // true passes the offline flag on to the amendment process.
        return new AmendTransactionProcess(provider, processTracker, profiler, transactionParameters, true, listener);
    }
}

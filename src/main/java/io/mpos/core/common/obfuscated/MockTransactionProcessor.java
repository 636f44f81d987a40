/*
 * Every operation but persistProfiler waits on mockDelay first. It then reads or changes
 * DefaultTransaction objects in mockConfiguration's transaction map, which any processor given the
 * same mock configuration shares. Changed and new transactions pass through finish, which rebuilds
 * both receipts and hands the transaction to save. save puts it into the map, records its merchant
 * once and, for an offline processor, also writes it to the storage manager. Lookups go through
 * findApproved and findBySession, both limited by isOwn to the current merchant, and listeners are
 * called within the method after the delay.
 */
package io.mpos.core.common.obfuscated;

import io.mpos.accessories.AccessoryDetails;
import io.mpos.accessories.AccessoryType;
import io.mpos.errors.ErrorType;
import io.mpos.mock.MockConfiguration;
import io.mpos.mock.MockDelay;
import io.mpos.provider.Provider;
import io.mpos.shared.accessories.modules.listener.GenericOperationSuccessFailureListener;
import io.mpos.shared.config.DelayConfig;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.shared.helper.AssetsHandler;
import io.mpos.shared.helper.Profiler;
import io.mpos.shared.provider.ProcessingOptions;
import io.mpos.shared.provider.ProcessingOptionsContainer;
import io.mpos.shared.provider.WhitelistAccessory;
import io.mpos.shared.provider.configuration.AbstractConfiguration;
import io.mpos.shared.provider.configuration.Configuration;
import io.mpos.shared.provider.configuration.OfflineConfiguration;
import io.mpos.shared.transactions.DefaultTransaction;
import io.mpos.transactions.AbortReason;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.TransactionMode;
import io.mpos.transactions.TransactionStatus;
import io.mpos.transactions.TransactionType;
import io.mpos.transactions.parameters.TransactionParameters;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The SDK's mock server for one transaction mode. Transactions are kept in
 * MockConfiguration.getTransactions(); identifiers are derived from a running number and the
 * caller's parameters. Rules: a charge, preauthorization or incremental authorization is approved
 * when its total amount is at most MockConfiguration.getMaximumApprovedAmount() and declined above;
 * refunds are approved up to the referenced transaction's amount minus its approved refunds and
 * fail with TRANSACTION_INVALID beyond; a capture above the authorized amount fails with
 * TRANSACTION_DECLINED_CAPTURE_EXCEEDS_AUTHORIZED; a tip adjust replaces the tip adjusted before,
 * keeping any increments. Amendments, refunds and session lookups reach only the merchant's own
 * transactions, and a transaction stays with the merchant that made it. Offline transactions are
 * also put into the storage manager for the batch; a submitted batch becomes online transactions
 * of the same identifiers, cards and tips. The offline configuration whitelists the mock reader's
 * type and enables offline processing as MockConfiguration.getOfflineTransactionProcessingEnabled()
 * says.
 */
public class MockTransactionProcessor implements TransactionProcessor2 {
    /**
     * Static, so the count is shared by all processors, and identifiers built from equal values
     * still differ from call to call.
     */
    private static final AtomicLong sequence = new AtomicLong();

    private final MockConfiguration mockConfiguration;
    private final MockDelay mockDelay;
    private final DelayConfig delayConfig;
    private final Provider provider;
    private final TransactionMode mode;
    /**
     * register fills in the processing options here the first time it finds none.
     */
    private final Configuration configuration;
    private final StorageManager storageManager;
    private final Profiler profiler;

    public MockTransactionProcessor(MockConfiguration mockConfiguration, MockDelay mockDelay, DelayConfig delayConfig, Provider provider,
                                    TransactionMode mode, Configuration configuration, StorageManager storageManager, Profiler profiler) {
        this.mockConfiguration = mockConfiguration;
        this.mockDelay = mockDelay;
        this.delayConfig = delayConfig;
        this.provider = provider;
        this.mode = mode;
        this.configuration = configuration;
        this.storageManager = storageManager;
        this.profiler = profiler;
    }

    /** A 32 hex digit identifier computed from a running number and the given values. */
    static String createIdentifier(Object... values) {
        // The running number comes first, then each value after a bar, with a null value written
        // as "null": number 7 with ONLINE, CHARGE and 10.00 gives "7|ONLINE|CHARGE|10.00". The
        // name-based UUID of those bytes has 32 hex digits once its four hyphens are removed.
        StringBuilder input = new StringBuilder(String.valueOf(sequence.incrementAndGet()));
        for (Object value : values) {
            input.append('|').append(value);
        }
        return UUID.nameUUIDFromBytes(input.toString().getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    @Override
    public void register(TransactionParameters transactionParameters, AccessoryDetails accessoryDetails, TransactionRegisterListener listener) {
        mockDelay.waitDelayShort();
        // The amount, currency and type come from the parameters, and the mode comes from this
        // processor.
        DefaultTransaction transaction = new DefaultTransaction(transactionParameters.getAmount(), transactionParameters.getCurrency(),
                transactionParameters.getType(), mode);
        transaction.setCustomIdentifier(transactionParameters.getCustomIdentifier());
        transaction.setReferencedTransactionIdentifier(transactionParameters.getReferencedTransactionIdentifier());
        transaction.setWorkflow(transactionParameters.getWorkflowConfiguration().getWorkflowType());
        // The custom identifier joins the inputs, though the running number alone already makes
        // each identifier new.
        transaction.setIdentifier(createIdentifier(mode, transaction.getType(), transaction.getAmount(), transaction.getCurrency(), transaction.getCustomIdentifier()));
        // Built from the identifier with the next running number, so it differs from the
        // identifier itself.
        transaction.setSessionIdentifier(createIdentifier(transaction.getIdentifier()));
        transaction.setStatus(TransactionStatus.INITIALIZED);
        // Saved as INITIALIZED before the listener hears, so a session lookup or abort can find it
        // at once.
        save(transaction);
        if (configuration.getProcessingOptionsContainer() == null) {
            // The mock server's processing options come with the first registration: every source and scheme allowed.
            ((AbstractConfiguration) configuration).setProcessingOptionsContainer(new ProcessingOptionsContainer());
        }
        listener.success(transaction, null);
    }

    @Override
    public void lookupWithSessionIdentifier(String sessionIdentifier, String accessorySerialNumber, TransactionLookupListener listener) {
        mockDelay.waitDelayShort();
        // Only a transaction of this processor's mode and of the current merchant is found.
        DefaultTransaction transaction = findBySession(sessionIdentifier);
        if (transaction == null) {
            // Another merchant's session, or one of the other mode, counts as not found.
            listener.failure(sessionIdentifier, new DefaultMposError(ErrorType.TRANSACTION_SESSION_NOT_FOUND, "no transaction with session identifier " + sessionIdentifier));
        } else {
            listener.success(sessionIdentifier, transaction, null);
        }
    }

    @Override
    public void authorize(DefaultTransaction transaction, Locale locale, TransactionAuthorizationListener listener) {
        mockDelay.waitDelayLong();
        // A transaction not registered here gets its identifier now, without a custom identifier
        // among the inputs.
        if (transaction.getIdentifier() == null) {
            transaction.setIdentifier(createIdentifier(mode, transaction.getType(), transaction.getAmount(), transaction.getCurrency()));
        }
        if (transaction.getType() == TransactionType.REFUND) {
            DefaultTransaction referenced = findApproved(transaction.getReferencedTransactionIdentifier());
            // A refund that names no reference is approved as it stands. One that names a
            // reference that is missing, unapproved or another merchant's fails.
            if (referenced == null && transaction.getReferencedTransactionIdentifier() != null) {
                listener.failure(new DefaultMposError(ErrorType.TRANSACTION_REFERENCE_NOT_FOUND, "no approved transaction " + transaction.getReferencedTransactionIdentifier()));
                return;
            }
            // For example, a 50.00 charge with 20.00 already refunded leaves 30.00, so a refund of
            // 30.00 passes and one of 30.01 fails.
            if (referenced != null && transaction.getAmount().compareTo(refundableAmount(referenced)) > 0) {
                listener.failure(refundExceeds(referenced));
                return;
            }
            transaction.setStatus(TransactionStatus.APPROVED);
        } else {
            // With a limit of 100.00, an amount of 100.00 is approved and 100.01 is declined, and
            // a declined transaction still reaches success.
            transaction.setStatus(decide(transaction.getAmount()));
        }
        // Saving the approved refund is what lets later refunds count it against the reference.
        finish(transaction, locale);
        listener.success(transaction);
    }

    @Override
    public void abort(String sessionIdentifier, AbortReason abortReason, TransactionAbortListener listener) {
        mockDelay.waitDelayShort();
        DefaultTransaction transaction = findBySession(sessionIdentifier);
        if (transaction == null) {
            // There is no transaction to hand back, so the failure carries null.
            listener.failure(null, new DefaultMposError(ErrorType.TRANSACTION_SESSION_NOT_FOUND, "no transaction with session identifier " + sessionIdentifier));
        } else if (transaction.getStatus() != TransactionStatus.INITIALIZED) {
            listener.failure(transaction, new DefaultMposError(ErrorType.TRANSACTION_NO_LONGER_ABORTABLE, "transaction is " + transaction.getStatus()));
        } else {
            AbortReasonHelper.apply(abortReason, transaction);
            transaction.setStatus(TransactionStatus.ABORTED);
            // No locale reaches this overload, so the receipts use the default one.
            finish(transaction, Locale.getDefault());
            listener.success(transaction);
        }
    }

    @Override
    public void abort(Transaction transaction, Locale locale, TransactionAbortListener listener) {
        mockDelay.waitDelayShort();
        // This overload aborts the transaction it is given whatever its status, and it throws
        // ClassCastException for other Transaction types.
        DefaultTransaction defaultTransaction = (DefaultTransaction) transaction;
        defaultTransaction.setStatus(TransactionStatus.ABORTED);
        finish(defaultTransaction, locale);
        listener.success(transaction);
    }

    @Override
    public void capture(TransactionParameters transactionParameters, Locale locale, TransactionCaptureListener listener) {
        mockDelay.waitDelayShort();
        DefaultTransaction referenced = findApprovedReference(transactionParameters);
        if (referenced == null) {
            // Capture, refund, tip adjust and incremental authorization all need an approved
            // reference of the current merchant.
            listener.failure(referenceNotFound(transactionParameters));
            return;
        }
        // Without an amount, the full authorized amount is captured.
        BigDecimal amount = transactionParameters.getAmount() == null ? referenced.getAmount() : transactionParameters.getAmount();
        // For example, after an authorization of 80.00, capturing 80.00 passes and capturing 80.01
        // fails.
        if (amount.compareTo(referenced.getAmount()) > 0) {
            listener.failure(new DefaultMposError(ErrorType.TRANSACTION_DECLINED_CAPTURE_EXCEEDS_AUTHORIZED,
                    "capture of " + amount + " exceeds the authorized " + referenced.getAmount()));
            return;
        }
        // The capture replaces the amount, so a second capture is measured against it: after
        // capturing 60.00, capturing 70.00 fails.
        referenced.setAmount(amount);
        finish(referenced, locale);
        listener.success(referenced);
    }

    @Override
    public void refund(TransactionParameters transactionParameters, Locale locale, RefundListener listener) {
        mockDelay.waitDelayShort();
        DefaultTransaction referenced = findApprovedReference(transactionParameters);
        if (referenced == null) {
            listener.failure(referenceNotFound(transactionParameters));
            return;
        }
        BigDecimal refundable = refundableAmount(referenced);
        // Without an amount, whatever is left is refunded.
        BigDecimal amount = transactionParameters.getAmount() == null ? refundable : transactionParameters.getAmount();
        if (amount.compareTo(refundable) > 0) {
            listener.failure(refundExceeds(referenced));
            return;
        }
        // The refund is a new transaction in the reference's currency, and the referenced
        // transaction keeps its amount and status.
        DefaultTransaction refund = new DefaultTransaction(amount, referenced.getCurrency(), TransactionType.REFUND, mode);
        refund.setReferencedTransactionIdentifier(referenced.getIdentifier());
        refund.setCustomIdentifier(transactionParameters.getCustomIdentifier());
        refund.setIdentifier(createIdentifier(mode, TransactionType.REFUND, amount, referenced.getIdentifier()));
        refund.setStatus(TransactionStatus.APPROVED);
        // Once saved as APPROVED, this refund lowers what refundableAmount gives for the
        // reference.
        finish(refund, locale);
        listener.success(refund);
    }

    @Override
    public void refundWithoutCard(TransactionParameters transactionParameters, Locale locale, RefundListener listener) {
        // Follows the same rules and identifiers as refund.
        refund(transactionParameters, locale, listener);
    }

    @Override
    public void tipAdjust(TransactionParameters transactionParameters, Locale locale, TipAdjustListener listener) {
        mockDelay.waitDelayShort();
        DefaultTransaction referenced = findApprovedReference(transactionParameters);
        if (referenced == null) {
            listener.failure(referenceNotFound(transactionParameters));
            return;
        }
        BigDecimal previousTip = referenced.getTipAmount();
        // Only the previous tip is taken off, so earlier increments stay. For example, 50.00 with
        // a 5.00 tip adjusted to 8.00 becomes 53.00, and 50.00 without a tip adjusted to 5.00
        // becomes 55.00.
        referenced.setAmount(referenced.getAmount().subtract(previousTip == null ? BigDecimal.ZERO : previousTip).add(transactionParameters.getAmount()));
        referenced.setTipAmount(transactionParameters.getAmount());
        finish(referenced, locale);
        listener.success(referenced);
    }

    @Override
    public void incrementalAuthorization(TransactionParameters transactionParameters, Locale locale, IncrementalAuthorizationListener listener) {
        mockDelay.waitDelayShort();
        DefaultTransaction referenced = findApprovedReference(transactionParameters);
        if (referenced == null) {
            listener.failure(referenceNotFound(transactionParameters));
            return;
        }
        // With a limit of 100.00, 90.00 plus 20.00 is 110.00, which fails and leaves the reference
        // at 90.00, while 90.00 plus 10.00 gives 100.00 and passes.
        BigDecimal total = referenced.getAmount().add(transactionParameters.getAmount());
        if (decide(total) == TransactionStatus.DECLINED) {
            // A decline here fails the operation instead of returning a declined transaction.
            listener.failure(new DefaultMposError(ErrorType.TRANSACTION_DECLINED, "total of " + total + " is above the approval limit"));
            return;
        }
        referenced.setAmount(total);
        finish(referenced, locale);
        listener.success(referenced);
    }

    @Override
    public void submitTransactions(List<Transaction> transactions, ResultCallback<List<String>> callback) {
        mockDelay.waitDelayLong();
        List<String> identifiers = new ArrayList<>();
        for (Transaction transaction : transactions) {
            // Each offline transaction is copied into an online one, and its status is kept as it
            // is, without a new approval decision.
            DefaultTransaction online = new DefaultTransaction(transaction.getAmount(), transaction.getCurrency(), transaction.getType(), TransactionMode.ONLINE);
            online.setIdentifier(transaction.getIdentifier());
            // Every submitted transaction must be a DefaultTransaction, or the cast throws.
            online.setCreated(((DefaultTransaction) transaction).getCreated());
            online.setCustomIdentifier(((DefaultTransaction) transaction).getCustomIdentifier());
            online.setReferencedTransactionIdentifier(((DefaultTransaction) transaction).getReferencedTransactionIdentifier());
            online.setStatus(transaction.getStatus());
            online.setTipAmount(((DefaultTransaction) transaction).getTipAmount());
            online.getPaymentDetails().applyOtherPaymentDetails(((DefaultTransaction) transaction).getPaymentDetails());
            // finish replaces the map entry under the same identifier with the online copy, while
            // the merchant recorded at the first save stays.
            finish(online, Locale.getDefault());
            identifiers.add(online.getIdentifier());
        }
        // Identifiers come back in the order given, and an empty list gives an empty result.
        callback.onSuccess(identifiers);
    }

    @Override
    public void synchronizeConfiguration(Locale locale, ResultCallback<Configuration> callback) {
        mockDelay.waitDelayLong();
        // The mock reader is whitelisted by its type, as offline entries are matched; the caller
        // may synchronize before any accessory is connected.
        Set<WhitelistAccessory> whitelist = Collections.singleton(new WhitelistAccessory(null, AccessoryType.MOCK, MockAccessoryProcessor.STATUS_ACTIVE));
        ProcessingOptionsContainer processingOptions = new ProcessingOptionsContainer();
        // Offline processing is listed only when the mock configuration enables it.
        if (mockConfiguration.getOfflineTransactionProcessingEnabled()) {
            processingOptions.addFeature(ProcessingOptions.Feature.OFFLINE_TRANSACTION_PROCESSING);
        }
        OfflineConfiguration offlineConfiguration = new OfflineConfiguration();
        offlineConfiguration.setWhitelistAccessories(whitelist);
        offlineConfiguration.setProcessingOptionsContainer(processingOptions);
        // The merchant details are the merchant identifier from the provider's options.
        offlineConfiguration.setMerchantDetails(provider.getProviderOptions().getMerchantIdentifier());
        callback.onSuccess(offlineConfiguration);
    }

    @Override
    public void submitMetrics(List<String> metrics, ResultCallback<Void> callback) {
        // The entries are not kept anywhere.
        mockDelay.waitDelayShort();
        callback.onSuccess(null);
    }

    @Override
    public void persistProfiler(GenericOperationSuccessFailureListener<TransactionProcessor2, Void> listener) {
        // Each profiler item is stored as its toString text without a delay, and the listener
        // learns the storage outcome.
        List<String> items = new ArrayList<>();
        for (Profiler.ProfilerItem item : profiler.getProfileItems()) {
            items.add(item.toString());
        }
        storageManager.getMetricsStorage().storeMetrics(items, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void object) {
                // The listener gets this processor and no result.
                listener.onOperationSuccess(MockTransactionProcessor.this, null);
            }

            @Override
            public void onFailure(io.mpos.errors.MposError error) {
                listener.onOperationFailure(MockTransactionProcessor.this, error);
            }
        });
    }

    private TransactionStatus decide(BigDecimal amount) {
        // The limit is inclusive.
        return amount.compareTo(mockConfiguration.getMaximumApprovedAmount()) <= 0 ? TransactionStatus.APPROVED : TransactionStatus.DECLINED;
    }

    private BigDecimal refundableAmount(DefaultTransaction referenced) {
        // Starts from the current amount, which captures, tip adjusts and increments may have
        // changed.
        BigDecimal refundable = referenced.getAmount();
        // Every approved refund that names this transaction is subtracted, whatever its mode, and
        // declined or aborted refunds don't count.
        for (DefaultTransaction transaction : new ArrayList<>(mockConfiguration.getTransactions().values())) {
            if (transaction.getType() == TransactionType.REFUND && transaction.getStatus() == TransactionStatus.APPROVED
                    && referenced.getIdentifier().equals(transaction.getReferencedTransactionIdentifier())) {
                refundable = refundable.subtract(transaction.getAmount());
            }
        }
        return refundable;
    }

    private DefaultMposError refundExceeds(DefaultTransaction referenced) {
        // The message computes the amount left again, at the time the error is built.
        return new DefaultMposError(ErrorType.TRANSACTION_INVALID, "refund exceeds the " + refundableAmount(referenced) + " left to refund on " + referenced.getIdentifier());
    }

    private DefaultMposError referenceNotFound(TransactionParameters transactionParameters) {
        return new DefaultMposError(ErrorType.TRANSACTION_REFERENCE_NOT_FOUND, "no approved transaction " + transactionParameters.getReferencedTransactionIdentifier());
    }

    /** The merchant's own approved transaction of that identifier, or null. */
    private DefaultTransaction findApproved(String identifier) {
        DefaultTransaction transaction = identifier == null ? null : mockConfiguration.getTransactions().get(identifier);
        // Initialized, declined or aborted transactions can't be referenced, and neither can
        // another merchant's.
        return transaction != null && transaction.getStatus() == TransactionStatus.APPROVED && isOwn(transaction) ? transaction : null;
    }

    private DefaultTransaction findApprovedReference(TransactionParameters transactionParameters) {
        return findApproved(transactionParameters.getReferencedTransactionIdentifier());
    }

    private boolean isOwn(DefaultTransaction transaction) {
        // A transaction with no recorded merchant belongs to no one here, because equals with null
        // is false.
        return provider.getProviderOptions().getMerchantIdentifier().equals(mockConfiguration.getTransactionMerchants().get(transaction.getIdentifier()));
    }

    /**
     * sessionIdentifier must not be null, as equals is called on it.
     */
    private DefaultTransaction findBySession(String sessionIdentifier) {
        for (DefaultTransaction transaction : new ArrayList<>(mockConfiguration.getTransactions().values())) {
            // The first match in the map's iteration order is returned.
            if (transaction.getMode() == mode && sessionIdentifier.equals(transaction.getSessionIdentifier()) && isOwn(transaction)) {
                return transaction;
            }
        }
        return null;
    }

    /** Renews the receipts, labelled in the locale's language, and saves the transaction. */
    private void finish(DefaultTransaction transaction, Locale locale) {
        // A fresh factory is made for each call, without an offline configuration.
        ReceiptFactory receipts = new ReceiptFactory(locale, new ReceiptLocalizationProvider(AssetsHandler.getInstance()).getLocalization(locale), null);
        // The customer copy comes first, then the merchant copy, which is the only one that may
        // ask for a signature.
        transaction.setCustomerReceipt(receipts.createReceipt(transaction, false));
        transaction.setMerchantReceipt(receipts.createReceipt(transaction, true));
        save(transaction);
    }

    private void save(DefaultTransaction transaction) {
        mockConfiguration.getTransactions().put(transaction.getIdentifier(), transaction);
        // putIfAbsent keeps the first merchant, so a later save under another merchant doesn't
        // take the transaction over.
        mockConfiguration.getTransactionMerchants().putIfAbsent(transaction.getIdentifier(), provider.getProviderOptions().getMerchantIdentifier());
        // The check is on this processor's mode, not the transaction's.
        if (mode == TransactionMode.OFFLINE) {
            // Storage results are ignored, so a failed write doesn't change the operation's
            // outcome.
            storageManager.getTransactionStorage().storeTransaction(transaction, new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void object) {
                }

                @Override
                public void onFailure(io.mpos.errors.MposError error) {
                }
            });
        }
    }
}

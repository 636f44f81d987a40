package io.mpos.core.common.obfuscated;

import io.mpos.shared.accessories.AdditionalAccessoryCapabilities;
import io.mpos.errors.MposError;
import io.mpos.provider.listener.TransactionListener;
import io.mpos.shared.events.Bus;
import io.mpos.shared.helper.Profiler;
import io.mpos.shared.localization.LocalizationServer;
import io.mpos.shared.transactions.DefaultTransaction;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.TransactionStatus;
import io.mpos.transactions.account.AccountParameters;

import java.util.Locale;

/**
 * A transaction paid by another method than a card: the transaction processor authorizes it;
 * while its status is not final yet, the poller looks it up until it is.
 */
public class AlternativeMethodTransactionWorkflow implements Workflow, WorkflowAbort {

    private final TransactionProcessor2 transactionProcessor;
    private final TransactionPoller transactionPoller;
    private DefaultTransaction transaction;
    private TransactionListener listener;

    public AlternativeMethodTransactionWorkflow(Profiler profiler, TransactionProcessor2 transactionProcessor, TransactionPoller transactionPoller,
                                                LocalizationServer localizationServer, Bus bus) {
        this.transactionProcessor = transactionProcessor;
        this.transactionPoller = transactionPoller;
    }

    public void execute(Transaction transaction, AccountParameters accountParameters, Locale locale, TransactionListener listener) {
        this.transaction = (DefaultTransaction) transaction;
        this.listener = listener;
        transactionProcessor.authorize(this.transaction, locale, new TransactionAuthorizationListener() {
            @Override
            public void success(Transaction authorized) {
                if (authorized.getStatus() == TransactionStatus.APPROVED || authorized.getStatus() == TransactionStatus.DECLINED) {
                    report(authorized);
                    return;
                }
                transactionPoller.poll(authorized.getIdentifier(), new TransactionLookupListener() {
                    @Override
                    public void success(String identifier, Transaction polled, AdditionalAccessoryCapabilities additionalAccessoryCapabilities) {
                        report(polled);
                    }

                    @Override
                    public void failure(String identifier, MposError error) {
                        listener.onTransactionFailure(transaction, error);
                    }
                });
            }

            @Override
            public void failure(MposError error) {
                listener.onTransactionFailure(transaction, error);
            }
        });
    }

    private void report(Transaction result) {
        transaction.setStatus(result.getStatus());
        if (result.getStatus() == TransactionStatus.APPROVED) {
            listener.onTransactionApproved(transaction);
        } else {
            listener.onTransactionDeclined(transaction);
        }
    }

    @Override
    public void abort(WorkflowAbortListener abortListener) {
        transactionPoller.stop();
        transaction.setStatus(TransactionStatus.ABORTED);
        abortListener.success();
        listener.onTransactionAborted(transaction);
    }

    @Override
    public void abortAsResultOfAccessoryDisconnect() {
    }
}

/*
 * Runs a contactless EMV payment: resolve picks a kernel config, lets it fill the TerminalData
 * tags from the transaction and terminal, then opens a kernel session over the card link and hands
 * it to the executor. The server-sourced config is used only when the reader flag is set and a
 * combination exists for the primary scheme; otherwise the default config is used. Tags are filled
 * before the session is created and executed, and the executor's result is returned as the
 * resolved value.
 */
package com.s.ae;

import android.content.Context;
import android.os.Parcelable;

import com.s.ac.PaymentScheme;
import com.s.ac.Terminal;
import com.taldanex.kernel.KernelCommunicationProvider;
import com.taldanex.kernel.KernelFactory;
import com.taldanex.kernel.KernelSession;
import com.sdk.core.ParcelableResolver;
import com.taldanex.reader.CotsLog;
import com.taldanex.reader.ReaderConfigs;
import com.taldanex.session.TransactionExecutor;
import com.gardatia.transaction.EmvTransaction;
import com.sylatix.terminalsdk.listeners.CardCommunicationProvider;
import com.stripe.proto.model.config.ContactlessCombination;

import kotlin.coroutines.Continuation;

/**
 * Processes contactless payments via EMV.
 */
public final class ContactlessPaymentProcessor implements ParcelableResolver {
    private final CardCommunicationProvider cardCommunicationProvider;
    private final TransactionExecutor transactionExecutor;
    private KernelFactory kernelFactory;

    public ContactlessPaymentProcessor(CardCommunicationProvider cardCommunicationProvider,
                                         TransactionExecutor transactionExecutor,
                                         Context context) {
        this.cardCommunicationProvider = cardCommunicationProvider;
        this.transactionExecutor = transactionExecutor;
        // The factory is built once per processor from the given Context and reused by every
        // resolve call.
        this.kernelFactory = KernelFactory.create(context);
    }

    @Override
    public final Object resolve(EmvTransaction emvTransaction,
                                          Terminal terminal,
                                          Continuation<? super Parcelable> continuation)
            throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
        ReaderConfigs readerConfigs = ReaderConfigs.INSTANCE;
        PaymentScheme paymentScheme = PaymentScheme.PRIMARY;
        // May return null when no combination is configured for the scheme; the check below
        // handles that case.
        ContactlessCombination contactlessCombination = ReaderConfigs.findCombination(paymentScheme);
        ServerKernelConfig serverConfig = null;

        // The server config needs both the flag and a combination; the flag set without a
        // combination only logs and falls back to the default.
        if (ReaderConfigs.isFlagSet() && contactlessCombination != null) {
            serverConfig = new ServerKernelConfig(contactlessCombination);
        } else {
            if (ReaderConfigs.isFlagSet()) {
                CotsLog cotsLog = CotsLog.INSTANCE;
                cotsLog.info("Server configs enabled, but no " + paymentScheme + " config found.");
            }
        }
        // Example: with the flag off, DefaultKernelConfig is chosen even when a combination
        // exists.
        KernelConfig config = serverConfig != null ? serverConfig : DefaultKernelConfig.INSTANCE;

        // The returned TerminalData is dropped here; the tags stay on the TerminalData singleton
        // that both configs write to.
        config.buildTerminalData(emvTransaction, terminal);
        // The cast requires the card provider to also implement KernelCommunicationProvider,
        // otherwise it throws ClassCastException.
        KernelSession session =
                kernelFactory.createSession((KernelCommunicationProvider) cardCommunicationProvider);
        // The session's execution result is returned as is to the caller.
        return transactionExecutor.execute(session).getResult();
    }
}

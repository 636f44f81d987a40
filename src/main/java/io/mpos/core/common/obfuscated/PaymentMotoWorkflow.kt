package io.mpos.core.common.obfuscated

import android.os.Handler
import android.os.Looper
import io.mpos.accessories.components.interaction.MotoInteraction
import io.mpos.accessories.components.interaction.callbacks.SkippableReturn
import io.mpos.accessories.components.interaction.callbacks.SkippableValueReturn
import io.mpos.accessories.components.interaction.callbacks.ValueReturn
import io.mpos.errors.MposError
import io.mpos.paymentdetails.PaymentDetailsSource
import io.mpos.shared.helper.Profiler
import io.mpos.shared.mock.MockCardProcessingModule
import io.mpos.shared.provider.configuration.Configuration
import io.mpos.shared.transactionprovider.DefaultAccessoryModule
import io.mpos.shared.transactionprovider.DefaultTransactionProvider
import io.mpos.shared.transactions.DefaultTransaction
import io.mpos.transactions.Transaction
import io.mpos.transactions.TransactionWorkflowType
import io.mpos.transactions.parameters.MotoWorkflowConfiguration
import io.mpos.transactions.parameters.defaultWorkflowConfiguration
import java.util.Locale
import javax.inject.Provider
import kotlin.concurrent.thread

/**
 * Mail or telephone order: no card on the accessory. The MOTO interaction registered with the
 * transaction provider's accessory module (the payment screens) is asked, on the main thread, for
 * the order type, the keyed card, its expiry date, CVV and address; the transaction processor then
 * authorizes and the interaction's confirmation of the outcome ends it. An abort at any step
 * aborts the transaction; without an interaction the processor's answer ends it at once.
 */
class PaymentMotoWorkflow(
    transactionProcessor: TransactionProcessor2,
    configuration: Configuration,
    locale: Locale,
    transaction: DefaultTransaction,
    fragmentFactory: FragmentFactory,
    profiler: Profiler,
    paymentTextDisplayer: PaymentTextDisplayer,
    paymentTextDisplayerHelper: PaymentTextDisplayerHelper,
    private val transactionProvider: Provider<DefaultTransactionProvider>,
) : TransactionWorkflow(transactionProcessor, configuration, locale, transaction, fragmentFactory, null, profiler, paymentTextDisplayer, paymentTextDisplayerHelper) {

    /**
     * The transaction keeps only its workflow type, whose configuration is the builder's default;
     * a step that is not required may be skipped.
     */
    private val motoConfiguration = defaultWorkflowConfiguration(TransactionWorkflowType.MOTO) as MotoWorkflowConfiguration

    override fun internalStart() {
        // The accessory module must be a DefaultAccessoryModule. Without a MOTO interaction, no
        // card data is asked for and the processor's answer ends the transaction.
        val moto = (transactionProvider.get().accessoryModule as DefaultAccessoryModule).getMotoInteraction()
            ?: return authorize { returnSuccess() }
        // The interaction is always driven from the main thread, whatever thread starts the
        // workflow.
        Handler(Looper.getMainLooper()).post { collectCard(moto) }
    }

    /**
     * `then` runs only on success; a failure ends the workflow with the processor's error.
     */
    private fun authorize(then: () -> Unit) = authorize(object : TransactionAuthorizationListener {
        override fun success(transaction: Transaction) = then()
        override fun failure(error: MposError) = returnFailure(error)
    })

    /**
     * The card number and CVV are typed in the accessory's secure field, which under MOCK holds the
     * mock card and its CVV; it reports their lengths and gives the payment details the masked number.
     */
    private fun collectCard(moto: MotoInteraction) = moto.collectOrderType { orderType ->
        if (orderType == ValueReturn.Aborted) return@collectOrderType returnAbortSuccess()
        // Set before the card is keyed in.
        transaction.paymentDetails.source = PaymentDetailsSource.MANUAL
        moto.prepareForPanInput {
            // The accessory's card processing module must be a MockCardProcessingModule.
            moto.panInputLengthChanged((transaction.accessory.cardProcessingModule as MockCardProcessingModule).keyInCard(transaction.paymentDetails))
        }
        moto.processPanInput { pan ->
            if (pan == ValueReturn.Aborted) return@processPanInput returnAbortSuccess()
            moto.collectExpiryDate { expiryDate ->
                if (expiryDate == ValueReturn.Aborted) return@collectExpiryDate returnAbortSuccess()
                // The CVV step is skippable exactly when the CVV is not required.
                moto.prepareForCvvInput(!motoConfiguration.isCvvRequired) {
                    // keyInCvv gives the CVV length and whether it is valid.
                    val (length, valid) = (transaction.accessory.cardProcessingModule as MockCardProcessingModule).keyInCvv(transaction.paymentDetails)
                    moto.cvvInputLengthChanged(length, valid)
                }
                // A skipped CVV goes on to the address like an entered one; only Abort stops.
                moto.processCvvInput { if (it == SkippableReturn.Abort) returnAbortSuccess() else collectAddress(moto) }
            }
        }
    }

    /**
     * Post code and street number are skippable unless an address is required; only an abort stops
     * the flow.
     */
    private fun collectAddress(moto: MotoInteraction) = moto.collectPostCode(!motoConfiguration.isAddressRequired) { postCode ->
        if (postCode is SkippableValueReturn.Abort) return@collectPostCode returnAbortSuccess()
        // The street number is asked only after a post code is entered or skipped.
        moto.collectStreetNumber(!motoConfiguration.isAddressRequired) { streetNumber ->
            if (streetNumber is SkippableValueReturn.Abort) return@collectStreetNumber returnAbortSuccess()
            // The processor may wait, so it is not asked on the main thread.
            thread { authorize { Handler(Looper.getMainLooper()).post { confirm(moto) } } }
        }
    }

    /**
     * Shows the outcome and the amount; accepting ends the transaction with the outcome, rejecting
     * aborts it.
     */
    private fun confirm(moto: MotoInteraction) = moto.showConfirmationScreen(transaction.status.name, createAmountString()) {
        // Authorization has already happened when this screen shows.
        if (it == ValueReturn.Aborted) return@showConfirmationScreen returnAbortSuccess()
        returnSuccess()
    }
}

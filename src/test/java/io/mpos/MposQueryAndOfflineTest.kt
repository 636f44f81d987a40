/*
 * Exercises transaction lookup, queries, receipt sending and printing, and the offline module.
 * Every listener is a dynamic proxy that records the callback name and its arguments on one queue.
 * await pulls the next call with a given name and drops the others, so a test can wait for one
 * callback while status updates pass by. The first test charges online, reads the charge back as
 * two merchants and prints both receipts. The second runs the offline lifecycle from configuration
 * sync to deletion, and the third checks that a batch submission removes only what it submitted.
 */
package io.mpos

import io.mpos.accessories.AccessoryFamily
import io.mpos.accessories.parameters.AccessoryParameters
import io.mpos.core.common.obfuscated.MockStorageManager
import io.mpos.core.common.obfuscated.ResultCallback
import io.mpos.core.common.obfuscated.SynchronizationResult
import io.mpos.core.common.obfuscated.TransactionProcessor2
import io.mpos.core.common.obfuscated.TransactionsBatchSubmitter
import io.mpos.errors.ErrorType
import io.mpos.errors.MposError
import io.mpos.provider.ProviderMode
import io.mpos.provider.listener.AccessoryConnectListener
import io.mpos.provider.listener.LookupTransactionListener
import io.mpos.provider.listener.QueryTransactionsListener
import io.mpos.provider.listener.SendCustomerReceiptListener
import io.mpos.shared.accessories.payment.AbstractPaymentAccessory
import io.mpos.shared.mock.MockPrinterModule
import io.mpos.shared.provider.listener.SubmitTransactionsBatchListener
import io.mpos.shared.transactions.DefaultTransaction
import io.mpos.transactionprovider.FilterParameters
import io.mpos.transactionprovider.PrintingProcessListener
import io.mpos.transactionprovider.TransactionProcessDetails
import io.mpos.transactionprovider.TransactionProcessDetailsState
import io.mpos.transactionprovider.TransactionProcessWithRegistrationListener
import io.mpos.transactionprovider.BasicTransactionProcessListener
import io.mpos.transactionprovider.configuration.SynchronizeConfigurationProcessListener
import io.mpos.transactionprovider.offline.OfflineModuleStatus
import io.mpos.transactions.Currency
import io.mpos.transactions.Transaction
import io.mpos.transactions.TransactionAction
import io.mpos.transactions.TransactionMode
import io.mpos.transactions.TransactionStatus
import io.mpos.transactions.TransactionType
import io.mpos.transactions.parameters.TransactionParameters
import io.mpos.transactions.receipts.ReceiptLineItemKey
import io.mpos.transactions.receipts.get
import java.lang.reflect.Proxy
import java.math.BigDecimal
import java.text.DateFormat
import java.util.Date
import java.util.EnumSet
import java.util.Locale
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Transaction queries and the offline module, run as a caller would through Mpos in MOCK mode. */
@RunWith(RobolectricTestRunner::class)
class MposQueryAndOfflineTest {
    private val app = RuntimeEnvironment.getApplication()
    private val merchant = "5f3c2a10-0000-4000-8000-00000000a005"
    private val secret = "S3cretKey"
    private val mock = AccessoryParameters.Builder(AccessoryFamily.MOCK).build()
    /**
     * One queue, shared by every proxy listener and by the batch callback, holding each callback's
     * name paired with its arguments. The proxies answer hashCode, equals and toString themselves,
     * so these calls are never recorded as callbacks.
     */
    private val calls = LinkedBlockingQueue<Pair<String, List<Any?>>>()

    /** A listener of the given interface that records each callback's name and arguments in [calls]. */
    private inline fun <reified T> listener(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
        when (method.name) {
            "hashCode" -> System.identityHashCode(proxy)
            "equals" -> proxy === args[0]
            "toString" -> T::class.java.simpleName
            else -> calls.put(method.name to args.orEmpty().toList())
        }
    } as T

    /** The arguments of the next callback of that name; earlier other callbacks are passed over. */
    private fun await(name: String): List<Any?> {
        while (true) {
            // Calls with another name are dropped, not put back, so a callback awaited later must
            // arrive after the one just matched.
            val call = calls.poll(60, TimeUnit.SECONDS) ?: error("no $name")
            if (call.first == name) return call.second
        }
    }

    private fun charge(amount: String, currency: Currency) = TransactionParameters.Builder().charge(BigDecimal(amount), currency).build()

    private fun provider(merchant: String) = Mpos.createProvider(app, Mpos.getProviderOptionsFactory().createProviderOptions(ProviderMode.MOCK, merchant, secret,
        EnumSet.allOf(TransactionAction::class.java)))

    @Test
    fun lookUpQueryEmailAndPrintReceipts() {
        val transactionProvider = Mpos.createTransactionProvider(app, ProviderMode.MOCK, merchant, secret)
        transactionProvider.startTransaction(charge("23.40", Currency.EUR), mock, listener<TransactionProcessWithRegistrationListener>())
        // The registration listener's onCompleted passes the transaction as its second argument.
        val charged = await("onCompleted")[1] as Transaction

        val provider = provider(merchant)
        provider.addLookupTransactionListener(listener<LookupTransactionListener>())
        provider.addQueryTransactionsListener(listener<QueryTransactionsListener>())
        provider.addSendCustomerReceiptListener(listener<SendCustomerReceiptListener>())
        provider.lookupTransactionWithTransactionIdentifier(charged.identifier)
        val found = await("onTransactionLookupWithTransactionIdentifierSuccess")[1] as Transaction
        assertEquals(listOf(TransactionStatus.APPROVED, BigDecimal("23.40"), Currency.EUR), listOf(found.status, found.amount, found.currency))
        // With offset 0 and count 1, the single result is expected to be the charge just made.
        provider.queryTransactions(object : FilterParameters {}, true, 0, 1)
        // The query success callback carries the transaction list at argument index 4.
        assertEquals(listOf(charged.identifier), (await("onQueryTransactionsSuccess")[4] as List<*>).map { (it as Transaction).identifier })
        provider.sendCustomerReceiptForTransaction(charged.identifier, "buyer@example.com")
        assertEquals(charged.identifier, await("onCustomerReceiptSendSuccess")[0])
        // An address without an at sign is rejected with PARAMETER_INVALID.
        provider.sendCustomerReceiptForTransaction(charged.identifier, "buyer.example.com")
        assertEquals(ErrorType.PARAMETER_INVALID, (await("onCustomerReceiptSendFailure")[1] as MposError).errorType)
        // A provider for another merchant cannot see the charge: the lookup fails with
        // TRANSACTION_REFERENCE_NOT_FOUND and the query returns an empty list.
        val other = provider("5f3c2a10-0000-4000-8000-00000000b615")
        other.addLookupTransactionListener(listener<LookupTransactionListener>())
        other.addQueryTransactionsListener(listener<QueryTransactionsListener>())
        other.lookupTransactionWithTransactionIdentifier(charged.identifier)
        assertEquals(ErrorType.TRANSACTION_REFERENCE_NOT_FOUND, (await("onTransactionLookupWithTransactionIdentifierFailure")[1] as MposError).errorType)
        other.queryTransactions(object : FilterParameters {}, true, 0, 10)
        assertEquals(emptyList<Transaction>(), await("onQueryTransactionsSuccess")[4])

        // Printing uses the accessory that the shared provider connected, so it is connected
        // first; the cast exposes the mock printer's record of printed receipts.
        val shared = Mpos.getSharedProvider()!!
        shared.addAccessoryConnectListener(listener<AccessoryConnectListener>())
        val accessory = shared.connectToAccessory(mock) as AbstractPaymentAccessory
        await("onAccessoryConnectSuccess")
        transactionProvider.printCustomerReceiptForTransaction(charged.identifier, mock, listener<PrintingProcessListener>())
        assertEquals(TransactionProcessDetailsState.COMPLETED, (await("onCompleted")[1] as TransactionProcessDetails).state)
        transactionProvider.printMerchantReceiptForTransaction(charged.identifier, mock, listener<PrintingProcessListener>())
        assertEquals(TransactionProcessDetailsState.COMPLETED, (await("onCompleted")[1] as TransactionProcessDetails).state)
        // Each printed receipt is a list of lines, and the last two are the customer copy and then
        // the merchant copy, in print order.
        val (customer, merchantCopy) = (accessory.printerModule as MockPrinterModule).printedReceipts.takeLast(2)
        assertTrue(customer.any { it.trim() == "23.40 EUR" } && customer.any { it.startsWith("Transaction ID") && it.endsWith(charged.identifier) })
        // Unlike the customer copy, the merchant copy is expected to contain a line that starts
        // with underscores.
        assertTrue("CUSTOMER" in customer.first().trim() && "MERCHANT" in merchantCopy.first().trim() && merchantCopy.any { it.startsWith("____") })
    }

    @Test
    fun offlineRegisterRefundSubmitSynchronizeAndDelete() {
        val transactionProvider = Mpos.createTransactionProvider(app, ProviderMode.MOCK, merchant, secret)
        val offline = transactionProvider.offlineModule
        // Synchronizing the configuration enables the offline module; without a stored
        // configuration, offline charges are refused, as the end of this test shows.
        transactionProvider.synchronizeConfiguration(listener<SynchronizeConfigurationProcessListener>())
        assertEquals(OfflineModuleStatus.ENABLED, (await("onCompleted")[0] as SynchronizationResult).offlineModuleStatus)

        offline.startTransaction(charge("40.00", Currency.USD), mock, listener<TransactionProcessWithRegistrationListener>())
        val charged = await("onCompleted")[1] as Transaction
        assertEquals(listOf(TransactionStatus.APPROVED, TransactionMode.OFFLINE, BigDecimal("40.00")), listOf(charged.status, charged.mode, charged.amount))
        // Made the day before it is submitted.
        val madeAt = Date(System.currentTimeMillis() - 86_400_000)
        (charged as DefaultTransaction).created = madeAt
        offline.amendTransaction(TransactionParameters.Builder().refund(charged.identifier).amountAndCurrency(BigDecimal("15.00"), Currency.USD).build(),
            listener<BasicTransactionProcessListener>())
        val refund = await("onCompleted")[1] as Transaction
        assertEquals(listOf(TransactionType.REFUND, TransactionStatus.APPROVED, BigDecimal("15.00"), Currency.USD),
            listOf(refund.type, refund.status, refund.amount, refund.currency))
        // Offline capture and incremental authorization are expected to complete with
        // SDK_FEATURE_NOT_ENABLED in the details passed at argument index 2.
        for (amendment in listOf(TransactionParameters.Builder().capture(charged.identifier).amountAndCurrency(BigDecimal("36.00"), Currency.USD),
                TransactionParameters.Builder().incrementalAuthorization(charged.identifier, BigDecimal("4.00"), Currency.USD))) {
            offline.amendTransaction(amendment.build(), listener<BasicTransactionProcessListener>())
            assertTrue((await("onCompleted")[2] as TransactionProcessDetails).information.any { it.startsWith("SDK_FEATURE_NOT_ENABLED") })
        }

        offline.submitTransactionsBatch(listener<SubmitTransactionsBatchListener>())
        val submitted = await("onSubmitTransactionsBatchCompleted")
        // A null error means the read, the submission and the deletion all succeeded.
        assertNull(submitted[1])
        // Compared as sets because the order of the submitted identifiers is not asserted.
        assertEquals(setOf(charged.identifier, refund.identifier), (submitted[0] as List<*>).toSet())
        val online = provider(merchant)
        online.addLookupTransactionListener(listener<LookupTransactionListener>())
        online.lookupTransactionWithTransactionIdentifier(charged.identifier)
        val found = await("onTransactionLookupWithTransactionIdentifierSuccess")[1] as Transaction
        // After submission, the online lookup finds the charge in ONLINE mode with a masked card
        // number on its customer receipt.
        assertEquals(listOf(TransactionMode.ONLINE, BigDecimal("40.00"), "411111******1111"), listOf(found.mode, found.amount, found.customerReceipt!![ReceiptLineItemKey.PAYMENT_DETAILS_MASKED_ACCOUNT]?.value))
        // The receipt date uses the short date style of the default locale, so the expected text
        // is formatted the same way.
        assertEquals(DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault()).format(madeAt), found.customerReceipt!![ReceiptLineItemKey.DATE]?.value)

        // Deleting the stored configurations as well leaves the offline module without
        // configuration, so the next offline charge fails with SDK_CONFIGURATION_MISSING.
        offline.deleteStoredTransactions(listener<ResultCallback<Void>>())
        await("onSuccess")
        offline.deleteStoredConfigurations(listener<ResultCallback<Void>>())
        await("onSuccess")
        offline.startTransaction(charge("5.00", Currency.USD), mock, listener<TransactionProcessWithRegistrationListener>())
        val refused = await("onCompleted")[2] as TransactionProcessDetails
        assertEquals(TransactionProcessDetailsState.FAILED, refused.state)
        assertTrue(refused.information.any { it.startsWith("SDK_CONFIGURATION_MISSING") })
    }

    @Test
    fun theBatchRemovesFromTheStorageOnlyTheTransactionsItSubmitted() {
        val storage = MockStorageManager(Mpos.sdkComponent.mockConfiguration(), null)
        // Builds an offline EUR charge of 8.00 with the given identifier.
        val stored = { identifier: String -> DefaultTransaction(BigDecimal("8.00"), Currency.EUR, TransactionType.CHARGE, TransactionMode.OFFLINE).also { it.identifier = identifier } }
        storage.storeTransaction(stored("sent"), listener<ResultCallback<Void>>())
        // A server that accepts the batch it was sent, while a charge made offline meanwhile is stored.
        val server = Proxy.newProxyInstance(TransactionProcessor2::class.java.classLoader, arrayOf(TransactionProcessor2::class.java)) { _, _, args ->
            storage.storeTransaction(stored("made meanwhile"), listener<ResultCallback<Void>>())
            // Stores a new transaction between the storage read and the delete, then returns the
            // identifier of each transaction it received, acting as a server that accepts the
            // whole batch.
            @Suppress("UNCHECKED_CAST")
            (args[1] as ResultCallback<List<String>>).onSuccess((args[0] as List<*>).map { (it as Transaction).identifier })
        } as TransactionProcessor2
        // The callback puts its result on the shared queue under the name submitted, so await can
        // find it.
        TransactionsBatchSubmitter(server, storage) { identifiers, error -> calls.put("submitted" to listOf(identifiers, error)) }.submit()
        // Only the transaction read before submission is reported as submitted.
        assertEquals(listOf(listOf("sent"), null), await("submitted"))
        storage.getTransactions(listener<ResultCallback<List<Transaction>>>())
        // The transaction stored during submission survives because deletion goes by the returned
        // identifiers, while the submitted one is gone.
        assertEquals(listOf("made meanwhile"), (await("onSuccess")[0] as List<*>).map { (it as Transaction).identifier })
    }
}

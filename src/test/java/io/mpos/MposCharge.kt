/*
 * Runs one charge end to end in MOCK mode with a MOCK accessory and prints what comes back. The
 * listener prints each status change. On completion it stores the transaction and counts down a
 * latch, and the test thread waits on that latch before reading the result. The only checks are
 * that the charge completes within the timeout and that it comes with a transaction.
 */
package io.mpos

import io.mpos.accessories.AccessoryFamily
import io.mpos.accessories.parameters.AccessoryParameters
import io.mpos.provider.ProviderMode
import io.mpos.transactionprovider.TransactionProcess
import io.mpos.transactionprovider.TransactionProcessDetails
import io.mpos.transactionprovider.TransactionProcessWithRegistrationListener
import io.mpos.transactions.Currency
import io.mpos.transactions.Transaction
import io.mpos.transactions.parameters.TransactionParameters
import io.mpos.transactions.receipts.ReceiptLineItemKey
import io.mpos.transactions.receipts.get
import java.math.BigDecimal
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The README's example: a caller's MOCK charge through the SDK's start, io.mpos.Mpos, for the amount and
 * currency given as -Dmpos.amount and -Dmpos.currency. Prints the transaction's status, amount and receipt
 * lines. Not one of the tests: surefire runs it only when named with -Dtest=MposCharge.
 */
@RunWith(RobolectricTestRunner::class)
class MposCharge {

    @Test
    fun charge() {
        // BigDecimal keeps the decimal text exactly, so the default 12.50 keeps two places; the
        // currency defaults to EUR.
        val amount = BigDecimal(System.getProperty("mpos.amount", "12.50"))
        val currency = Currency.valueOf(System.getProperty("mpos.currency", "EUR"))
        val provider = Mpos.createTransactionProvider(RuntimeEnvironment.getApplication(), ProviderMode.MOCK,
            "5f3c2a10-0000-4000-8000-00000000a001", "S3cretKey")
        // The latch is the only link between the listener callbacks and this thread. result is
        // written before countDown, so it is visible once await returns.
        val done = CountDownLatch(1)
        var result: Transaction? = null
        provider.startTransaction(TransactionParameters.Builder().charge(amount, currency).build(),
            AccessoryParameters.Builder(AccessoryFamily.MOCK).build(),
            object : TransactionProcessWithRegistrationListener {
                override fun onRegistered(process: TransactionProcess, transaction: Transaction) {}
                override fun onStatusChanged(process: TransactionProcess, transaction: Transaction?, details: TransactionProcessDetails) {
                    println("  ${details.stateDetails}: ${details.information.joinToString(" | ")}")
                }
                override fun onCompleted(process: TransactionProcess, transaction: Transaction?, details: TransactionProcessDetails) {
                    result = transaction
                    println("  ${details.stateDetails}: ${details.information.joinToString(" | ")}")
                    done.countDown()
                }
            })
        // await returns false if 60 seconds pass without onCompleted, and check turns that into an
        // IllegalStateException with this message.
        check(done.await(60, TimeUnit.SECONDS)) { "the charge did not complete" }
        // onCompleted may pass a null transaction; error then fails with its own message.
        val transaction = result ?: error("the charge completed without a transaction")
        println("Status: ${transaction.status}")
        println("Amount: ${transaction.amount} ${transaction.currency}")
        // With no customer receipt, the method ends after the amount line.
        val receipt = transaction.customerReceipt ?: return
        println("Customer receipt:")
        for (key in ReceiptLineItemKey.values()) {
            // Each ReceiptLineItemKey is looked up in turn and missing lines are skipped. An empty
            // label is shown as the key's own key text.
            receipt[key]?.let { println("  ${it.label.ifEmpty { key.key }}: ${it.value}") }
        }
    }
}

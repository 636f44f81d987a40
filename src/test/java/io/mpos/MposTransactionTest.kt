/*
 * Drives the transaction provider in MOCK mode end to end: charges, amendments (incremental
 * authorization, tip adjust, capture), refunds with and without a card, a start by session
 * identifier and an abort. createProvider runs before each test and gives it a fresh provider;
 * `other` is a second provider under a different merchant identifier, used to show one merchant
 * cannot reach another's transactions. Every process reports to a Listener, whose await blocks the
 * test thread until onCompleted has stored the Result. The charge and amend helpers wrap the start
 * or amend call together with that wait, and failedWith checks the error type reported in the
 * details.
 */
package io.mpos

import io.mpos.accessories.Accessory
import io.mpos.accessories.AccessoryFamily
import io.mpos.accessories.parameters.AccessoryParameters
import io.mpos.errors.MposError
import io.mpos.provider.ProviderMode
import io.mpos.provider.listener.AccessoryConnectListener
import io.mpos.provider.listener.LookupTransactionListener
import io.mpos.provider.listener.RegisterTransactionListener
import io.mpos.transactionprovider.TransactionProcess
import io.mpos.transactionprovider.TransactionProcessDetails
import io.mpos.transactionprovider.TransactionProcessDetailsState
import io.mpos.transactionprovider.TransactionProcessWithRegistrationListener
import io.mpos.transactionprovider.TransactionProvider
import io.mpos.transactions.Currency
import io.mpos.transactions.Transaction
import io.mpos.transactions.TransactionState
import io.mpos.transactions.TransactionStatus
import io.mpos.transactions.TransactionType
import io.mpos.transactions.parameters.TransactionParameters
import io.mpos.transactions.receipts.ReceiptLineItemKey
import io.mpos.transactions.receipts.get
import java.math.BigDecimal
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Charges, amendments, refunds, a start by session identifier and an abort in MOCK mode. */
@RunWith(RobolectricTestRunner::class)
class MposTransactionTest {
    /**
     * Accessory settings shared by every process started with a card; amendments are called
     * without them.
     */
    private val accessory = AccessoryParameters.Builder(AccessoryFamily.MOCK).build()
    private lateinit var provider: TransactionProvider

    /** What a process ended with. */
    private class Result(val transaction: Transaction?, val details: TransactionProcessDetails)

    /** Collects the end of a process; with onRegister set, it is called once the transaction exists. */
    private class Listener(val onRegister: (TransactionProcess) -> Unit = {}) : TransactionProcessWithRegistrationListener {
        // A latch of one that only onCompleted counts down, so await returns only once the process
        // has ended.
        val done = CountDownLatch(1)
        // Written on the callback thread and read after the latch opens; the countDown/await pair
        // makes the write visible to the test thread.
        var result: Result? = null
        // Hands the process to onRegister once the transaction exists; runningChargeIsAborted uses
        // this to try an abort at that point.
        override fun onRegistered(process: TransactionProcess, transaction: Transaction) = onRegister(process)
        override fun onStatusChanged(process: TransactionProcess, transaction: Transaction?, details: TransactionProcessDetails) {}
        override fun onCompleted(process: TransactionProcess, transaction: Transaction?, details: TransactionProcessDetails) {
            // The result is stored before the latch is counted down; in the other order, await
            // could return while result is still null, and the !! below would throw.
            result = Result(transaction, details)
            done.countDown()
        }
        fun await(): Result {
            // A 60 second bound turns a process that never completes into a failed assertion
            // instead of a hung test.
            assertTrue("the process did not complete", done.await(60, TimeUnit.SECONDS))
            return result!!
        }
    }

    @Before
    fun createProvider() {
        // Runs before every test, so each test starts on its own MOCK provider.
        provider = Mpos.createTransactionProvider(RuntimeEnvironment.getApplication(), ProviderMode.MOCK,
            "5f3c2a10-0000-4000-8000-00000000b008", "S3cretKey")
    }

    /** A provider of another merchant, which reaches none of this merchant's transactions. */
    private val other by lazy {
        // Built only on first use; it differs from the main provider only in its merchant
        // identifier.
        Mpos.createTransactionProvider(RuntimeEnvironment.getApplication(), ProviderMode.MOCK, "5f3c2a10-0000-4000-8000-00000000c020", "S3cretKey")
    }

    /**
     * Starts a charge, in EUR unless told otherwise, and blocks until it completes; a caller
     * passes its own listener when it needs the registration callback.
     */
    private fun charge(amount: String, listener: Listener = Listener(), currency: Currency = Currency.EUR): Result {
        provider.startTransaction(TransactionParameters.Builder().charge(BigDecimal(amount), currency).build(), accessory, listener)
        return listener.await()
    }

    /**
     * Amendments take no accessory; `by` defaults to this merchant's provider, and the
     * cross-merchant test passes `other`.
     */
    private fun amend(parameters: TransactionParameters.Builder, by: TransactionProvider = provider): Result =
        Listener().also { by.amendTransaction(parameters.build(), it) }.await()

    /**
     * Passes when any information line starts with the error type; the joined lines become the
     * failure message, so a mismatch shows everything that came back.
     */
    private fun failedWith(result: Result, errorType: String) = assertTrue(result.details.information.joinToString(), result.details.information.any { it.startsWith(errorType) })

    @Test
    fun chargeIsApprovedUpToTheLimitAndDeclinedAbove() {
        // The test expects 12.50 to be approved and 1500.00 to be declined, so the MOCK approval
        // limit lies between the two.
        val approved = charge("12.50")
        val transaction = approved.transaction!!
        assertEquals(TransactionProcessDetailsState.APPROVED, approved.details.state)
        assertEquals(TransactionStatus.APPROVED, transaction.status)
        assertEquals(BigDecimal("12.50"), transaction.amount)
        assertEquals(Currency.EUR, transaction.currency)
        assertEquals(TransactionType.CHARGE, transaction.type)
        assertNotNull(transaction.identifier)
        assertEquals("12.50 EUR", transaction.customerReceipt!![ReceiptLineItemKey.AMOUNT_AND_CURRENCY]?.value)

        // A declined charge still yields a transaction carrying the requested amount.
        val declined = charge("1500.00")
        assertEquals(TransactionProcessDetailsState.DECLINED, declined.details.state)
        assertEquals(TransactionStatus.DECLINED, declined.transaction!!.status)
        assertEquals(BigDecimal("1500.00"), declined.transaction!!.amount)
    }

    @Test
    fun incrementalAuthorizationTipAdjustAndCaptureChangeTheCharge() {
        // All three amendments act on the same charge, so each amount builds on the last: 20.00 +
        // 5.00 incremental = 25.00, + 2.00 tip = 27.00, and a capture with no amount keeps 27.00.
        val id = charge("20.00").transaction!!.identifier
        val incremented = amend(TransactionParameters.Builder().incrementalAuthorization(id, BigDecimal("5.00"), Currency.EUR))
        assertEquals(TransactionProcessDetailsState.APPROVED, incremented.details.state)
        assertEquals(BigDecimal("25.00"), incremented.transaction!!.amount)

        val tipped = amend(TransactionParameters.Builder().tipAdjust(id, BigDecimal("2.00"), Currency.EUR))
        assertEquals(TransactionProcessDetailsState.APPROVED, tipped.details.state)
        assertEquals(BigDecimal("27.00"), tipped.transaction!!.amount)

        val captured = amend(TransactionParameters.Builder().capture(id))
        assertEquals(TransactionProcessDetailsState.APPROVED, captured.details.state)
        assertEquals(id, captured.transaction!!.identifier)
        assertEquals(BigDecimal("27.00"), captured.transaction!!.amount)
        // The receipt total follows the amended amount, not the original 20.00.
        assertEquals("27.00 EUR", captured.transaction!!.customerReceipt!![ReceiptLineItemKey.TOTAL_AMOUNT_AND_CURRENCY]?.value)
    }

    @Test
    fun receiptsShowTheCurrencysDigitsTheCardAndTheTipWithEnglishLabelsForOtherLanguages() {
        // JPY has no minor digits, so 1500 shows as "1,500" with grouping; KWD keeps its three
        // digits (12.345), and UNKNOWN shows two.
        assertEquals("1,500 JPY", charge("1500", currency = Currency.JPY).transaction!!.customerReceipt!![ReceiptLineItemKey.AMOUNT_AND_CURRENCY]?.value)
        val kwd = charge("12.345", currency = Currency.KWD).transaction!!.customerReceipt!!
        assertEquals("12.345 KWD", kwd[ReceiptLineItemKey.TOTAL_AMOUNT_AND_CURRENCY]?.value)
        assertEquals("5.00 UNKNOWN", charge("5.00", currency = Currency.UNKNOWN).transaction!!.customerReceipt!![ReceiptLineItemKey.AMOUNT_AND_CURRENCY]?.value)
        // Both lines come from the KWD receipt; the MOCK card is expected to report this scheme
        // label and a masked account number.
        assertEquals(listOf("VISA", "411111******1111"),
            listOf(ReceiptLineItemKey.PAYMENT_DETAILS_SCHEME_OR_LABEL, ReceiptLineItemKey.PAYMENT_DETAILS_MASKED_ACCOUNT).map { kwd[it]?.value })

        // The locale is restored in finally, so a failing assertion does not leave German
        // formatting set on the provider.
        provider.setLocale(Locale.GERMANY)
        try {
            val id = charge("40.00").transaction!!.identifier
            val tipped = amend(TransactionParameters.Builder().tipAdjust(id, BigDecimal("3.50"), Currency.EUR)).transaction!!.customerReceipt!!
            assertTrue(tipped.isTipIncluded)
            // Values use the German decimal comma while labels stay in English; the purchase stays
            // 40,00 and the total is 40,00 + 3,50 = 43,50.
            assertEquals(listOf("Amount" to "40,00 EUR", "Purchase" to "40,00 EUR", "Tip" to "3,50 EUR", "Total" to "43,50 EUR"),
                listOf(ReceiptLineItemKey.AMOUNT_AND_CURRENCY, ReceiptLineItemKey.PURCHASE_AMOUNT_AND_CURRENCY, ReceiptLineItemKey.INCLUDED_TIP_AMOUNT_AND_CURRENCY,
                    ReceiptLineItemKey.TOTAL_AMOUNT_AND_CURRENCY).map { tipped[it]?.label to tipped[it]?.value })
        } finally {
            provider.setLocale(Locale.getDefault())
        }
    }

    @Test
    fun tipAdjustKeepsAnEarlierIncrementAndCaptureTakesTheAmountGiven() {
        // Trace: 195.50 + tip 2.00, then + increment 10.00, then a tip of 4.00 replaces the first
        // tip: 195.50 + 10.00 + 4.00 = 209.50, so the increment survives the second tip adjust.
        val id = charge("195.50").transaction!!.identifier
        amend(TransactionParameters.Builder().tipAdjust(id, BigDecimal("2.00"), Currency.EUR))
        amend(TransactionParameters.Builder().incrementalAuthorization(id, BigDecimal("10.00"), Currency.EUR))
        assertEquals(BigDecimal("209.50"), amend(TransactionParameters.Builder().tipAdjust(id, BigDecimal("4.00"), Currency.EUR)).transaction!!.amount)
        // A capture that names an amount takes that amount (150.00) rather than the authorized
        // 209.50.
        assertEquals(BigDecimal("150.00"), amend(TransactionParameters.Builder().capture(id).amountAndCurrency(BigDecimal("150.00"), Currency.EUR)).transaction!!.amount)
    }

    @Test
    fun refundsWithAndWithoutCardTakeFromTheCharge() {
        val id = charge("30.00").transaction!!.identifier
        val withCard = Listener()
        // A refund with a card goes through startTransaction with the accessory and refunds part
        // of the charge: 10.00 of 30.00.
        provider.startTransaction(TransactionParameters.Builder().refund(id).amountAndCurrency(BigDecimal("10.00"), Currency.EUR).build(), accessory, withCard)
        val cardRefund = withCard.await().transaction!!
        assertEquals(TransactionType.REFUND, cardRefund.type)
        assertEquals(TransactionStatus.APPROVED, cardRefund.status)
        assertEquals(BigDecimal("10.00"), cardRefund.amount)

        // A refund without a card goes through amendTransaction; with no amount given, the test
        // expects the remainder, 30.00 − 10.00 = 20.00, in the charge's currency.
        val withoutCard = amend(TransactionParameters.Builder().refund(id))
        assertEquals(TransactionProcessDetailsState.APPROVED, withoutCard.details.state)
        assertEquals(TransactionType.REFUND, withoutCard.transaction!!.type)
        assertEquals(BigDecimal("20.00"), withoutCard.transaction!!.amount)
        assertEquals(Currency.EUR, withoutCard.transaction!!.currency)
    }

    @Test
    fun refundOfMoreThanWasChargedOrOfADeclinedChargeIsRejected() {
        val id = charge("8.00").transaction!!.identifier
        // 9.00 is more than the 8.00 charged, so the refund is expected to fail with
        // TRANSACTION_INVALID.
        val refund = amend(TransactionParameters.Builder().refund(id).amountAndCurrency(BigDecimal("9.00"), Currency.EUR))
        assertEquals(TransactionProcessDetailsState.FAILED, refund.details.state)
        failedWith(refund, "TRANSACTION_INVALID")

        // The card refund against this charge is expected to fail as an unknown reference, not as
        // an invalid transaction.
        val declined = charge("1200.00", currency = Currency.SEK).transaction!!.identifier
        val withCard = Listener()
        provider.startTransaction(TransactionParameters.Builder().refund(declined).amountAndCurrency(BigDecimal("100.00"), Currency.SEK).build(), accessory, withCard)
        failedWith(withCard.await(), "TRANSACTION_REFERENCE_NOT_FOUND")
    }

    @Test
    fun anotherMerchantCanNeitherRefundNorAmendTheCharge() {
        val id = charge("41.00").transaction!!.identifier
        val withCard = Listener()
        // The other merchant's card refund fails as if the charge did not exist.
        other.startTransaction(TransactionParameters.Builder().refund(id).amountAndCurrency(BigDecimal("1.00"), Currency.EUR).build(), accessory, withCard)
        failedWith(withCard.await(), "TRANSACTION_REFERENCE_NOT_FOUND")
        // The same holds for each of the three amendment kinds sent through `other`.
        for (amendment in listOf(TransactionParameters.Builder().refund(id), TransactionParameters.Builder().tipAdjust(id, BigDecimal("1.00"), Currency.EUR),
                TransactionParameters.Builder().capture(id))) {
            failedWith(amend(amendment, other), "TRANSACTION_REFERENCE_NOT_FOUND")
        }
        // None of those attempts changed the charge: the owner's capture still sees 41.00.
        assertEquals(BigDecimal("41.00"), amend(TransactionParameters.Builder().capture(id)).transaction!!.amount)
    }

    @Test
    fun registeredTransactionStartsBySessionIdentifierOnce() {
        // The !! fails the test if no shared provider exists. The steps that follow are each
        // awaited in turn: connect, register, then disconnect.
        val shared = Mpos.getSharedProvider()!!
        val connected = CountDownLatch(1)
        shared.addAccessoryConnectListener(object : AccessoryConnectListener {
            override fun onAccessoryConnectSuccess(accessory: Accessory) = connected.countDown()
            override fun onAccessoryConnectFailure(error: MposError) {}
        })
        // The returned accessory is kept so that this same one can be disconnected after
        // registration.
        val mock = shared.connectToAccessory(accessory)
        assertTrue(connected.await(60, TimeUnit.SECONDS))
        val registered = CountDownLatch(1)
        // Set on the listener's callback thread and read only after registered.await has returned.
        var transaction: Transaction? = null
        shared.addRegisterTransactionListener(object : RegisterTransactionListener {
            override fun onTransactionRegisterSuccess(t: Transaction) { transaction = t; registered.countDown() }
            override fun onTransactionRegisterFailure(error: MposError) {}
        })
        shared.registerTransaction(TransactionParameters.Builder().charge(BigDecimal("7.25"), Currency.USD).build())
        assertTrue(registered.await(60, TimeUnit.SECONDS))
        shared.disconnectFromAccessory(mock)

        val taken = Listener()
        // The other merchant tries the session first and gets TRANSACTION_SESSION_NOT_FOUND; the
        // owner can still start it afterwards.
        other.startTransaction(transaction!!.sessionIdentifier, accessory, taken)
        failedWith(taken.await(), "TRANSACTION_SESSION_NOT_FOUND")
        val listener = Listener()
        // Starting by session identifier runs the registered transaction: same identifier, amount
        // and currency.
        provider.startTransaction(transaction!!.sessionIdentifier, accessory, listener)
        val started = listener.await()
        assertEquals(TransactionProcessDetailsState.APPROVED, started.details.state)
        assertEquals(transaction!!.identifier, started.transaction!!.identifier)
        assertEquals(BigDecimal("7.25"), started.transaction!!.amount)
        assertEquals(Currency.USD, started.transaction!!.currency)
        val found = CountDownLatch(1)
        shared.addLookupTransactionListener(object : LookupTransactionListener {
            override fun onTransactionLookupWithSessionIdentifierSuccess(sessionIdentifier: String, t: Transaction) = found.countDown()
            override fun onTransactionLookupWithSessionIdentifierFailure(sessionIdentifier: String, error: MposError) {}
            override fun onTransactionLookupWithTransactionIdentifierSuccess(identifier: String, t: Transaction) {}
            override fun onTransactionLookupWithTransactionIdentifierFailure(identifier: String, error: MposError) {}
        })
        // The session still resolves after the transaction has completed.
        shared.lookupTransactionWithSessionIdentifier(transaction!!.sessionIdentifier)
        assertTrue("the ended transaction is not found by its session", found.await(60, TimeUnit.SECONDS))

        val again = Listener()
        // A second start of the same session fails with TRANSACTION_INVALID, so a session runs
        // only once.
        provider.startTransaction(transaction!!.sessionIdentifier, accessory, again)
        failedWith(again.await(), "TRANSACTION_INVALID")
    }

    @Test
    fun runningChargeIsAborted() {
        var early = true
        // `early` records what requestAbort returned at registration; the test expects false
        // there, because the workflow is not yet running.
        val listener = Listener { early = it.requestAbort() }
        val process = provider.startTransaction(TransactionParameters.Builder().charge(BigDecimal("3.00"), Currency.EUR).build(), accessory, listener)
        val deadline = System.currentTimeMillis() + 60_000
        // Polls every 10 ms until the transaction awaits a card; if the 60 s deadline passes
        // first, the loop ends and the abort is tried anyway.
        while (process.transaction?.state != TransactionState.AWAITING_CARD && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertFalse("abort before the workflow runs", early)
        // Once a card is awaited, the abort is accepted, and the process completes as ABORTED in
        // both details and status.
        assertTrue(process.requestAbort())
        val aborted = listener.await()
        assertEquals(TransactionProcessDetailsState.ABORTED, aborted.details.state)
        assertEquals(TransactionStatus.ABORTED, aborted.transaction!!.status)
    }
}

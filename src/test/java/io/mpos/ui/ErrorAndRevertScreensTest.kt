/*
 * Drives TransactionActivity under Robolectric on MOCK charges of 12.50 EUR. A firmware update
 * requirement set on the mock configuration makes a charge end on the error screen, whose retry
 * charges again and whose close finishes. The revert screen's void requests go to a local HTTP
 * server that answers with a queued sequence of status codes. Each test initializes MposUi first
 * and clears the required updates afterwards, because the mock configuration is SDK state that
 * outlives a single test. Asynchronous SDK work is awaited by pumping the main looper in until.
 */
package io.mpos.ui

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import com.sun.net.httpserver.HttpServer
import io.mpos.Mpos
import io.mpos.accessories.AccessoryUpdateRequirementComponent
import io.mpos.provider.ProviderMode
import io.mpos.transactions.Currency
import io.mpos.transactions.TransactionStatus
import io.mpos.transactions.TransactionWorkflowType
import io.mpos.ui.paybutton.view.TransactionActivity
import io.mpos.ui.shared.MposUi
import io.mpos.ui.shared.util.UiState
import io.mpos.ui.shared.view.ErrorCustomMessageFragment
import io.mpos.ui.shared.view.RevertTransactionFragment
import java.math.BigDecimal
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** The error screen's retry and close, and the revert screen, on MOCK charges opened from MposUi. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ErrorAndRevertScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use reads the configuration from the SDK component set up by
     * MposUi.initialize.
     */
    private val mock get() = Mpos.sdkComponent.mockConfiguration()

    @Before
    fun initialize() {
        MposUi.initialize(app, ProviderMode.MOCK, "5f3c2a10-0000-4000-8000-00000000b019", "S3cretKey")
    }

    @After
    fun restoreMock() {
        // Cleared even after a failed test, so later charges on the same configuration are not
        // refused for an update.
        mock.requiredUpdateComponents = emptySet()
    }

    /**
     * Polls every 20 ms, running queued main-looper tasks in between so SDK callbacks posted to it
     * are delivered. It fails with "no <what>" once 30 seconds have passed.
     */
    private fun until(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            assertTrue("no $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * setup takes the activity through create, start and resume. The charge is a POS charge of
     * 12.50 EUR with no tipping.
     */
    private fun charge(): ActivityController<TransactionActivity> = Robolectric.buildActivity(TransactionActivity::class.java,
        TransactionActivity.newIntent(app, BigDecimal("12.50"), Currency.EUR, TransactionWorkflowType.POS, null)).setup()

    /**
     * Gives null until the error fragment is resumed, so requireView is called only once its view
     * exists.
     */
    private fun TransactionActivity.errorScreen() =
        supportFragmentManager.findFragmentByTag(ErrorCustomMessageFragment.TAG)?.takeIf { it.isResumed }?.requireView()

    @Test
    fun failedChargeShowsTheErrorScreenWhoseRetryStartsItAgainAndCloseFinishes() {
        // A reader that needs an update makes the charge fail.
        mock.requiredUpdateComponents = setOf(AccessoryUpdateRequirementComponent.FIRMWARE)
        val retried = charge().get()
        until("error screen") { retried.errorScreen() != null }
        val error = retried.errorScreen()!!
        assertEquals(UiState.TRANSACTION_ERROR, retried.uiState)
        // The status text lists the amount and the error type name on separate lines.
        assertTrue(error.findViewById<TextView>(R.id.mpu_status_view).text.lines().containsAll(listOf("12.50 EUR", "ACCESSORY_REQUIRES_UPDATE")))
        assertEquals("Retry", error.findViewById<TextView>(R.id.mpu_retry_button).text)

        // Cleared before the click, so the retried charge is approved.
        mock.requiredUpdateComponents = emptySet()
        error.findViewById<TextView>(R.id.mpu_retry_button).performClick()
        until("approved charge") { retried.uiState == UiState.TRANSACTION_COMPLETED }
        val result = shadowOf(retried).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(retried).resultCode)
        // The result intent carries the charge's identifier, which is looked up in the mock's
        // transactions to check what was charged.
        val transaction = mock.transactions[result.getStringExtra(TransactionActivity.EXTRA_TRANSACTION_IDENTIFIER)]!!
        assertEquals(listOf(TransactionStatus.APPROVED, BigDecimal("12.50"), Currency.EUR), listOf(transaction.status, transaction.amount, transaction.currency))

        mock.requiredUpdateComponents = setOf(AccessoryUpdateRequirementComponent.FIRMWARE)
        val closed = charge().get()
        until("error screen") { closed.errorScreen() != null }
        closed.errorScreen()!!.findViewById<TextView>(R.id.mpu_close_button).performClick()
        // Close finishes the activity at once, without waiting for the looper.
        assertTrue(closed.isFinishing)
    }

    @Test
    fun revertScreenForceVoidsTheTransactionAndAsksAgainAfterAFailure() {
        val requests = LinkedBlockingQueue<String>()
        // Answers in order: the first void fails with 500, the retried void succeeds with 200, and
        // the third 500 makes the later revert fail. take blocks if a fourth request comes.
        val statuses = LinkedBlockingQueue(listOf(500, 200, 500))
        // Port 0 lets the system pick a free port, which is read back for the base URL.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            requests.add(exchange.requestURI.path + " " + exchange.requestBody.readBytes().decodeToString())
            // Splitting "/v2/merchants/<merchant>/transactions/<id>/void" on '/' yields an empty
            // first element, so index 5 is the transaction identifier echoed in the answer.
            val id = exchange.requestURI.path.split('/')[5]
            val answer = """{"data":{"identifier":"$id","type":"CHARGE","status":"ABORTED","amount":12.50,"currency":"EUR"}}""".toByteArray()
            exchange.sendResponseHeaders(statuses.take(), answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()
        // Sends MOCK mode's HTTP calls to this server. It is cleared in finally so no later test
        // reaches the stopped server.
        System.setProperty("io.mpos.baseUrl.MOCK", "http://127.0.0.1:${server.address.port}/")
        try {
            val charged = charge().get()
            until("approved charge") { charged.uiState == UiState.TRANSACTION_COMPLETED }
            val id = shadowOf(charged).resultIntent.getStringExtra(TransactionActivity.EXTRA_TRANSACTION_IDENTIFIER)!!

            // The revert intent starts reverting as soon as setup has run, with no click needed.
            val revert = Robolectric.buildActivity(TransactionActivity::class.java, TransactionActivity.newRevertIntent(app, id)).setup()
            val screen = revert.get()
            val fragment = screen.supportFragmentManager.findFragmentByTag(RevertTransactionFragment.TAG)!!
            assertEquals(UiState.TRANSACTION_REVERTING, screen.uiState)
            assertEquals("Revert transaction", screen.title)
            assertEquals("Reverting the transaction…", fragment.requireView().findViewById<TextView>(R.id.mpu_status_message_view).text)
            // Returning to the screen while the void runs sends no second request.
            revert.pause().resume()
            val void = "/v2/merchants/5f3c2a10-0000-4000-8000-00000000b019/transactions/$id/void {\"reason\":\"ABORTED_MERCHANT_MANUALLY_REVERTED\"}"
            // poll gives null after 30 seconds, so a missing void fails here with a mismatch.
            assertEquals(void, requests.poll(30, TimeUnit.SECONDS))
            until("failure dialog") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
            assertEquals("The transaction could not be reverted", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
            // After the failed void the screen stays open and sends nothing further until it is
            // resumed again.
            assertTrue(!screen.isFinishing && requests.isEmpty())

            // This resume after the failure sends the second void, which receives 200.
            revert.pause().resume()
            assertEquals(void, requests.poll(30, TimeUnit.SECONDS))
            until("revert") { screen.isFinishing }
            assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
            assertEquals("The transaction was reverted", ShadowToast.getTextOfLatestToast())

            // Once a revert has failed, back closes the screen with the failure as its result.
            val failed = Robolectric.buildActivity(TransactionActivity::class.java, TransactionActivity.newRevertIntent(app, id)).setup().get()
            // The third void gets 500. A failed revert still ends in TRANSACTION_COMPLETED, with
            // the screen left open.
            until("failed revert") { failed.uiState == UiState.TRANSACTION_COMPLETED }
            failed.onBackPressed()
            assertTrue(failed.isFinishing)
            assertEquals(Activity.RESULT_CANCELED, shadowOf(failed).resultCode)
        } finally {
            System.clearProperty("io.mpos.baseUrl.MOCK")
            server.stop(0)
        }
    }
}

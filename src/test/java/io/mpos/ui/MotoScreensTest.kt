/*
 * Drives a MOTO charge through TransactionActivity under Robolectric, with MposUi started in mock
 * provider mode before each test. Each test sets the card number and CVV on the SDK's mock
 * configuration, then opens the activity and answers one input screen after another: order type,
 * card number, expiry date, CVV, zip code and house number. Every step waits through await, which
 * idles the main looper and polls until the expected view appears. The tests end on the outcome
 * screen and the activity's result, which is matched against the mock's stored transaction.
 */
package io.mpos.ui

import android.app.Activity
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import com.google.android.material.textfield.TextInputLayout
import io.mpos.Mpos
import io.mpos.paymentdetails.PaymentDetailsSource
import io.mpos.provider.ProviderMode
import io.mpos.transactions.Currency
import io.mpos.transactions.TransactionStatus
import io.mpos.transactions.TransactionWorkflowType
import io.mpos.ui.paybutton.view.TransactionActivity
import io.mpos.ui.shared.MposUi
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** A MOTO charge on its screens, from the order type to the confirmed outcome. */
@RunWith(RobolectricTestRunner::class)
class MotoScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use fetches the configuration the SDK component holds at that moment
     * rather than one captured when the test object was built.
     */
    private val mock get() = Mpos.sdkComponent.mockConfiguration()
    /**
     * Set by openAndKeyInCard; any helper that reads these before it runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var controller: ActivityController<TransactionActivity>
    private lateinit var activity: Activity

    @Before
    fun initialize() {
        MposUi.initialize(app, ProviderMode.MOCK, "5f3c2a10-0000-4000-8000-00000000b901", "S3cretKey")
    }

    @After
    fun restoreMock() {
        // Puts back the card number and CVV that the tests below change, so each test starts from
        // these values.
        mock.cardNumber = "4111111111111111"
        mock.cvv = "123"
    }

    /** Lets the main thread and the SDK's threads work until the condition holds. */
    private fun <T> await(what: String, condition: () -> T?): T {
        // Gives up after 30 seconds. Each round first runs the work posted to the main looper,
        // then tests the condition and returns its first non-null value; otherwise it sleeps 20
        // ms. A view that appears on the third round is returned after about 40 ms of sleeping.
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            condition()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** The input screen once it shows the description. */
    private fun inputScreen(description: Int) = await(app.getString(description)) {
        // A visible description with another text keeps the wait going, so this returns only once
        // the asked-for screen is current.
        activity.findViewById<TextView>(R.id.moto_description)?.takeIf { it.isShown && it.text == app.getString(description) }
    }

    /**
     * Appends one character at a time so the field's listeners see each keystroke; typing "1230"
     * ends as "12/30", as checked below.
     */
    private fun type(text: String) = text.forEach { activity.findViewById<EditText>(R.id.moto_enter_field).append(it.toString()) }

    /**
     * Looked up anew on each call, because each input screen brings its own views.
     */
    private fun accept() = activity.findViewById<TextView>(R.id.moto_accept_button)

    private fun skip() = await("the skip button") { activity.findViewById<View>(R.id.mpu_toolbar_skip_button).takeIf { it.visibility == View.VISIBLE } }

    /** Opens a MOTO charge of 12.50 EUR and answers the order type and the card number. */
    private fun openAndKeyInCard() {
        // setup() takes the activity through create, start, resume and visible before the order
        // type is awaited.
        controller = Robolectric.buildActivity(TransactionActivity::class.java,
            TransactionActivity.newIntent(app, BigDecimal("12.50"), Currency.EUR, TransactionWorkflowType.MOTO, null)).setup()
        activity = controller.get()
        await("the order type") { activity.findViewById<View>(R.id.mo_button) }.performClick()

        // The mock's secure field reports the card number's length, which makes the number acceptable.
        inputScreen(R.string.MPUEnterPAN)
        // The OK button stays disabled until the mock reports the card number, so this waits for
        // it to become enabled rather than clicking at once.
        await("the card number accepted") { accept().takeIf { it.isEnabled } }.performClick()
        // Returns only when the expiry screen shows, which is where both tests go on typing.
        inputScreen(R.string.MPUEnterExpiryDate)
    }

    @Test
    fun motoChargeAsksForCardAndAddressAndConfirmsTheOutcome() {
        // A CVV too short for the card.
        mock.cvv = "12"
        openAndKeyInCard()
        // Dark mode switched on while the charge runs keeps this screen, so no second charge starts.
        controller.configurationChange(Configuration(app.resources.configuration).apply { uiMode = Configuration.UI_MODE_NIGHT_YES or Configuration.UI_MODE_TYPE_NORMAL })
        assertSame(activity, controller.get())
        val expiryLayout = activity.findViewById<TextInputLayout>(R.id.moto_field_layout)
        // "13" cannot be read as a month, so the layout shows the date error and OK stays disabled
        // until the field is cleared.
        type("13")
        assertEquals(app.getString(R.string.MPUErrorInvalidDate), expiryLayout.error)
        assertFalse(accept().isEnabled)
        activity.findViewById<EditText>(R.id.moto_enter_field).text.clear()
        type("1230")
        assertEquals("12/30", activity.findViewById<EditText>(R.id.moto_enter_field).text.toString())
        assertNull(expiryLayout.error)
        accept().performClick()

        inputScreen(R.string.MPUEnterCVV)
        // Its OK stays off, and is drawn so.
        assertFalse(accept().isEnabled)
        // The disabled OK is drawn in the grey colour resource.
        assertEquals(app.getColor(R.color.mpu_grey_color), accept().currentTextColor)
        // The toolbar's SKIP reads on the toolbar's colour.
        val toolbar = (activity.findViewById<View>(R.id.mpu_toolbar).background as ColorDrawable).color
        // 4.5 is the usual minimum contrast ratio for normal text; calculateContrast needs an
        // opaque background, which the toolbar's ColorDrawable supplies.
        assertTrue(ColorUtils.calculateContrast((skip() as TextView).currentTextColor, toolbar) >= 4.5)
        skip().performClick()

        inputScreen(R.string.MPUEnterZipCode)
        type("10115")
        accept().performClick()
        inputScreen(R.string.MPUEnterHouseNumber)
        type("12")
        accept().performClick()

        val outcome = await("the outcome") { activity.findViewById<TextView>(R.id.mpu_moto_status_view) }
        assertEquals("APPROVED", outcome.text.toString())
        assertEquals("12.50 EUR", activity.findViewById<TextView>(R.id.mpu_moto_status_view_approve).text.toString())
        activity.findViewById<View>(R.id.mpu_moto_accept_button).performClick()
        // The status screen that follows shows no input part nor abort, even before a status reaches it.
        (activity as TransactionActivity).supportFragmentManager.findFragmentById(R.id.mpu_fragment_container)!!.childFragmentManager.executePendingTransactions()
        assertFalse(accept().isShown || activity.findViewById<View>(R.id.mpu_abort_button).isShown)

        val result = await("the result") { shadowOf(activity).resultIntent }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The result's identifier keys into the mock's transactions; getValue throws if the mock
        // stored none under it.
        val transaction = Mpos.sdkComponent.mockConfiguration().transactions.getValue(result.getStringExtra(TransactionActivity.EXTRA_TRANSACTION_IDENTIFIER)!!)
        assertEquals(TransactionStatus.APPROVED, transaction.status)
        assertEquals(PaymentDetailsSource.MANUAL, transaction.paymentDetails.source)
        // Only the first six and last four digits of the keyed-in number remain.
        assertEquals("411111******1111", transaction.paymentDetails.maskedAccountNumber)
        assertTrue(activity.findViewById<TextView>(R.id.mpu_status_view).isShown)
    }

    @Test
    fun theCvvTheMockReaderHoldsIsAcceptedWhenItsLengthFitsTheCardsScheme() {
        // An American Express card, whose CVV has four digits.
        mock.cardNumber = "371449635398431"
        mock.cvv = "1234"
        openAndKeyInCard()
        type("1230")
        accept().performClick()
        inputScreen(R.string.MPUEnterCVV)
        await("the CVV accepted") { accept().takeIf { it.isEnabled } }.performClick()

        inputScreen(R.string.MPUEnterZipCode)
        // Both address fields are skipped here, and the charge still ends with RESULT_OK.
        skip().performClick()
        inputScreen(R.string.MPUEnterHouseNumber)
        skip().performClick()
        await("the outcome") { activity.findViewById<View>(R.id.mpu_moto_accept_button) }.performClick()
        await("the result") { shadowOf(activity).resultIntent }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}

package io.mpos.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView
import com.google.android.material.slider.Slider
import io.mpos.Mpos
import io.mpos.accessories.AccessoryUpdateRequirementComponent
import io.mpos.backend.MposBackendServer
import io.mpos.provider.ProviderMode
import io.mpos.transactionprovider.processparameters.steps.tipping.TippingParameters
import io.mpos.transactions.Currency
import io.mpos.transactions.TransactionWorkflowType
import io.mpos.ui.paybutton.view.TransactionActivity
import io.mpos.ui.shared.MposUi
import io.mpos.ui.shared.util.UiState
import java.io.File
import java.math.BigDecimal
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The README's start of the payment screens (section "The card-payment SDK"): MposUi in MOCK mode opens
 * TransactionActivity on a charge of -Dmpos.amount in -Dmpos.currency, then answers each screen the transaction
 * shows with the input given as -D properties (see the README), printing each screen's texts and saving it as a
 * PNG in -Dmpos.screenshots. Screens that do not come are not waited for; it stops when the transaction has ended,
 * the activity finishes, or nothing changes for -Dmpos.wait seconds; -Dmpos.revert=true then opens the revert screen
 * for the charge, against the SDK backend stand-in.
 * Not one of the tests: surefire runs it only when named with -Dtest=StartPaymentScreens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartPaymentScreens {

    /**
     * Every setting is a system property prefixed "mpos.", so -Dmpos.amount is read as
     * prop("amount").
     */
    private fun prop(name: String, default: String) = System.getProperty("mpos.$name", default)
    private val dir = File(prop("screenshots", "target/mpos-screens")).absoluteFile
    private var saved = 0
    /**
     * Decremented each time the error screen is answered with retry; once it reaches 0, the error
     * screen is closed.
     */
    private var retries = prop("retries", "0").toInt()

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        MposUi.initialize(app, ProviderMode.MOCK, "5f3c2a10-0000-4000-8000-00000000a001", "S3cretKey")
        Mpos.sdkComponent.mockConfiguration().cardNumber = prop("card", "4111111111111111")
        Mpos.sdkComponent.mockConfiguration().cvv = prop("cvv", "123")
        // A comma-separated list of component names. The default "" splits to [""], which the
        // filter drops, giving an empty set; valueOf throws on an unknown name.
        Mpos.sdkComponent.mockConfiguration().requiredUpdateComponents =
            prop("readerUpdate", "").split(',').filter { it.isNotEmpty() }.map { AccessoryUpdateRequirementComponent.valueOf(it) }.toSet()
        val intent = TransactionActivity.newIntent(app, BigDecimal(prop("amount", "12.50")), Currency.valueOf(prop("currency", "EUR")),
            TransactionWorkflowType.valueOf(prop("workflow", "POS")), tipping())
        val activity = Robolectric.buildActivity(TransactionActivity::class.java, intent).setup().get()
        dir.mkdirs()
        run(activity)
        val id = shadowOf(activity).resultIntent?.getStringExtra(TransactionActivity.EXTRA_TRANSACTION_IDENTIFIER)
        if (prop("revert", "false").toBoolean() && id != null) {
            // The revert force-voids over HTTP in every mode: MOCK goes to the SDK backend stand-in.
            val backend = MposBackendServer.start(0)
            System.setProperty("io.mpos.baseUrl.MOCK", backend.baseUrl())
            try {
                val revert = Robolectric.buildActivity(TransactionActivity::class.java, TransactionActivity.newRevertIntent(app, id)).setup().get()
                run(revert)
                ShadowToast.getTextOfLatestToast()?.let { println("Toast: $it") }
                println("Revert result: ${if (shadowOf(revert).resultCode == Activity.RESULT_OK) "RESULT_OK" else "RESULT_CANCELED"}")
            } finally {
                backend.stop()
            }
        }
    }

    /** Shows and answers the activity's screens until it has ended or closed, or nothing changes for -Dmpos.wait seconds. */
    private fun run(activity: TransactionActivity) {
        var shown = ""
        var pending = false
        var changed = System.currentTimeMillis()
        // The wait is measured from the last change, not from the start, so a slow flow of screens
        // can run longer than -Dmpos.wait.
        while (!activity.isFinishing && System.currentTimeMillis() - changed < prop("wait", "15").toLong() * 1000) {
            shadowOf(Looper.getMainLooper()).idle()
            // Only an AlertDialog that is showing counts; anything else falls through to the
            // current screen.
            val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } as? AlertDialog
            val (name, root) = if (dialog != null) "Dialog" to dialog.window!!.decorView else screen(activity)
            val texts = texts(root)
            // A screen counts as new when its name or its visible texts change. Each new screen
            // resets the timer, is saved once, and must be answered.
            if ("$name$texts" != shown) {
                shown = "$name$texts"
                changed = System.currentTimeMillis()
                save(name, root, texts)
                pending = true
            }
            // A dialog is answered with its positive button, and a screen through answer(). The
            // screen stays pending while the click does nothing or answer() returns false, so it
            // is tried again on the next pass.
            if (pending) pending = !(dialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick() ?: answer(name, root))
            // The completed screen has already been saved above, so stopping here loses nothing.
            if (activity.uiState == UiState.TRANSACTION_COMPLETED) break
            Thread.sleep(100)
        }
        println("Ended: ${activity.uiState}${if (activity.isFinishing) ", closed" else ""}")
    }

    /** -Dmpos.tipping: none, normal, total, fixed:P, percentage:MIN-MAX or choice:P1,P2,P3; -Dmpos.tipConfirm=true asks to confirm the total. */
    private fun tipping(): TippingParameters? {
        val confirm = prop("tipConfirm", "false").toBoolean()
        // "percentage:5-20" gives kind "percentage" and values [5, 20]; "choice:10,15,20" gives
        // [10, 15, 20]. Without a ':', substringAfter returns the whole text, which no branch
        // reads.
        val kind = prop("tipping", "none").substringBefore(':')
        val values = prop("tipping", "none").substringAfter(':').split(',', '-').map { it.trim() }
        return when (kind) {
            "normal" -> TippingParameters.BasicTippingParameters.Normal(isShowTotalAmountConfirmationScreen = confirm)
            "total" -> TippingParameters.BasicTippingParameters.Total(isShowTotalAmountConfirmationScreen = confirm)
            "fixed" -> TippingParameters.Fixed(BigDecimal(values[0]), confirm)
            "percentage" -> TippingParameters.Percentage(BigDecimal(values[0]), BigDecimal(values[1]), confirm)
            "choice" -> TippingParameters.PercentageChoice(BigDecimal(values[0]), BigDecimal(values[1]), BigDecimal(values[2]),
                isShowTotalAmountConfirmationScreen = confirm)
            else -> null
        }
    }

    /** The fragment shown, and inside the MOTO host the screen it shows, with the view to draw. */
    private fun screen(activity: TransactionActivity): Pair<String, View> {
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.mpu_fragment_container)
        // The MOTO host reuses the container id for its own child, so the inner fragment is
        // preferred; otherwise the outer one is used.
        val inner = fragment?.childFragmentManager?.findFragmentById(R.id.mpu_fragment_container) ?: fragment
        // Adds the "moto_screen" argument, giving names such as "MotoInputFragment PAN" that match
        // the cases in answer().
        val name = listOfNotNull(inner?.javaClass?.simpleName, inner?.arguments?.get("moto_screen")).joinToString(" ")
        return name.ifEmpty { "Activity" } to activity.window.decorView
    }

    /** Answers the screen with the input given; false while it cannot yet (a button off, a field's error), to try again. */
    private fun answer(name: String, root: View): Boolean {
        // A hidden view counts as absent, so answers only touch what is on screen.
        fun <T : View> view(id: Int): T? = root.findViewById<T>(id)?.takeIf { it.isShown }
        // Gives false when the button is missing or disabled, so the loop tries again later.
        fun click(id: Int) = view<View>(id)?.takeIf { it.isEnabled }?.performClick() ?: false
        fun type(text: String) = view<TextView>(R.id.tip_field)?.setText(text) ?: view<TextView>(R.id.moto_enter_field)?.setText(text)
        val tip = prop("tip", "none")
        return when (name) {
            "TippingChoiceFragment" -> click(when (tip.substringBefore(':')) {
                "1" -> R.id.button_option_1; "2" -> R.id.button_option_2; "3" -> R.id.button_option_3
                "custom" -> R.id.button_option_custom; else -> R.id.button_no_tip
            })
            "TippingInputFragment" -> if (tip == "none") click(R.id.cancel_button) else {
                view<Slider>(R.id.percentage_slider)?.value = tip.substringAfter(':').toFloat()
                type(tip.substringAfter(':'))
                click(R.id.accept_button)
            }
            "MotoOrderTypeFragment" -> view<RadioGroup>(R.id.order_type_radio_group)
                ?.getChildAt(if (prop("orderType", "MAIL") == "MAIL") 0 else 1)?.performClick() ?: false
            "MotoInputFragment PAN" -> click(R.id.moto_accept_button)
            "MotoInputFragment CVV" -> if (prop("cvv", "123") == "skip") click(R.id.mpu_toolbar_skip_button) else click(R.id.moto_accept_button)
            "MotoInputFragment EXPIRY_DATE" -> { type(prop("expiry", "12/30")); click(R.id.moto_accept_button) }
            "MotoInputFragment POSTAL_CODE", "MotoInputFragment HOUSE_NUMBER" -> {
                val value = prop(if (name.endsWith("CODE")) "postCode" else "houseNumber", "")
                if (value.isEmpty()) click(R.id.mpu_toolbar_skip_button) else { type(value); click(R.id.moto_accept_button) }
            }
            "MotoTransactionResultFragment" -> click(if (prop("confirm", "yes") == "yes") R.id.mpu_moto_accept_button else R.id.mpu_moto_reject_button)
            "ErrorCustomMessageFragment" -> click(if (retries-- > 0) R.id.mpu_retry_button else R.id.mpu_close_button)
            else -> true
        }
    }

    private fun save(name: String, root: View, texts: List<String>) {
        // The root must be laid out, because createBitmap rejects a zero width or height.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The third screen saved as "MotoInputFragment PAN" becomes
        // "03-MotoInputFragment-PAN.png".
        val png = File(dir, "%02d-%s.png".format(++saved, name.replace(' ', '-')))
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("$name ($png)")
        texts.forEach { println("  $it") }
    }

    private fun texts(view: View): List<String> = when {
        // An invisible or gone view adds no text, even if its children are visible, so hidden
        // texts never count as a change.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> if (view.text.isNullOrEmpty()) emptyList() else listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}

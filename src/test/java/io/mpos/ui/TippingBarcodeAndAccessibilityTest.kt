/*
 * Opens TransactionActivity on MOCK charges of 20.00 and checks three kinds of tip: the screen,
 * dialog and charged total for each, and the error for a tip above the maximum. It also checks
 * that the barcode scanner shows its mask and returns a QR code drawn into camera frames it is
 * fed. Finally it checks that the accessibility button, the contactless lights and the currency
 * flag follow a charge. The helpers open the activity with setup, pump the main looper until a
 * condition holds, and read view texts and background drawable resource ids. charged waits for
 * completion and checks RESULT_OK before it returns the status text.
 */
package io.mpos.ui

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.media.AudioManager
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.view.TextureView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.journeyapps.barcodescanner.camera.CameraManager
import io.mpos.paymentdetails.ContactlessIndicatorState
import io.mpos.provider.ProviderMode
import io.mpos.transactionprovider.processparameters.steps.tipping.TippingProcessStepParameters
import io.mpos.transactions.Currency
import io.mpos.transactions.TransactionWorkflowType
import io.mpos.ui.paybutton.controller.LightsController
import io.mpos.ui.paybutton.view.TransactionActivity
import io.mpos.ui.paybutton.view.barcodescanner.MaskView
import io.mpos.ui.paybutton.view.barcodescanner.ZxingBarcodeCaptureActivity
import io.mpos.ui.paybutton.view.flag
import io.mpos.ui.shared.MposUi
import io.mpos.ui.shared.util.UiState
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowCamera

/** Tipping, the barcode scanner and the accessibility button, lights and currency flag. */
@RunWith(RobolectricTestRunner::class)
class TippingBarcodeAndAccessibilityTest {
    /**
     * A getter, so each use returns the application Robolectric provides for the running test.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun initialize() {
        MposUi.initialize(context, ProviderMode.MOCK, "5f3c2a10-0000-4000-8000-00000000c009", "S3cretKey")
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until the condition holds, while the SDK's and the scanner's threads work. */
    private fun idleUntil(condition: () -> Boolean) {
        // Gives up after 30 seconds. The final assertTrue checks the condition once more, so a
        // condition met right at the deadline still passes.
        val end = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(20)
        }
        assertTrue("timed out", condition())
    }

    /** The payment screen on a MOCK charge of 20.00 in the currency; with tipping it asks for the tip first. */
    private fun open(tipping: TippingProcessStepParameters?, currency: Currency = Currency.EUR): TransactionActivity =
        Robolectric.buildActivity(TransactionActivity::class.java, TransactionActivity.newIntent(context,
            BigDecimal("20.00"), currency, TransactionWorkflowType.POS, tipping?.parameters)).setup().get()

    private fun <T : View> Activity.view(id: Int): T = findViewById(id)

    private fun TransactionActivity.text(id: Int) = view<TextView>(id).text.toString()

    /**
     * Compares backgrounds by the resource id Robolectric records for the drawable, rather than by
     * drawable instance.
     */
    private fun View.drawableId() = shadowOf(background).createdFromResId

    /** Waits for the charge to end and gives the status screen's text. */
    private fun TransactionActivity.charged(): String {
        idleUntil { uiState == UiState.TRANSACTION_COMPLETED }
        assertEquals(Activity.RESULT_OK, shadowOf(this).resultCode)
        return text(R.id.mpu_status_view)
    }

    @Test
    fun eachTipKindIsAskedForAndCharged() {
        // A choice of percentages, with the total confirmed in a dialog.
        val choice = open(TippingProcessStepParameters.Builder().askForPercentageChoice()
            .percentages(BigDecimal(10), BigDecimal(15), BigDecimal(20)).showTotalAmountConfirmationScreen(true).build())
        // With tipping set, the activity asks for the tip straight after setup, before any charge
        // starts.
        assertEquals(UiState.TRANSACTION_AWAITING_TIP_ENTRY, choice.uiState)
        assertEquals("Amount: €20.00", choice.text(R.id.original_total_amount_text))
        val option = choice.view<View>(R.id.button_option_2)
        assertEquals("15%", option.findViewById<TextView>(R.id.text_percentage).text.toString())
        // 15 % of 20.00 is 3.00.
        assertEquals("+3.00 EUR", option.findViewById<TextView>(R.id.text_amount).text.toString())
        option.performClick()
        // Because showTotalAmountConfirmationScreen is set, picking an option opens a dialog
        // rather than charging straight away. 20.00 plus the 3.00 tip makes 23.00.
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals(listOf("Charge 23.00 EUR?", "Amount: 20.00 EUR", "Tip: 3.00 EUR", "Total: 23.00 EUR"),
            listOf(R.id.tipping_dialog_title, R.id.tipping_dialog_original_amount, R.id.tipping_dialog_tip_amount,
                R.id.tipping_dialog_total_amount).map { dialog.findViewById<TextView>(it).text.toString() })
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The status text gives the type, the status and the charged total on separate lines.
        assertEquals("CHARGE\nAPPROVED\n23.00 EUR", choice.charged())

        // An amount: the tip field shows its share of the amount.
        val amount = open(TippingProcessStepParameters.Builder().askForTipAmount().maxTipAmount(BigDecimal("5.00")).build())
        assertEquals("Enter the tip", amount.text(R.id.tip_description))
        // Setting the text runs the field's listener at once, so the helper text is already
        // updated: 2.50 of 20.00 is 12.5 %.
        amount.view<TextView>(R.id.tip_field).text = "2.50"
        assertEquals("12.5%", amount.view<TextInputLayout>(R.id.tip_layout).helperText.toString())
        amount.view<TextView>(R.id.accept_button).performClick()
        // 20.00 plus the 2.50 tip is 22.50.
        assertEquals("CHARGE\nAPPROVED\n22.50 EUR", amount.charged())

        // A total amount, tip included.
        val total = open(TippingProcessStepParameters.Builder().askForTotalAmount().build())
        assertEquals("Enter the total including the tip", total.text(R.id.tip_description))
        // The total entered is charged as is, so the tip is the 5.00 above the 20.00 amount.
        total.view<TextView>(R.id.tip_field).text = "25.00"
        total.view<TextView>(R.id.accept_button).performClick()
        assertEquals("CHARGE\nAPPROVED\n25.00 EUR", total.charged())
    }

    @Test
    fun aTipAboveTheMaximumShowsItsErrorAndCannotBeAccepted() {
        val activity = open(TippingProcessStepParameters.Builder().askForTipAmount().maxTipAmount(BigDecimal("5.00")).build())
        activity.view<TextView>(R.id.tip_field).text = "7.00"
        // 7.00 exceeds the 5.00 maximum, so the layout shows the error and accept stays disabled.
        assertEquals("The tip can be at most 5.00 EUR", activity.view<TextInputLayout>(R.id.tip_layout).error.toString())
        assertFalse(activity.view<TextView>(R.id.accept_button).isEnabled)
        // The activity stays on the tip entry and no charge starts.
        assertEquals(UiState.TRANSACTION_AWAITING_TIP_ENTRY, activity.uiState)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theScannerShowsItsMaskAndReturnsTheBarcodeZxingDecodes() {
        // The scanner opens a camera only when the CAMERA permission is granted and a back-facing
        // camera is registered.
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA)
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        val activity = Robolectric.buildActivity(ZxingBarcodeCaptureActivity::class.java,
            ZxingBarcodeCaptureActivity.newIntent(context, false, "Scan the voucher")).setup().get()
        assertEquals("Scan the voucher", activity.supportActionBar!!.title)

        // The mask darkens all but the centred square the decoder reads.
        val mask = activity.view<MaskView>(R.id.barcode_mask_view)
        val drawn = Bitmap.createBitmap(mask.width, mask.height, Bitmap.Config.ARGB_8888).also { mask.draw(Canvas(it)) }
        // The corner pixel has the mask colour and the centre pixel is fully transparent (0).
        assertEquals(context.getColor(R.color.mpu_barcode_mask_color), drawn.getPixel(2, 2))
        assertEquals(0, drawn.getPixel(mask.width / 2, mask.height / 2))
        val scanner = activity.view<DecoratedBarcodeView>(R.id.barcode_scanner).barcodeView
        // The decoder's framing square has a side of SCANNING_AREA_RATIO times the shorter side of
        // the mask.
        assertEquals((MaskView.SCANNING_AREA_RATIO * minOf(mask.width, mask.height)).toInt(), scanner.framingRectSize.width)

        // The preview surface appears, the camera starts and delivers frames showing the barcode until it is read.
        val preview = scanner.getChildAt(0) as TextureView
        // The test gives the preview a surface and calls its listener itself, so the scanner goes
        // on to start the camera.
        val surface = SurfaceTexture(0).also { preview.setSurfaceTexture(it) }
        preview.surfaceTextureListener!!.onSurfaceTextureAvailable(surface, preview.width, preview.height)
        idleUntil { scanner.isPreviewActive }
        // The camera manager is read by reflection, with access forced, to obtain the preview size
        // and the camera the frames are fed to.
        val cameraManager = scanner.cameraInstance.javaClass.getDeclaredMethod("getCameraManager")
            .apply { isAccessible = true }.invoke(scanner.cameraInstance) as CameraManager
        val width = cameraManager.previewSize.width
        val height = cameraManager.previewSize.height
        // The QR code's side is half the preview height, so it fits centred in the frame.
        val code = QRCodeWriter().encode("4006381333931", BarcodeFormat.QR_CODE, height / 2, height / 2)
        // NV21: white luminance with the code's dark modules in the middle, then neutral chroma.
        val frame = ByteArray(width * height * 3 / 2) { if (it < width * height) -1 else -128 }
        for (y in 0 until code.height) for (x in 0 until code.width) {
            // Each dark module sets its luminance byte to 0, offset so the code sits centred in
            // the frame.
            if (code[x, y]) frame[(y + (height - code.height) / 2) * width + x + (width - code.width) / 2] = 0
        }
        idleUntil {
            // The same frame is fed on every poll, since a single frame need not be decoded.
            // Feeding stops once the activity is finishing.
            if (!activity.isFinishing) cameraManager.camera?.let { shadowOf(it).invokePreviewCallback(frame) }
            activity.isFinishing
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The decoded text is returned in the SCAN_RESULT extra.
        assertEquals("4006381333931", shadowOf(activity).resultIntent.getStringExtra(ZxingBarcodeCaptureActivity.SCAN_RESULT))
    }

    @Test
    fun accessibilityButtonLightsAndFlagFollowTheCharge() {
        // The device has a speech engine and its music volume is low.
        shadowOf(context.packageManager).addResolveInfoForIntent(Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE),
            ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = "com.example.tts"; name = "Tts" } })
        val audio = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Volume 2 on the music stream is the low setting that adds the volume sentence to the
        // dialog below.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0)

        // A GBP charge with no tipping, so the card prompt comes without a tip screen.
        val activity = open(null, Currency.GBP)
        // Four plain buttons serve as the lights. The controller sets their backgrounds until
        // close is called.
        val lights = List(4) { Button(activity) }
        val lightsController = LightsController(lights, activity)
        val button = activity.view<ImageView>(R.id.mpu_toolbar_accessibility_button)
        // The button appears only after asynchronous work, so it is awaited rather than checked at
        // once.
        idleUntil { button.visibility == View.VISIBLE }

        // While the card is awaited: the first light is on, the button offers the mode.
        lightsController.setState(ContactlessIndicatorState.WAITING_FOR_CARD)
        // The state change reaches the lights through the looper, so the first green light is
        // awaited before all four are checked.
        idleUntil { lights[0].drawableId() == R.drawable.nfc_light_green }
        assertEquals(listOf(R.drawable.nfc_light_green, R.drawable.nfc_light_grey, R.drawable.nfc_light_grey, R.drawable.nfc_light_grey),
            lights.map { it.drawableId() })
        button.performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals("Accessibility mode", shadowOf(dialog).title)
        assertEquals("Accessibility mode reads the card reader's prompts aloud for this transaction.\n\n" +
            "The volume is low: turn it up to hear the spoken prompts.", shadowOf(dialog).message.toString())
        // Confirming turns accessibility mode on for this transaction, and the button shows its
        // active drawable.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        val accessibility = MposUi.getInitializedInstance().transactionProvider.accessibilityModule
        assertTrue(accessibility.isEnabled)
        assertEquals(R.drawable.accessibillity_button_active, button.drawableId())

        // Once the charge has ended the mode is off and the button gone; all lights light up.
        assertEquals("CHARGE\nAPPROVED\n20.00 GBP", activity.charged())
        // Ending the charge turns the mode off, resets the button's drawable and hides it.
        assertFalse(accessibility.isEnabled)
        assertEquals(R.drawable.accessibillity_button_inactive, button.drawableId())
        assertEquals(View.GONE, button.visibility)
        lightsController.setState(ContactlessIndicatorState.COMPLETED)
        idleUntil { lights.all { it.drawableId() == R.drawable.nfc_light_green } }
        // close releases the controller once the lights are no longer needed.
        lightsController.close()

        // The charge's currency has its flag.
        assertEquals(R.drawable.gb, Currency.GBP.flag())
        // The flag id resolves to a drawable that exists in the resources.
        assertNotNull(context.getDrawable(Currency.GBP.flag()))
    }
}

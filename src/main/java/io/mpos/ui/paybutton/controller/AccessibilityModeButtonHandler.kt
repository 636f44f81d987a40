/*
 * Controls the toolbar accessibility button during a transaction. The button is shown only while
 * the transaction awaits a card, the configuration makes the option visible and the accessibility
 * module reports the mode as available. updateTransactionState must be called on state changes for
 * this to hold. Tapping the button disables the mode when it is enabled; otherwise it opens a
 * confirmation dialog that enables the mode for the current transaction. The module's enabled
 * listener swaps the button background, and hiding the button also cancels any open dialog.
 */
package io.mpos.ui.paybutton.controller

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.media.AudioManager
import android.text.Html
import android.view.View
import android.widget.ImageView
import io.mpos.transactionprovider.AccessibilityModule
import io.mpos.transactions.TransactionState
import io.mpos.ui.R
import io.mpos.ui.shared.MposUi
import io.mpos.ui.shared.model.MposUiConfiguration

class AccessibilityModeButtonHandler(private val activity: Activity) {
    companion object {
        /**
         * The ratio of current to maximum music-stream volume is compared with this value; below
         * it, the dialog adds a warning.
         */
        private const val VOLUME_WARNING_LEVEL = 0.5f // 50% of maximum volume
    }

    private val button: ImageView
    private val accessibilityModule: AccessibilityModule
    private var dialog: AlertDialog? = null

    /**
     * MposUi must already be initialized when this handler is built. The button starts hidden
     * until updateTransactionState decides otherwise.
     */
    init {
        button = activity.findViewById(R.id.mpu_toolbar_accessibility_button)
        accessibilityModule = MposUi.getInitializedInstance().transactionProvider.accessibilityModule
        hide()
        button.setOnClickListener { onButtonClick() }
        accessibilityModule.setIsEnabledListener { isEnabled ->
            val background = if (isEnabled) R.drawable.accessibillity_button_active
            else R.drawable.accessibillity_button_inactive
            button.setBackgroundResource(background)
        }
    }

    private fun getAccessibilityModeOption(): MposUiConfiguration.AccessibilityModeOption {
        return MposUi.getInitializedInstance().configuration.accessibilityModeOption
    }

    private fun getDialogMessage(): CharSequence {
        val message = activity.getString(R.string.MPUAccessibilityModeMessage)
        if (isVolumeTooLow()) {
            // Masks off the alpha byte and formats the remaining RGB as six hex digits for the
            // HTML font tag.
            val color: String = String.format("#%06X", 0xFFFFFF and activity.resources.getColor(R.color.mpu_message_warning))
            val warningMessage: String = activity.getString(R.string.MPUAccessibilityModeLowVolumeWarning)
            return Html.fromHtml(message + "<br><br><font color=" + color + ">" + warningMessage + "</font>")
        }
        return message
    }

    private fun hide() {
        button.visibility = View.GONE
    }

    private fun isVolumeTooLow(): Boolean {
        // If the service is not an AudioManager, the volume counts as not too low. Example: 7 of
        // 15 gives about 0.47, which is below 0.5, so the volume is too low.
        val service = activity.getSystemService(Context.AUDIO_SERVICE)
        (service as? AudioManager)?.run {
            val maxVolume = getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            val currentVolume = getStreamVolume(AudioManager.STREAM_MUSIC)
            return currentVolume.toFloat() / maxVolume < VOLUME_WARNING_LEVEL
        }
        return false
    }

    private fun onButtonClick() {
        if (accessibilityModule.isEnabled) {
            accessibilityModule.disableAccessibilityMode()
        }
        else {
            showDialog()
        }
    }

    private fun show() {
        button.visibility = View.VISIBLE
    }

    private fun showDialog() {
        val builder = AlertDialog.Builder(activity, R.style.AccessibilityDialogStyle)
        builder.setTitle(R.string.MPUAccessibilityModeTitle)
        builder.setMessage(getDialogMessage())
        builder.setPositiveButton(R.string.MPUAccessibilityModeEnable) { _, _ ->
            if (!accessibilityModule.isEnabled) {
                accessibilityModule.enableAccessibilityModeForCurrentTransaction()
            }

        }
        builder.setNegativeButton(android.R.string.cancel) { _, _ ->
            // NO OP
        }
        // Kept so that updateTransactionState can cancel the dialog when the button is hidden.
        dialog = builder.create()
        dialog!!.show()
    }

    fun updateTransactionState(transactionState: TransactionState) {
        val isAwaitingCard = transactionState == TransactionState.AWAITING_CARD
        val isOptionVisible = getAccessibilityModeOption() == MposUiConfiguration.AccessibilityModeOption.OPTION_VISIBLE
        val shouldBeShown = isAwaitingCard
                && isOptionVisible
                && accessibilityModule.isAccessibilityModeAvailable()
        if (shouldBeShown) {
            show()
        }
        else {
            hide()
            // Closes any pending dialog so it does not stay open after the button disappears.
            if (dialog != null) {
                dialog!!.cancel()
                dialog = null
            }
        }
    }
}

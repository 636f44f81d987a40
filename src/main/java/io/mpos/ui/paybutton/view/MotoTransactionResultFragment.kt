/*
 * Shows a result screen with two confirmation text lines, a bank icon tinted in the configured
 * primary color, and accept and reject buttons. newInstance stores both lines in the arguments
 * bundle. onViewCreated reads them back, turning a missing line into empty text, and hands them to
 * setUi, which fills the views and wires the buttons. onAttach takes the listener from the parent
 * fragment, so the fragment has to be hosted inside one that implements MotoButtonListener. Both
 * buttons report MotoScreen.SUMMARY to that listener.
 */
package io.mpos.ui.paybutton.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import io.mpos.ui.R
import io.mpos.ui.shared.MposUi
import io.mpos.ui.shared.util.UiHelper

internal class MotoTransactionResultFragment : Fragment() {

    /**
     * Set only in onAttach, and only when the parent fragment implements MotoButtonListener; the
     * click handlers read it at tap time.
     */
    private lateinit var listener: MotoButtonListener

    /**
     * Read from arguments on each access; null when the fragment was created without newInstance.
     */
    private val confirmationTextLine1: String?
        get() = arguments?.getString(MOTO_CONFIRMATION_TEXT_LINE_1)

    private val confirmationTextLine2: String?
        get() = arguments?.getString(MOTO_CONFIRMATION_TEXT_LINE_2)

    private fun setUi(confirmationTextLine1: String, confirmationTextLine2: String) {
        requireView().findViewById<TextView>(R.id.mpu_moto_status_view).text = confirmationTextLine1
        requireView().findViewById<TextView>(R.id.mpu_moto_status_view_approve).text = confirmationTextLine2
        val instance = MposUi.getInitializedInstance()
        val colorPrimary = instance.configuration.appearance.colorPrimary
        requireView().findViewById<TextView>(R.id.mpu_moto_status_icon_view).typeface = UiHelper.createAwesomeFontTypeface(requireContext())
        requireView().findViewById<TextView>(R.id.mpu_moto_status_icon_view).setTextColor(colorPrimary)
        requireView().findViewById<TextView>(R.id.mpu_moto_status_icon_view).text = requireActivity().getString(R.string.mpu_fa_bank)
        // Must run after the icon text is set, because the left padding is computed from that
        // text; the other sides stay 0.
        requireView().findViewById<TextView>(R.id.mpu_moto_status_icon_view).setPadding(UiHelper.statusIconPadding(requireContext(), requireView().findViewById<TextView>(R.id.mpu_moto_status_icon_view).text.toString()), 0, 0, 0)
        // Accept passes null as the second argument, so this screen sends no extra data with it.
        requireView().findViewById<Button>(R.id.mpu_moto_accept_button).setOnClickListener { listener.onAcceptClicked(MotoScreen.SUMMARY, null) }
        requireView().findViewById<Button>(R.id.mpu_moto_reject_button).setOnClickListener { listener.onAbortClicked(MotoScreen.SUMMARY) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (parentFragment is MotoButtonListener) {
            listener = parentFragment as MotoButtonListener
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.mpu_fragment_moto_transaction_result, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUi(confirmationTextLine1 ?: "", confirmationTextLine2 ?: "")
    }

    companion object {

        private val MOTO_CONFIRMATION_TEXT_LINE_1 = "confirmationTextLine1"
        private val MOTO_CONFIRMATION_TEXT_LINE_2 = "confirmationTextLine2"

        fun newInstance(confirmationTextLine1: String, confirmationTextLine2: String): MotoTransactionResultFragment {
            val args = Bundle()
            args.putString(MOTO_CONFIRMATION_TEXT_LINE_1, confirmationTextLine1)
            args.putString(MOTO_CONFIRMATION_TEXT_LINE_2, confirmationTextLine2)
            val fragment = MotoTransactionResultFragment()
            fragment.arguments = args
            return fragment
        }
    }
}

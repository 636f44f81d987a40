/*
 * Lets the user choose between mail order and telephone order and reports the choice to the parent
 * fragment, which must implement MotoButtonListener because onAttach casts parentFragment to it.
 * Each change of the checked radio button calls onOrderTypeSelected right away; there is no accept
 * step. Abort asks for confirmation first and then reports MotoScreen.MOTO_TYPE.
 */
package io.mpos.ui.paybutton.view

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import io.mpos.ui.R

internal class MotoOrderTypeFragment(): Fragment() {

    companion object {
        fun newInstance(): MotoOrderTypeFragment {
            return MotoOrderTypeFragment()
        }
    }

    /**
     * Set in onAttach. The cast fails if there is no parent fragment or it does not implement
     * MotoButtonListener.
     */
    private lateinit var listener: MotoButtonListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = parentFragment as MotoButtonListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.mpu_fragment_moto_order_type, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.order_type_title).let {
            it.setText(getString(R.string.MPUMotoTypeTitle))
        }
        // Every checked id other than mo_button, including -1 from a cleared group, maps to
        // TELEPHONE_ORDER.
        requireView().findViewById<RadioGroup>(R.id.order_type_radio_group).setOnCheckedChangeListener { radioGroup, checkedId ->
            if (checkedId == R.id.mo_button) {
                listener.onOrderTypeSelected(OrderType.MAIL_ORDER)
            } else {
                listener.onOrderTypeSelected(OrderType.TELEPHONE_ORDER)
            }
        }
        requireView().findViewById<TextView>(R.id.order_type_abort).setOnClickListener {
            showAbortPopup()
        }
    }

    /**
     * Only the positive button reaches the parent. Cancel just closes the dialog.
     */
    private fun showAbortPopup() {
        AlertDialog.Builder(context)
            .setTitle(R.string.MPUAbortingTransaction)
            .setMessage(R.string.MPUAbortingMessage)
            .setPositiveButton(R.string.MPUAbort) { dialogInterface, i ->
                listener.onAbortClicked(MotoScreen.MOTO_TYPE)
            }
            .setNegativeButton(R.string.MPUCancel) { dialogInterface, i ->
                dialogInterface.dismiss()
            }
            .show()
    }

}

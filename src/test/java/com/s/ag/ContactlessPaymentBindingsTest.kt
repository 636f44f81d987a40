/*
 * Robolectric tests for the generated view bindings of the contactless payment layouts. Each
 * binding is inflated and its fields are checked, including those reached through included
 * layouts, to be the same view objects that findViewById returns from the binding's root. A last
 * test checks that binding a view tree without a required child throws and names that child's
 * resource.
 */
package com.s.ag

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.stripe.cots.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ContactlessPaymentBindingsTest {

    private val context = RuntimeEnvironment.getApplication()
    private val inflater = LayoutInflater.from(context)

    @Test
    fun inflatesEachLayoutAndBindsItsIncludedParts() {
        val parent = FrameLayout(context)
        // attachToParent is true, so the inflated root is added to the parent as its first child.
        val top = ContactlessPaymentTopBinding.inflate(inflater, parent, true)
        assertSame(top.root, parent.getChildAt(0))
        // An included layout's root takes the id of its include tag, so the nested binding's root
        // has the container id.
        assertEquals(R.id.tapZoneContainer, top.tapZoneBinding.root.id)
        assertSame(top.root.findViewById(R.id.cancelButton), top.cancelBox.cancelButton)
        assertSame(top.root.findViewById(R.id.amountTextView), top.transactionBinding.amountTextView)

        val bottom = ContactlessPaymentBottomBinding.inflate(inflater, null, false)
        assertSame(bottom.root.findViewById(R.id.tapZoneText), bottom.tapZoneText)
        assertSame(bottom.root.findViewById(R.id.successCost), bottom.tapZoneBinding.successCost)

        val default = ContactlessPaymentDefaultBinding.inflate(inflater, null, false)
        assertSame(default.root.findViewById(R.id.tapZoneContainer), default.tapZoneContainer)
        assertSame(default.root.findViewById(R.id.amexImageView), default.transactionBinding.amexImageView)

        // The one-argument inflate takes no parent, so the root is not attached to anything.
        val simulated = ActivitySimulatedContactlessPaymentBinding.inflate(inflater)
        assertSame(simulated.root.findViewById(R.id.simulate_tap_button), simulated.simulateTapButton)
        assertSame(simulated.root.findViewById(R.id.cancelButton), simulated.cancelBinding.cancelButton)
    }

    @Test
    fun namesTheMissingView() {
        // An empty ConstraintLayout has no cancelButton child. Binding it throws a
        // NullPointerException whose message holds the full resource name of the missing id.
        val error = assertThrows(NullPointerException::class.java) { CancelBoxBinding.bind(ConstraintLayout(context)) }
        assertEquals("Missing required view with ID: " + context.resources.getResourceName(R.id.cancelButton), error.message)
    }
}

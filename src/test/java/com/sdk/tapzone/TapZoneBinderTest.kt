/*
 * Checks how three TapZoneBinder kinds size and place the tap-zone view. Each binder inflates into
 * a throwaway FrameLayout parent, and the test reads the ConstraintLayout.LayoutParams of the
 * inflated root. The expected margins and scaling are read from the library's own dimension
 * resources instead of literal numbers, so the checks still hold if those resources change.
 */
package com.sdk.tapzone

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.stripe.cots.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TapZoneBinderTest {

    private val context = RuntimeEnvironment.getApplication()
    private val inflater = LayoutInflater.from(context)
    private val resources = context.resources

    @Test
    fun placesTheTapZoneByItsBiasesAndVariant() {
        // Vertical bias 1 and horizontal bias 0 put the zone against the bottom and left edges,
        // which is the case where the edge margins apply.
        val corner = TapZoneBinder.BottomBinder(verticalBias = 1f, horizontalBias = 0f, variant = 0)
        val bottom = corner.inflate(inflater, FrameLayout(context))
        assertTrue(corner.isBound())
        val params = bottom.tapZoneBinding.root.layoutParams as ConstraintLayout.LayoutParams
        assertEquals(1f, params.verticalBias)
        assertEquals(0f, params.horizontalBias)
        // At an edge the side gets the large margin and the top and bottom the small one.
        val side = resources.getDimension(R.dimen.cots_large_margin).toInt()
        val small = resources.getDimension(R.dimen.cots_tap_zone_small_margin).toInt()
        assertEquals(listOf(side, side, small, small), listOf(params.leftMargin, params.rightMargin, params.topMargin, params.bottomMargin))
        // Variant 0 scales the height.
        assertEquals(resources.getFloat(R.dimen.cots_tap_zone_scaling), params.matchConstraintPercentHeight)
        corner.unbind()
        assertFalse(corner.isBound())

        // A center-aligned binder takes only a vertical bias. The horizontal bias is expected at
        // 0.5 and every margin at 0, and the scaling lands on width instead of height.
        val centered = TapZoneBinder.CenterAlignedBinder(0.3f)
        val top = centered.inflate(inflater, FrameLayout(context))
        val topParams = top.tapZoneBinding.root.layoutParams as ConstraintLayout.LayoutParams
        assertEquals(listOf(0.3f, 0.5f), listOf(topParams.verticalBias, topParams.horizontalBias))
        assertEquals(listOf(0, 0, 0, 0), listOf(topParams.leftMargin, topParams.rightMargin, topParams.topMargin, topParams.bottomMargin))
        assertEquals(resources.getFloat(R.dimen.cots_tap_zone_scaling), topParams.matchConstraintPercentWidth)

        val flat = TapZoneBinder.FlatBinder().inflate(inflater, FrameLayout(context))
        // rootLayout must be the very view found by id under the root, not a copy.
        assertSame(flat.root.findViewById(R.id.rootLayout), flat.rootLayout)
        // No bias is passed to the flat binder, yet its vertical bias is expected to be 0.2.
        assertEquals(0.2f, (flat.rootLayout.layoutParams as ConstraintLayout.LayoutParams).verticalBias)
    }
}

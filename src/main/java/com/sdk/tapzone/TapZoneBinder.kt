package com.sdk.tapzone

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.s.ag.ContactlessPaymentBottomBinding
import com.sdk.databinding.ContactlessPaymentFlatBinding
import com.s.ag.ContactlessPaymentTopBinding
import com.stripe.cots.R

/**
 * The TapZoneBinder class is responsible for binding a ViewBinding and configuring the layout parameters for the tap zone view.
 *
 * @param T The type of ViewBinding associated with this class.
 * @property verticalBias The vertical bias used for positioning the tap zone view.
 * @property horizontalBias The horizontal bias used for positioning the tap zone view.
 * @property variant The variant used for configuring the layout constraints.
 */
sealed class TapZoneBinder<T : ViewBinding>(
  /**
   * Represents the vertical bias used for positioning elements within a ConstraintLayout.
   *
   * The `verticalBias` property determines the position of an element vertically relative to its parent ConstraintLayout.
   * It can be any value between 0.0 and 1.0. A bias of 0.0 aligns the element to the top of
   * the ConstraintLayout, while a bias of 1.0 aligns it to the bottom. A bias of 0.5 positions
   * the element at the center vertically.
   *
   * This property is used in conjunction with the `horizontalBias` property to apply the desired positioning.
   *
   * @see ConstraintLayout.LayoutParams.verticalBias
   */
  private val verticalBias: Float,
  /**
   * Represents the horizontal bias used for positioning elements within a ConstraintLayout.
   *
   * The `horizontalBias` property defines the horizontal positioning of an element relative to its parent ConstraintLayout.
   * It can range from 0.0 to 1.0, where 0.0 aligns the element to the start (left in LTR layouts) of the ConstraintLayout,
   * and 1.0 aligns it to the end (right in LTR layouts). A bias of 0.5 positions the element at the horizontal center.
   *
   * This property works in conjunction with the `verticalBias` property to set the precise position of the element.
   *
   * @see ConstraintLayout.LayoutParams.horizontalBias
   */
  private val horizontalBias: Float,
  /**
   * Represents the variant configuration for the tap zone view.
   *
   * The variants 0 and 8 scale the height of the tap zone; any other variant scales its width.
   */
  private val variant: Int
) {

  abstract fun getRootLayout(): ConstraintLayout
  abstract fun getSubtitleText(): TextView

  /**
   * The backing field for the ViewBinding of this binder.
   */
  private var binding: T? = null

  /**
   * Function to retrieve the variant.
   *
   * @return The variant used for configuring the layout constraints of the tap zone view.
   */
  fun getVariant(): Int = variant

  /**
   * Retrieves the current viewBinding.
   *
   * @return T The current viewBinding.
   */
  @Suppress("UNCHECKED_CAST")
  protected fun getBinding(): T {
    return binding as T
  }

  /**
   * Determines whether the object is bound to a view.
   *
   * @return `true` if the object is bound to a view; `false` otherwise.
   */
  fun isBound(): Boolean {
    return binding != null
  }

  /**
   * The factory function to inflate a ViewBinding layout.
   *
   * @return The inflated ViewBinding instance.
   */
  protected abstract val factory: (LayoutInflater, ViewGroup, Boolean) -> T

  /**
   * Sets the height percentage of the tap zone for the variants 0 and 8, and its width percentage otherwise.
   *
   * @param variant The variant to determine the view configuration.
   */
  private fun applyMatchPercent(variant: Int) {
    if ((variant == 8) || (variant == 0)) {
      (getRootLayout().layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentHeight =
        getBinding().root.context.resources.getFloat(R.dimen.cots_tap_zone_scaling)
    } else {
      (getRootLayout().layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth =
        getBinding().root.context.resources.getFloat(R.dimen.cots_tap_zone_scaling)
    }
  }

  /**
   * Inflates the viewBinding layout using the given LayoutInflater and ViewGroup.
   *
   * @param inflater The LayoutInflater used to inflate the layout.
   * @param container The ViewGroup in which the inflated layout will be placed as its child.
   */
  fun inflate(
    inflater: LayoutInflater,
    container: ViewGroup,
  ): T {
    this.binding = factory(inflater, container, false)

    this.applyMatchPercent(variant)

    // Retrieve the LayoutParams of the tap zone's root layout.
    val layoutParams = getRootLayout().layoutParams as ConstraintLayout.LayoutParams

    // Check if the left or right margins need to be applied based on horizontal bias.
    val leftRightMargins = if (horizontalBias == 0f || horizontalBias == 1f) {
      // Left or right align, apply the base margin for the side.
      getRootLayout().context.resources.getDimension(R.dimen.cots_large_margin).toInt()
    } else {
      0
    }

    // Check if the top or bottom margins need to be applied based on vertical bias.
    val topBottomMargins = if (verticalBias == 0f || verticalBias == 1f) {
      // Top or bottom align, apply the base margin for the top or bottom.
      getRootLayout().context.resources.getDimension(R.dimen.cots_tap_zone_small_margin).toInt()
    } else {
      0
    }

    // Set the vertical bias.
    layoutParams.verticalBias = this.verticalBias

    // Adjust the horizontal bias and position based on the provided bias.
    layoutParams.horizontalBias = this.horizontalBias
    layoutParams.leftMargin = leftRightMargins
    layoutParams.rightMargin = leftRightMargins

    // Apply the margins for top and bottom if necessary.
    layoutParams.topMargin = topBottomMargins
    layoutParams.bottomMargin = topBottomMargins

    // Request a layout pass to apply changes.
    getRootLayout().requestLayout()
    getSubtitleText().requestLayout()

    return getBinding()
  }

  /**
   * Releases the bound view binding.
   */
  fun unbind() {
    this.binding = null
  }

  sealed class TopBinder(
    verticalBias: Float,
    horizontalBias: Float,
    variant: Int
  ) : TapZoneBinder<ContactlessPaymentTopBinding>(verticalBias, horizontalBias, variant) {

    final override val factory: (LayoutInflater, ViewGroup, Boolean) -> ContactlessPaymentTopBinding =
      ContactlessPaymentTopBinding::inflate

    final override fun getRootLayout(): ConstraintLayout {
      return getBinding().tapZoneBinding.rootView
    }

    final override fun getSubtitleText(): TextView {
      return getBinding().tapZoneText
    }
  }

  class BottomBinder(
    verticalBias: Float,
    horizontalBias: Float = 0.5f,
    variant: Int = 1
  ) : TapZoneBinder<ContactlessPaymentBottomBinding>(verticalBias, horizontalBias, variant) {
    override val factory: (LayoutInflater, ViewGroup, Boolean) -> ContactlessPaymentBottomBinding =
      ContactlessPaymentBottomBinding::inflate

    override fun getRootLayout(): ConstraintLayout {
      return getBinding().tapZoneBinding.rootView
    }

    override fun getSubtitleText(): TextView {
      return getBinding().tapZoneText
    }
  }

  class CenterAlignedBinder(verticalBias: Float) : TopBinder(verticalBias, 0.5f, 1)

  // Always start-aligned; the horizontal bias argument is not used.
  class WideBinder(
    verticalBias: Float = 0f,
    horizontalBias: Float = 0f,
    variant: Int = 1
  ) : TopBinder(verticalBias = verticalBias, horizontalBias = 0f, variant = variant)

  // Always end-aligned; the horizontal bias argument is not used.
  class EndAlignedBinder(
    verticalBias: Float = 0f,
    horizontalBias: Float = 1f,
    variant: Int = 1
  ) : TopBinder(verticalBias = verticalBias, horizontalBias = 1f, variant = variant)

  class FlatBinder : TapZoneBinder<ContactlessPaymentFlatBinding>(0.2f, 0.5f, 1) {
    override fun getRootLayout(): ConstraintLayout {
      return getBinding().rootLayout
    }

    override fun getSubtitleText(): TextView {
      return getBinding().subtitleText
    }

    override val factory: (LayoutInflater, ViewGroup, Boolean) -> ContactlessPaymentFlatBinding =
      ContactlessPaymentFlatBinding::inflate

  }

}

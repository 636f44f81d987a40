/*
 * Lets a host activity supply the listener that TippingChoiceFragment calls back.
 */
package io.mpos.ui.paybutton.view.tipping

internal interface TippingActivityInteraction {

    val tippingListener: TippingChoiceFragment.Listener
}

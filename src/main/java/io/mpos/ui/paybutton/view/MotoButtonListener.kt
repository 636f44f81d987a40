/*
 * Callbacks that the MOTO input and order-type fragments send to their parent fragment; each
 * fragment casts parentFragment to this type in onAttach.
 */
package io.mpos.ui.paybutton.view

import io.mpos.accessories.components.interaction.ExpiryDate
import io.mpos.accessories.components.interaction.ScreenCoordinates

internal interface MotoButtonListener {

    fun onAcceptClicked(screen: MotoScreen, enteredText: String?)

    fun onAcceptExpiryDateClicked(date: ExpiryDate)

    fun onSkipClicked(screen: MotoScreen)

    fun onAbortClicked(screen: MotoScreen)

    fun onOrderTypeSelected(type: OrderType)

    fun onSecureInputCoordinatesAvailable(screen: MotoScreen, coordinates: ScreenCoordinates)

}

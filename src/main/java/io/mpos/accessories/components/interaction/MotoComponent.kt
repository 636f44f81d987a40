/*
 * Declares the accessory component requests for the MOTO flow: order type, card data, confirmation
 * and a number, each answered through its own listener rather than a return value.
 */
package io.mpos.accessories.components.interaction

import io.mpos.accessories.components.AccessoryComponent
import io.mpos.accessories.components.interaction.moto.AskForOrderTypeListener
import io.mpos.accessories.components.interaction.parameters.AskForCardDataParameters
import io.mpos.accessories.components.interaction.parameters.AskForConfirmationInteractionParameters
import io.mpos.accessories.components.interaction.parameters.AskForNumberInteractionParameters

interface MotoComponent : AccessoryComponent {
    /**
     * Takes no parameters object, unlike the other three requests.
     */
    fun askForOrderType(listener: AskForOrderTypeListener)

    fun askForCardDataWithParameters(parameters: AskForCardDataParameters, listener: AskForCardDataListener)

    fun askForConfirmation(parameters: AskForConfirmationInteractionParameters, listener: AskForConfirmationListener)

    fun askForNumber(parameters: AskForNumberInteractionParameters, listener: AskForNumberListener)
}

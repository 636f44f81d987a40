/*
 * Declares the callback-driven screen steps of the MOTO entry flow: each collect, prepare or
 * process call reports through an onSuccess lambda, while the two length-changed calls only push
 * input state and expect no reply.
 */
package io.mpos.accessories.components.interaction

import io.mpos.accessories.components.interaction.callbacks.SkippableReturn
import io.mpos.accessories.components.interaction.callbacks.SkippableValueReturn
import io.mpos.accessories.components.interaction.callbacks.ValueReturn
import io.mpos.accessories.components.interaction.moto.MotoType

interface MotoInteraction {
    fun collectOrderType(
        onSuccess: (ValueReturn<MotoType>) -> Unit
    )

    fun showConfirmationScreen(
        confirmationTextLine1: String,
        confirmationTextLine2: String,
        onSuccess: (ValueReturn<Unit>) -> Unit
    )

    /**
     * Delivers the ScreenCoordinates where PAN entry should be placed, so their width and height
     * are positive.
     */
    fun prepareForPanInput(
        onSuccess: (inputCoordinates: ScreenCoordinates) -> Unit
    )

    fun processPanInput(
        onSuccess: (createCardToken: ValueReturn<Unit>) -> Unit
    )

    fun panInputLengthChanged(length: Int)

    /**
     * The skippable flag pairs with a SkippableValueReturn result, which is also used by
     * collectPostCode.
     */
    fun collectStreetNumber(
        skippable: Boolean,
        onSuccess: (skippableValueReturn: SkippableValueReturn<String>) -> Unit
    )

    fun collectPostCode(
        skippable: Boolean,
        onSuccess: (skippableValueReturn: SkippableValueReturn<String>) -> Unit
    )

    fun collectExpiryDate(
        onSuccess: (expiryDate: ValueReturn<ExpiryDate>) -> Unit
    )

    fun prepareForCvvInput(
        skippable: Boolean,
        onSuccess: (inputCoordinates: ScreenCoordinates) -> Unit
    )

    fun processCvvInput(
        onSuccess: (skippableReturn: SkippableReturn) -> Unit
    )
    fun cvvInputLengthChanged(length : Int, isValidLength: Boolean)


}

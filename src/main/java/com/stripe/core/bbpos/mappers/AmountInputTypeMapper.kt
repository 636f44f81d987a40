/*
 * Maps the SDK's amount input type onto the BBPOS controller constant of the same name.
 */
package com.stripe.core.bbpos.mappers

import com.stripe.bbpos.bbdevice.BBDeviceController
import com.stripe.bbpos.sdk.AmountInputType

object AmountInputTypeMapper {
    fun convert(
        amountInputType: AmountInputType,
    ): BBDeviceController.AmountInputType? = when (amountInputType) {
        // The unknown value has no controller counterpart and maps to null; because the when lists
        // every constant without an else, a new AmountInputType must be mapped here before this
        // compiles.
        AmountInputType.AMOUNT_INPUT_TYPE_UNKNOWN -> null
        AmountInputType.AMOUNT_ONLY -> BBDeviceController.AmountInputType.AMOUNT_ONLY
        AmountInputType.AMOUNT_AND_CASHBACK -> {
            BBDeviceController.AmountInputType.AMOUNT_AND_CASHBACK
        }
        AmountInputType.CASHBACK_ONLY -> BBDeviceController.AmountInputType.CASHBACK_ONLY
        AmountInputType.TIPS_ONLY -> BBDeviceController.AmountInputType.TIPS_ONLY
        AmountInputType.AMOUNT_AND_TIPS -> {
            BBDeviceController.AmountInputType.AMOUNT_AND_TIPS
        }
        AmountInputType.AMOUNT_AND_TIPS_IN_PERCENTAGE -> {
            BBDeviceController.AmountInputType.AMOUNT_AND_TIPS_IN_PERCENTAGE
        }
    }
}

/*
 * Maps the SDK's other-amount option onto the matching BBPOS controller option.
 */
package com.stripe.core.bbpos.mappers

import com.stripe.bbpos.bbdevice.BBDeviceController
import com.stripe.bbpos.sdk.OtherAmountOption

object OtherAmountOptionMapper {
    fun convert(
        otherAmountOption: OtherAmountOption,
    ): BBDeviceController.OtherAmountOption? = when (otherAmountOption) {
        // The unknown option maps to null, so callers must null-check the result.
        OtherAmountOption.OTHER_AMOUNT_OPTION_UNKNOWN -> null
        OtherAmountOption.CURRENCY -> BBDeviceController.OtherAmountOption.CURRENCY
        OtherAmountOption.PERCENTAGE -> BBDeviceController.OtherAmountOption.PERCENTAGE
    }
}

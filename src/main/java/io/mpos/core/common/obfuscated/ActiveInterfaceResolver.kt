/*
 * Returns a new EnumSet holding those of the given card interfaces that the processing options
 * permit; the argument is left as it is.
 */
package io.mpos.core.common.obfuscated

import io.mpos.paymentdetails.PaymentDetailsSource
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule.ActiveInterface
import io.mpos.shared.provider.ProcessingOptionsContainer
import java.util.EnumSet

/**
 * Keeps the card interfaces whose payment details source the processing options allow.
 */
object ActiveInterfaceResolver {
    @JvmStatic
    fun resolve(options: ProcessingOptionsContainer, interfaces: EnumSet<ActiveInterface>): EnumSet<ActiveInterface> {
        // Starting from an empty set, an empty input gives an empty result.
        val resolved = EnumSet.noneOf(ActiveInterface::class.java)
        interfaces.filterTo(resolved) {
            when (it) {
                ActiveInterface.ICC -> options.isSourceAllowed(PaymentDetailsSource.ICC)
                ActiveInterface.MAGSTRIPE -> options.isSourceAllowed(PaymentDetailsSource.MAGSTRIPE)
                // NFC stays if either contactless source is allowed: with only NFC_MAGSTRIPE
                // allowed, the input {ICC, NFC} resolves to {NFC}.
                ActiveInterface.NFC -> options.isSourceAllowed(PaymentDetailsSource.NFC_ICC) || options.isSourceAllowed(PaymentDetailsSource.NFC_MAGSTRIPE)
            }
        }
        return resolved
    }
}

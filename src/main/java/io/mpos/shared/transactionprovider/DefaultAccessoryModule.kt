package io.mpos.shared.transactionprovider

import io.mpos.accessories.Accessory
import io.mpos.accessories.AccessoryConnectionState
import io.mpos.accessories.components.interaction.MotoInteraction
import io.mpos.shared.provider.DefaultProvider
import io.mpos.transactionprovider.AccessoryModule

/**
 * The accessory side of a transaction provider: which accessory of the provider is connected, and
 * the MOTO interaction that card-not-present entry is handed to.
 */
class DefaultAccessoryModule(
    val mposProvider: DefaultProvider,
    processTracker: ProcessTracker
) : AccessoryModule {

    private var motoInteraction: MotoInteraction? = null

    /**
     * Recomputed on each access. With several connected accessories, the first in the provider's
     * list wins; none connected gives null.
     */
    val connectedAccessory: Accessory?
        get() = mposProvider.accessories.firstOrNull { it.connectionState == AccessoryConnectionState.CONNECTED }

    fun getMotoInteraction(): MotoInteraction? = motoInteraction

    fun setMotoInteraction(motoInteraction: MotoInteraction?) {
        this.motoInteraction = motoInteraction
    }

    /**
     * Clears only the MOTO interaction; accessory connections belong to the provider.
     */
    fun hardReset() {
        motoInteraction = null
    }
}

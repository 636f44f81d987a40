/*
 * Holds accessory parameters and connection retry settings, and raises period and delay to floors,
 * e.g. a period of 60000 becomes 1800000.
 */
package io.mpos.shared.updatecheck

import io.mpos.accessories.parameters.AccessoryParameters

class ExecutorConfig @JvmOverloads constructor(
    val accessoryParameters: List<AccessoryParameters>,
    period: Long,
    delay: Long,
    val connectionRetries: Int = 3,
    val connectionRetryDelay: Long = 5000) {

    val period: Long = Math.max(period, 1800000)
    val delay: Long = Math.max(delay, 600000)

}

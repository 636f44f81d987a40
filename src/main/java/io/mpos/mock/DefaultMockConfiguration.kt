/*
 * Holds the mock settings as plain properties with fixed starting values, and the three records in
 * collections built for use from several threads: a concurrent key set, a synchronized map and a
 * concurrent map.
 */
package io.mpos.mock

import io.mpos.accessories.AccessoryUpdateRequirementComponent
import io.mpos.shared.transactions.DefaultTransaction
import java.math.BigDecimal
import java.util.Collections
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap

/**
 * In-memory mock configuration; the records keep their first-saved order and live as long as
 * this object.
 */
class DefaultMockConfiguration : MockConfiguration {
    override var cardNumber: String = "4111111111111111"

    override var cvv: String = "123"

    override var barcodeContent: String = "0123456789012"

    override var maximumApprovedAmount: BigDecimal = BigDecimal("1000")

    override var offlineTransactionProcessingEnabled: Boolean = true

    override var requiredUpdateComponents: Set<AccessoryUpdateRequirementComponent> = emptySet()

    override val updatedAccessories: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /**
     * Iterating this map needs a synchronized block on the map itself, as
     * Collections.synchronizedMap requires; single gets and puts need none.
     */
    override val transactions: MutableMap<String, DefaultTransaction> =
        Collections.synchronizedMap(LinkedHashMap())

    override val transactionMerchants: MutableMap<String, String> = ConcurrentHashMap()
}

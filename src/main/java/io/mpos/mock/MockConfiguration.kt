package io.mpos.mock

import io.mpos.accessories.AccessoryUpdateRequirementComponent
import io.mpos.shared.transactions.DefaultTransaction
import java.math.BigDecimal

/**
 * What the mock parts read: the mock card and barcode, the approval limit and records of the mock
 * server, the offline feature and the updates mock accessories need.
 */
interface MockConfiguration {
    /**
     * The card number the mock reader reads.
     */
    var cardNumber: String

    /**
     * The card security code the mock reader's secure field holds beside the card.
     */
    var cvv: String

    /**
     * The text the mock barcode scanner reads.
     */
    var barcodeContent: String

    /**
     * The mock server approves a charge, preauthorization or incremental authorization whose
     * total amount is at most this value and declines it above.
     */
    var maximumApprovedAmount: BigDecimal

    /**
     * Whether the offline configuration the mock server hands out enables offline transactions.
     */
    var offlineTransactionProcessingEnabled: Boolean

    /**
     * What every mock accessory must update before it counts as up to date; empty means none.
     */
    var requiredUpdateComponents: Set<AccessoryUpdateRequirementComponent>

    /**
     * Serial numbers of the mock accessories that ran their update.
     */
    val updatedAccessories: MutableSet<String>

    /**
     * Every registered or processed mock transaction by its identifier, online and offline alike.
     */
    val transactions: MutableMap<String, DefaultTransaction>

    /**
     * The merchant identifier of each mock transaction, by the transaction's identifier.
     */
    val transactionMerchants: MutableMap<String, String>
}

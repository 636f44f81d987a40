package io.mpos.transactions.receipts

/**
 * One entry of a receipt: a label and its value.
 */
data class ReceiptLineItem(val label: String = "", val value: String)

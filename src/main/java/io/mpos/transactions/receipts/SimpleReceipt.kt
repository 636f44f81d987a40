/*
 * Lets a SimpleReceipt be indexed by ReceiptLineItemKey, returning the item or null.
 */
package io.mpos.transactions.receipts

@OptIn(InternalApi::class)
public operator fun SimpleReceipt.get(key: ReceiptLineItemKey): ReceiptLineItem? {
    val item: ReceiptLineItem? = this.getReceiptLineItem(key)

    if (item == null) {
        key.toString()
    }

    return item
}

/*
 * Lays out a receipt of eight line items with BackendReceiptLayout and prints it through
 * ReceiptPrinter onto a printer that records each call as text. It then compares the full command
 * list, so any change in order, alignment, size, style, wrapping or blank lines makes it fail.
 */
package io.mpos.transactions.receipts

import io.mpos.transactions.receipts.AccessoryPrinter.Align
import io.mpos.transactions.receipts.AccessoryPrinter.Size
import io.mpos.transactions.receipts.AccessoryPrinter.Style
import org.junit.Assert.assertEquals
import org.junit.Test

@OptIn(InternalApi::class)
class ReceiptPrinterTest {

    /** Records each printer command as text. */
    private class RecordingPrinter : AccessoryPrinter {
        val commands = mutableListOf<String>()
        /**
         * Characters per line for each size. LARGE at 12 fits the 10-character merchant name and
         * "EUR 12.50" on one line each, while MEDIUM at 12 cannot fit the 16-character receipt
         * type.
         */
        override val paperWidths = mapOf(Size.SMALL to 24, Size.MEDIUM to 12, Size.LARGE to 12, Size.EXTRA_LARGE to 8)
        override fun lineFeed() { commands += "LF" }
        override fun eject() { commands += "EJECT" }
        override fun style(style: Style) { commands += "style $style" }
        override fun align(align: Align) { commands += "align $align" }
        override fun size(size: Size) { commands += "size $size" }
        override fun logo() { commands += "LOGO" }
        override fun signature() { commands += "SIGNATURE" }
        override fun text(text: String) { commands += "'$text'" }
    }

    @Test
    fun laysOutAReceiptForThePrinter() {
        // Only these keys appear in the output. The zip and city share one centred line, joined by
        // a separate ' ' text command.
        val receipt = SimpleReceipt(mapOf(
            ReceiptLineItemKey.RECEIPT_TYPE to ReceiptLineItem(value = "Customer receipt"),
            ReceiptLineItemKey.MERCHANT_DETAILS_PUBLIC_NAME to ReceiptLineItem(value = "Cafe Lumen"),
            ReceiptLineItemKey.MERCHANT_DETAILS_ZIP to ReceiptLineItem(value = "10115"),
            ReceiptLineItemKey.MERCHANT_DETAILS_CITY to ReceiptLineItem(value = "Berlin"),
            ReceiptLineItemKey.AMOUNT_AND_CURRENCY to ReceiptLineItem(value = "EUR 12.50"),
            ReceiptLineItemKey.PAYMENT_DETAILS_MASKED_ACCOUNT to ReceiptLineItem("Card", "**** 0119"),
            ReceiptLineItemKey.TIME to ReceiptLineItem(value = "12:05"),
            ReceiptLineItemKey.DATE to ReceiptLineItem(value = "31.01.24"),
        ), false, true)
        val printer = RecordingPrinter()

        // The assertion right after the call expects every command to have been recorded by the
        // time print returns.
        ReceiptPrinter(BackendReceiptLayout(receipt), printer).print()

        // A centred line is align, size, an optional style, text and LF. A two-column line prints
        // its label left and its value right before a single LF.
        assertEquals(listOf(
            "LOGO",
            // 12 characters at MEDIUM: the type wraps after "Customer".
            "align CENTER", "size MEDIUM", "style EMPHASIZE", "'Customer'", "LF",
            "align CENTER", "size MEDIUM", "style EMPHASIZE", "'receipt'", "LF",
            "align CENTER", "size LARGE", "'Cafe Lumen'", "LF",
            "align CENTER", "size MEDIUM", "'10115'", "' '", "'Berlin'", "LF",
            "LF",
            "align CENTER", "size LARGE", "'EUR 12.50'", "LF",
            "LF", "LF", "LF", "LF",
            "align LEFT", "size SMALL", "'Card'", "align RIGHT", "'**** 0119'", "LF",
            "LF",
            "SIGNATURE",
            "align LEFT", "size SMALL", "'12:05'", "align RIGHT", "'31.01.24'", "LF",
            "EJECT",
        ), printer.commands)
    }
}

/*
 * Turns a SimpleReceipt into the ordered lines of a printed receipt. Every block is computed once
 * from content when the layout is constructed, and each line gets its own size, alignment and
 * style. getLines joins the blocks in a fixed top-to-bottom order, with blank lines between
 * sections. The DCC details, the signature line and the identifier fall back to noLines or noLine
 * when their data is absent or not required.
 */
package io.mpos.transactions.receipts

import io.mpos.transactions.receipts.AccessoryPrinter.Align
import io.mpos.transactions.receipts.AccessoryPrinter.Size
import io.mpos.transactions.receipts.AccessoryPrinter.Style

class BackendReceiptLayout(private val content: SimpleReceipt) : ReceiptLayout() {

    override fun getLines(): Iterable<Line> {
        // Starting from an empty List<Line> lets plus accept both single lines and lists,
        // appending each in turn, so reordering these operands reorders the printed receipt.
        return emptyList<Line>() +
                logo +
                receiptType +
                merchantInfo +
                blankLine +
                transactionInformation +
                blankLine +
                blankLine +
                statusText +
                blankLine +
                blankLine +
                paymentDetails +
                blankLine +
                clearingDetails +
                dccDetails +
                signatureLines +
                identifier +
                dateTime
    }

    /**
     * Unlike paymentDetails, this line is built even when the receipt has no entry for its key.
     */
    private val receiptType: Line = run {
        Line(align = Align.CENTER, fields = listOf(Field(item = content[ReceiptLineItemKey.RECEIPT_TYPE])), style = Style.EMPHASIZE)
    }

    /**
     * Always six centered lines in fixed order, with the public name in large size. Zip and city
     * share one line, separated by space, and a line is kept even when its entry is absent.
     */
    private val merchantInfo: List<Line> = run {
        val merchantDetailsPublicName =
                Line(size = Size.LARGE, align = Align.CENTER, fields = listOf(Field(item = content[ReceiptLineItemKey.MERCHANT_DETAILS_PUBLIC_NAME])))
        val merchantDetailsAddress =
                Line(align = Align.CENTER, fields = listOf(Field(item = content[ReceiptLineItemKey.MERCHANT_DETAILS_ADDRESS])))
        val merchantDetailsZipAndCity =
                Line(align = Align.CENTER, fields = listOf(Field(item = content[ReceiptLineItemKey.MERCHANT_DETAILS_ZIP]), space, Field(item = content[ReceiptLineItemKey.MERCHANT_DETAILS_CITY])))
        val merchantDetailsCountry =
                Line(align = Align.CENTER, fields = listOf(Field(item = content[ReceiptLineItemKey.MERCHANT_DETAILS_COUNTRY])))
        val merchantDetailsContact =
                Line(align = Align.CENTER, fields = listOf(Field(item = content[ReceiptLineItemKey.MERCHANT_DETAILS_CONTACT])))
        val merchantDetailsAdditionalInformation =
                Line(align = Align.CENTER, fields = listOf(Field(item = content[ReceiptLineItemKey.MERCHANT_DETAILS_ADDITIONAL_INFORMATION])))

        listOf(merchantDetailsPublicName, merchantDetailsAddress, merchantDetailsZipAndCity, merchantDetailsCountry, merchantDetailsContact, merchantDetailsAdditionalInformation)
    }

    /**
     * Picks between two large blocks. With a tip included, the purchase, tip and total amounts sit
     * between type and subject as LEFT_RIGHT lines, giving five lines. Otherwise one centered
     * combined amount line is used, giving three.
     */
    private val transactionInformation: List<Line> = run {
        val shortInfo = listOf(
                Line(size = Size.LARGE, align = Align.CENTER, fields = listOf(Field(item = content[ReceiptLineItemKey.TRANSACTION_TYPE]))),
                Line(size = Size.LARGE, align = Align.CENTER, fields = listOf(Field(item = content[ReceiptLineItemKey.AMOUNT_AND_CURRENCY]))),
                Line(size = Size.LARGE, align = Align.CENTER, fields = listOf(Field(item = content[ReceiptLineItemKey.SUBJECT])))
        )
        val longInfo = listOf(
                Line(size = Size.LARGE, align = Align.CENTER, fields = listOf(Field(item = content[ReceiptLineItemKey.TRANSACTION_TYPE]))),
                Line(size = Size.LARGE, align = Align.LEFT_RIGHT, fields = listOf(Field(item = content[ReceiptLineItemKey.PURCHASE_AMOUNT_AND_CURRENCY]))),
                Line(size = Size.LARGE, align = Align.LEFT_RIGHT, fields = listOf(Field(item = content[ReceiptLineItemKey.INCLUDED_TIP_AMOUNT_AND_CURRENCY]))),
                Line(size = Size.LARGE, align = Align.LEFT_RIGHT, fields = listOf(Field(item = content[ReceiptLineItemKey.TOTAL_AMOUNT_AND_CURRENCY]))),
                Line(size = Size.LARGE, align = Align.CENTER, fields = listOf(Field(item = content[ReceiptLineItemKey.SUBJECT])))
        )

        if (content.isTipIncluded()) longInfo else shortInfo
    }

    private val statusText: Line = run {
        Line(size = Size.LARGE, align = Align.CENTER, fields = listOf(Field(item = content[ReceiptLineItemKey.STATUS_TEXT])))
    }

    /**
     * Walks the payment detail keys in their given order, drops keys with no entry, and makes one
     * small LEFT_RIGHT line per item; for example, six keys with two missing give four lines.
     */
    private val paymentDetails: List<Line> = run {
        ReceiptLineItemKey.getAllPaymentDetails()
                .map { key -> content[key] }
                .filterNotNull()
                .map { item ->
                    Line(size = Size.SMALL, align = Align.LEFT_RIGHT, fields = listOf(Field(item = item)))
                }
    }

    /**
     * Same pattern as paymentDetails over the clearing keys, so the list is empty when none of
     * them has an entry.
     */
    private val clearingDetails: List<Line> = run {
        ReceiptLineItemKey.getAllClearingDetails()
                .map { key -> content[key] }
                .filterNotNull()
                .map { item ->
                    Line(size = Size.SMALL, align = Align.LEFT_RIGHT, fields = listOf(Field(item = item)))
                }
    }

    /**
     * The conversion rate alone decides whether this block appears. When the rate is present, all
     * three lines are built even if the converted amount or the disclaimer is missing.
     */
    private val dccDetails: List<Line> =
            if (content[ReceiptLineItemKey.DCC_CONVERSION_RATE] != null) listOf(
                    Line(size = Size.SMALL, align = Align.LEFT_RIGHT, fields = listOf(Field(item = content[ReceiptLineItemKey.DCC_CONVERTED_AMOUNT_AND_CURRENCY]))),
                    Line(size = Size.SMALL, align = Align.LEFT_RIGHT, fields = listOf(Field(item = content[ReceiptLineItemKey.DCC_CONVERSION_RATE]))),
                    Line(size = Size.SMALL, align = Align.LEFT_RIGHT, fields = listOf(Field(item = content[ReceiptLineItemKey.DCC_DISCLAIMER])))
            )
            else noLines

    /**
     * This line and the identifier fall back to noLine, so getLines can append them
     * unconditionally.
     */
    private val signatureLines = if (content.isSignatureLineRequired) signatureLine else noLine
    private val identifier = if (content[ReceiptLineItemKey.IDENTIFIER] != null) Line(align = Align.CENTER, fields = listOf(Field(item = content[ReceiptLineItemKey.IDENTIFIER]))) else noLine
    /**
     * One small row with the time at the line's left alignment and the date overriding it to the
     * right.
     */
    private val dateTime = Line(size = Size.SMALL, align = Align.LEFT, fields = listOf(Field(item = content[ReceiptLineItemKey.TIME]), Field(item = content[ReceiptLineItemKey.DATE], align = Align.RIGHT)))
}

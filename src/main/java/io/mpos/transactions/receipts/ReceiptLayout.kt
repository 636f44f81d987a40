package io.mpos.transactions.receipts

import io.mpos.transactions.receipts.AccessoryPrinter.Align
import io.mpos.transactions.receipts.AccessoryPrinter.Size
import io.mpos.transactions.receipts.AccessoryPrinter.Style

/**
 * The lines of a receipt. The markers in the companion are matched by identity when printing.
 */
abstract class ReceiptLayout {

    abstract fun getLines(): Iterable<Line>

    /**
     * A printed line: its fields, and the size, alignment and style they take unless a field sets
     * its own.
     */
    class Line(
        val size: Size = Size.MEDIUM,
        val align: Align,
        val fields: List<Field>,
        val style: Style? = null
    )

    /**
     * One item of a line; a null item prints nothing.
     */
    class Field(
        val item: ReceiptLineItem?,
        val align: Align? = null,
        val size: Size? = null,
        val style: Style? = null
    )

    /**
     * The four empty lines have identical content. Only their identity tells logo, blank line,
     * signature line and no line apart, so compare them by reference and never copy them.
     */
    companion object {
        val logo = Line(align = Align.CENTER, fields = emptyList())
        val blankLine = Line(align = Align.LEFT, fields = emptyList())
        val signatureLine = Line(align = Align.LEFT, fields = emptyList())
        val noLine = Line(align = Align.LEFT, fields = emptyList())
        val noLines: List<Line> = emptyList()
        // One shared field holding a single space.
        val space = Field(item = ReceiptLineItem(value = " "))
    }
}

/*
 * Declares the output operations of a receipt printer: line feed, eject, logo, signature and text,
 * plus style, alignment and size settings and a paper width per size.
 */
package io.mpos.transactions.receipts

interface AccessoryPrinter {

    fun lineFeed()

    fun eject()

    enum class Style {
        NORMAL,
        BOLD,
        ITALIC,
        EMPHASIZE
    }

    fun style(style: Style)

    enum class Align {
        LEFT,
        CENTER,
        RIGHT,
        LEFT_RIGHT
    }

    fun align(align: Align)

    enum class Size {
        SMALL,
        MEDIUM,
        LARGE,
        EXTRA_LARGE
    }

    fun size(size: Size)

    val paperWidths: Map<Size, Int>

    fun logo()

    fun signature()

    fun text(text: String)

}

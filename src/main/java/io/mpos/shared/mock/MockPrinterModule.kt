package io.mpos.shared.mock

import io.mpos.accessories.payment.PaymentAccessory
import io.mpos.shared.accessories.modules.AbstractPrinterModule
import io.mpos.transactions.receipts.AccessoryPrinter
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The mock reader's printer prints plain text: style and logo leave no trace. Text sent before a
 * line feed forms one line of the current size's paper width: centered text is centered, else the
 * left text starts the line and the right text ends it. A signature is a line to sign on. Each
 * eject finishes a receipt, kept in printedReceipts in the order printed.
 */
class MockPrinterModule(accessory: PaymentAccessory) : AbstractPrinterModule(accessory) {

    /**
     * Characters per line. Larger print fits fewer characters.
     */
    override val paperWidths: Map<AccessoryPrinter.Size, Int> = mapOf(
        AccessoryPrinter.Size.SMALL to 42,
        AccessoryPrinter.Size.MEDIUM to 32,
        AccessoryPrinter.Size.LARGE to 24,
        AccessoryPrinter.Size.EXTRA_LARGE to 16
    )

    /**
     * Copy-on-write, so another thread can walk the receipts while new ones are added. Each
     * receipt is a copy of its lines.
     */
    val printedReceipts: MutableList<List<String>> = CopyOnWriteArrayList()

    private var align = AccessoryPrinter.Align.LEFT
    private var size = AccessoryPrinter.Size.MEDIUM
    /**
     * Collects the text given since the last line feed.
     */
    private val segments = mutableListOf<Pair<AccessoryPrinter.Align, String>>()
    private val lines = mutableListOf<String>()

    override fun lineFeed() {
        lines.add(layoutLine())
        segments.clear()
    }

    override fun eject() {
        // Text without a final line feed still becomes the receipt's last line.
        if (segments.isNotEmpty()) {
            lineFeed()
        }
        printedReceipts.add(lines.toList())
        lines.clear()
    }

    override fun style(style: AccessoryPrinter.Style) {
    }

    override fun align(align: AccessoryPrinter.Align) {
        this.align = align
    }

    override fun size(size: AccessoryPrinter.Size) {
        this.size = size
    }

    override fun logo() {
    }

    override fun signature() {
        // MEDIUM gives 32 underscores. Text not yet fed stays pending and lands after the
        // signature line.
        lines.add("_".repeat(paperWidths.getValue(size)))
    }

    override fun text(text: String) {
        segments.add(align to text)
    }

    private fun layoutLine(): String {
        val width = paperWidths.getValue(size)
        fun textAligned(vararg aligns: AccessoryPrinter.Align) = segments.filter { it.first in aligns }.joinToString("") { it.second }
        val center = textAligned(AccessoryPrinter.Align.CENTER)
        // LEFT_RIGHT text is treated as left text.
        val left = textAligned(AccessoryPrinter.Align.LEFT, AccessoryPrinter.Align.LEFT_RIGHT)
        val right = textAligned(AccessoryPrinter.Align.RIGHT)
        return when {
            // Centered text wins, and any left or right text on the line is dropped. At width 32,
            // "TOTAL" gets 13 leading spaces. Text wider than the paper gets none.
            center.isNotEmpty() -> " ".repeat(maxOf(0, (width - center.length) / 2)) + center
            right.isEmpty() -> left
            else -> left + " ".repeat(maxOf(1, width - left.length - right.length)) + right
        }
    }
}

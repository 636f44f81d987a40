/*
 * Prints a ReceiptLayout on an AccessoryPrinter line by line, then ejects the paper. print walks
 * the layout's lines: it sends special marker lines straight to the printer and hands every other
 * line to printLine. printLine prints each field that holds an item and then feeds the paper.
 * Field text is word-wrapped to the paper width for the line's size, and LEFT_RIGHT lines print
 * the item's label on the left and its value on the right. PrinterState caches align, size and
 * style so that a printer command goes out only when a value changes, and newLine clears that
 * cache after each feed so the next text sends its formatting again.
 */
package io.mpos.transactions.receipts

@InternalApi
class ReceiptPrinter(private val layout: ReceiptLayout, private val printer: AccessoryPrinter) {

    val state = PrinterState()

    /**
     * Appends the word to the last line when it fits the width, joined by a space unless that line
     * is empty; otherwise the word starts a new line. Example: width 10, last line "total" (5
     * characters), word "12.50" (5 characters): 5+1+5=11 is more than 10, so "12.50" opens a new
     * line. The list must not be empty, because last() throws on an empty list.
     */
    private fun addWordToLastLineOrNewLine(lines: MutableList<StringBuilder>, word: String, width: Int): MutableList<StringBuilder> {
        val lastLine = lines.last()

        val glue = when (lastLine.length) {
            0 -> ""
            else -> " "
        }

        if (lastLine.length + (glue.length + word.length) <= width) {
            lastLine.append(glue)
            lastLine.append(word)
        }
        else {
            lines.add(StringBuilder(word))
        }

        return lines
    }

    /**
     * A word longer than width comes back in chunks; any other word comes back unchanged as a
     * single element.
     */
    private fun breakWordsLongerThanPaperWidth(word: String, width: Int, align: AccessoryPrinter.Align): List<String> {
        val words: List<String>

        if (word.length > width) {
            // Right-aligned and centered words are split at half their length when that half fits the paper width.
            when (align) {
                AccessoryPrinter.Align.RIGHT, AccessoryPrinter.Align.CENTER -> {
                    // Example with width 10: a 14-character word gives 14/2=7, so two chunks of 7.
                    // A 25-character word gives 12, which does not fit, so it is cut into chunks
                    // of 10, 10 and 5.
                    var lengthToTryToBreakByOnConsecutiveLongWords = width

                    if (word.length / 2 < lengthToTryToBreakByOnConsecutiveLongWords) {
                        lengthToTryToBreakByOnConsecutiveLongWords = word.length / 2
                    }
                    words = word.chunked(lengthToTryToBreakByOnConsecutiveLongWords)
                }
                else -> {
                    words = word.chunked(width)
                }
            }
        }
        else {
            words = listOf(word)
        }

        return words
    }

    /**
     * Feeds the paper and clears the cached formatting, so the next assignments to state send
     * align, size and style to the printer again even if they match the previous line.
     */
    private fun newLine() {
        printer.lineFeed()
        state.style = null
        state.size = null
        state.align = null
    }

    private fun printField(line: ReceiptLayout.Line, field: ReceiptLayout.Field) {
        when (line.align) {
            AccessoryPrinter.Align.LEFT_RIGHT -> {
                printLeftAndRight(line, field)
            }
            else -> {
                printWrapped(line, field)
            }
        }
    }

    /**
     * Prints the item's label as a LEFT field and then its value as a RIGHT field, and wraps each
     * one separately. The item must not be null.
     */
    private fun printLeftAndRight(line: ReceiptLayout.Line, field: ReceiptLayout.Field) {
        if (field.item == null) {
            throw IllegalArgumentException("This method should never be called with a null `item.field`")
        }

        printWrapped(line, ReceiptLayout.Field(align = AccessoryPrinter.Align.LEFT, item = ReceiptLineItem(value = field.item!!.label)))
        printWrapped(line, ReceiptLayout.Field(align = AccessoryPrinter.Align.RIGHT, item = ReceiptLineItem(value = field.item!!.value)))
    }

    /**
     * Fields without an item are skipped. The feed happens only when at least one field was
     * printed, so a line of empty fields leaves no blank row.
     */
    private fun printLine(line: ReceiptLayout.Line) {
        var fieldWasPrinted = false

        line.fields.forEach { field ->
            if (field.item != null) {
                printField(line, field)
                fieldWasPrinted = true
            }
        }

        if (fieldWasPrinted) {
            newLine()
        }
    }

    private fun printWrapped(line: ReceiptLayout.Line, field: ReceiptLayout.Field) {
        if (field.item == null) {
            throw IllegalArgumentException("This method should never be called with a null `item.field`")
        }

        // The width comes from the printer's table for the line's size, not the field's size. A
        // size missing from the table is an error.
        val paperWidth = printer.paperWidths[line.size] ?: throw IllegalStateException("No paper width found for size ${line.size}")

        when (field) {
            // A field equal to ReceiptLayout.space prints a single space without wrapping.
            ReceiptLayout.space -> {
                printer.text(" ")
            }
            else -> {
                // Example at width 12: "Card payment approved" wraps to "Card payment" (4+1+7=12)
                // and "approved".
                wordWrap(field.item!!.value, field.align ?: line.align, paperWidth).forEachIndexed { index, string ->
                    if (index != 0) {
                        newLine()
                    }

                    // The field's own values override the line's. Assigning to state sends a
                    // command only when the value differs from the cached one.
                    state.align = field.align ?: line.align
                    state.size = field.size ?: line.size
                    state.style = field.style ?: line.style

                    printer.text(string)
                }
            }
        }
    }

    /**
     * Splits on single spaces, breaks words that are too long, then packs the words greedily into
     * lines. The result always has at least one entry, which can be an empty string.
     */
    private fun wordWrap(text: String, align: AccessoryPrinter.Align, width: Int): List<String> {
        var lines = mutableListOf(StringBuilder())
        val splitWords: MutableList<String> = text.split(' ').flatMap { word ->
            breakWordsLongerThanPaperWidth(word, width, align)
        }.toMutableList()

        splitWords.forEach { word ->
            lines = addWordToLastLineOrNewLine(lines, word, width)
        }
        return lines.map { it.toString() }
    }

    /**
     * Special lines are matched by equality against ReceiptLayout's shared markers. noLine prints
     * nothing, and the paper is ejected once after all lines.
     */
    fun print() {
        layout.getLines().forEach { line ->
            when (line) {
                ReceiptLayout.signatureLine -> {
                    printer.signature()
                }
                ReceiptLayout.blankLine -> {
                    printer.lineFeed()
                }
                ReceiptLayout.logo -> {
                    printer.logo()
                }
                ReceiptLayout.noLine -> {

                }
                else -> {
                    printLine(line)
                }
            }
        }
        printer.eject()
    }

    /**
     * Inner class, so its setters can call the enclosing printer. Assigning null only clears the
     * cache and sends no command.
     */
    inner class PrinterState {
        public var align: AccessoryPrinter.Align? = null
            set(value) {
                if (value != null && value != field) {
                    printer.align(value)
                }

                field = value
            }

        public var size: AccessoryPrinter.Size? = null
            set(value) {
                if (value != null && value != field) {
                    printer.size(value)
                }

                field = value
            }

        public var style: AccessoryPrinter.Style? = null
            set(value) {
                if (value != null && value != field) {
                    printer.style(value)
                }

                field = value
            }
    }
}

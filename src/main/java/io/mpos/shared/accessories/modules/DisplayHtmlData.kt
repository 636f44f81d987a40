/*
 * Display content that can only be created through Builder. If setFooterText is never called, the
 * footer is an empty string.
 */
package io.mpos.shared.accessories.modules

class DisplayHtmlData private constructor(
        val text: Array<String>?,
        val footerText: String,
        val htmlType: DisplayHtmlDataType) {

    class Builder(private val text: Array<String>?, private val typeHtml: DisplayHtmlDataType) {
        private var footerText: String = ""

        /**
         * Returns the same builder so that calls can be chained before build().
         */
        fun setFooterText(footerText: String): Builder {
            this.footerText = footerText
            return this
        }

        fun build(): DisplayHtmlData {
            return DisplayHtmlData(text, footerText, typeHtml)
        }
    }
}

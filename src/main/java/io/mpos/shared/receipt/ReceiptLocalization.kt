package io.mpos.shared.receipt

import java.util.Locale

/**
 * The receipt texts for one locale, by key, as loaded from the SDK's receipt assets; a key without
 * a text gives null.
 */
class ReceiptLocalization(val locale: Locale, private val texts: Map<String, String>) {
    /**
     * Returns null rather than a fallback, so callers pick the default text themselves.
     */
    fun getText(key: String): String? = texts[key]
}

package io.mpos.core.common.obfuscated

import io.mpos.shared.helper.AssetsHandler
import java.util.Locale

/**
 * Reads the accessibility texts of one language from the SDK's assets.
 */
class AssetsTextSource(private val assetsHandler: AssetsHandler) {

    /**
     * The "rnib" object of the language's asset file.
     */
    @Suppress("UNCHECKED_CAST")
    fun rnibTexts(locale: Locale): Map<String, String> =
        assetsHandler.mapJSONAsset("io.sydatra.mpos.resources/accessibility_${locale.language}.json", Map::class.java)["rnib"] as Map<String, String>
}

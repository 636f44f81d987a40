/*
 * Builds the ReceiptLocalization for a locale from a JSON asset mapped to string texts.
 */
package io.mpos.core.common.obfuscated;

import io.mpos.errors.MposRuntimeException;
import io.mpos.shared.helper.AssetsHandler;
import io.mpos.shared.receipt.ReceiptLocalization;

import java.util.Locale;
import java.util.Map;

/** Loads the receipt texts of a language from the asset "io.sydatra.mpos.resources/receipt/<language>.json"; the English ones when it is missing. */
public class ReceiptLocalizationProvider {
    private final AssetsHandler assetsHandler;

    public ReceiptLocalizationProvider(AssetsHandler assetsHandler) {
        this.assetsHandler = assetsHandler;
    }

    /**
     * Only the language part is used in the file name, so de_CH loads the de file. The full locale
     * is still passed on.
     */
    public ReceiptLocalization getLocalization(Locale locale) {
        Map<String, String> texts;
        try {
            texts = assetsHandler.mapJSONAsset("io.sydatra.mpos.resources/receipt/" + locale.getLanguage() + ".json", String.class);
        } catch (MposRuntimeException e) {
            // Any MposRuntimeException from the first load triggers this fallback. If the English
            // asset also fails, its exception propagates to the caller.
            texts = assetsHandler.mapJSONAsset("io.sydatra.mpos.resources/receipt/en.json", String.class);
        }
        return new ReceiptLocalization(locale, texts);
    }
}

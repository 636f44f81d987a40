package io.mpos.shared.accessories.modules.listener;

import io.mpos.accessories.Accessory;
import java.util.Locale;

/**
 * Success with the language chosen, or null if none was.
 */
public abstract class LanguageSelectionListener extends GenericOperationSuccessFailureListener<Accessory, Locale> {
}

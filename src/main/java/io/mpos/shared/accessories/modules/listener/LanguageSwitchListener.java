package io.mpos.shared.accessories.modules.listener;

import io.mpos.accessories.Accessory;
import java.util.Locale;

/**
 * Success with the language the accessory now uses.
 */
public abstract class LanguageSwitchListener extends GenericOperationSuccessFailureListener<Accessory, Locale> {
}

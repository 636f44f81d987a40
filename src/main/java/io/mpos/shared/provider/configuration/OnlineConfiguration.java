/*
 * Matches a payment accessory against the configured whitelist for online use, by serial number,
 * type and status. Only entries whose serial number ends with the accessory's own serial are
 * considered. For each of these, conditionallyUpdateAccessory may first copy the entry's type onto
 * the accessory, and type-matching active entries are collected. The first matching deactivated
 * entry aborts the search with ACCESSORY_DEACTIVATED and drops any matches found so far. No match
 * at all gives ACCESSORY_NOT_WHITELISTED. The Pair result carries either the set or the error.
 * isConfigured needs only the whitelist and processing options.
 */
package io.mpos.shared.provider.configuration;

import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.errors.ErrorType;
import io.mpos.errors.MposError;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.shared.helper.Log;
import io.mpos.shared.provider.WhitelistAccessory;
import io.mpos.shared.util.Pair;

import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

public class OnlineConfiguration extends AbstractConfiguration {

    private static final String TAG = "OnlineConfig";

    /**
     * Same rule as the offline configuration. A device-provided type is never touched; otherwise
     * the caller's accessory takes the entry's type.
     */
    private void conditionallyUpdateAccessory(PaymentAccessory entityAccessory, WhitelistAccessory whitelistAccessory){
        if (entityAccessory.isTypeProvidedByAccessory()) {
            // do not modify if type is already specified
            return;
        }

        if (entityAccessory.getType() != whitelistAccessory.getType()) {
            entityAccessory.setType(whitelistAccessory.getType());
            Objects.toString(whitelistAccessory.getType());
        }
    }

    @Override
    public Pair<Set<WhitelistAccessory>, MposError> getWhitelistAccessoryForAccessory(PaymentAccessory entityAccessory) {
        Set<WhitelistAccessory> result = null;
        MposError error = null;
        if (getWhitelistAccessories() == null) {
            error = new DefaultMposError(ErrorType.ACCESSORY_NOT_WHITELISTED, "The accessory is not whitelisted");
        } else {

            result = new LinkedHashSet<WhitelistAccessory>();

            for (WhitelistAccessory whitelistAccessory : getWhitelistAccessories()) {
                // Entries without a serial number can never match, so they are skipped before any
                // type or status check.
                if (whitelistAccessory.getSerialNumber() != null) {
                    whitelistAccessory.getSerialNumber();
                    entityAccessory.getAccessoryDetails().getSerialNumber();
                    // This is a suffix match, not equality. A whitelist serial "SN-00012345"
                    // matches an accessory reporting "12345", so the whitelist may hold a longer
                    // form of the serial.
                    if (whitelistAccessory.getSerialNumber().endsWith(entityAccessory.getAccessoryDetails().getSerialNumber())) {
                        Objects.toString(whitelistAccessory.getType());
                        Objects.toString(entityAccessory.getType());
                        conditionallyUpdateAccessory(entityAccessory, whitelistAccessory);
                        Objects.toString(whitelistAccessory.getType());
                        Objects.toString(entityAccessory.getType());

                        // Types are compared by reference. After the possible type copy, this only
                        // rejects an entry when the accessory's type came from the device and
                        // differs.
                        if (whitelistAccessory.getType() != entityAccessory.getType()) {
                            continue;
                        }

                        if (whitelistAccessory.getStatus().equalsIgnoreCase("DEACTIVATED")) {
                            Log.e(TAG, "accessory is deactivated.");
                            // Breaking here leaves result unused, so active matches collected
                            // earlier are discarded and the deactivation error is what the caller
                            // receives.
                            error = new DefaultMposError(ErrorType.ACCESSORY_DEACTIVATED, "The accessory is deactivated");
                            break;
                        } else {
                            result.add(whitelistAccessory);
                        }
                    }
                }
            }

            // Reached with a null error only when no deactivated match broke the loop. An empty
            // set then means no entry matched on both serial suffix and type.
            if (error == null) {
                if (result.isEmpty()) {
                    error = new DefaultMposError(ErrorType.ACCESSORY_NOT_WHITELISTED, "The accessory is not whitelisted");
                } else {
                    return Pair.<Set<WhitelistAccessory>, MposError>create(result, null);
                }
            }
        }
        return Pair.create(null, error);
    }


    @Override
    public boolean isConfigured() {
        // Merchant details are not required here, unlike the offline check.
        return (getWhitelistAccessories() != null && getProcessingOptionsContainer() != null);
    }

}

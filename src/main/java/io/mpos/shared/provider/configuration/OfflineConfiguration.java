/*
 * Matches a payment accessory against the whitelist held by AbstractConfiguration, for offline
 * use, by type and status only. getWhitelistAccessoryForAccessory walks the whitelist entries. For
 * each one, conditionallyUpdateAccessory first copies the entry's type onto the accessory when the
 * device did not supply its own. Entries whose type matches and whose status is not deactivated
 * are collected. The returned Pair holds either the non-empty set of matches or an
 * ACCESSORY_NOT_WHITELISTED error, never both. isConfigured reports ready only when the whitelist,
 * processing options and merchant details are all set.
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

public class OfflineConfiguration extends AbstractConfiguration{

    private static final String TAG = "OfflineConfig";

    /**
     * Mutates the caller's accessory object. A device-provided type is left alone. Any other type
     * is overwritten with the entry's type, so a comparison against that same entry right
     * afterwards succeeds.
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

        MposError error = null;
        if (getWhitelistAccessories() == null) {
            error = new DefaultMposError(ErrorType.ACCESSORY_NOT_WHITELISTED, "The accessory is not whitelisted");
        } else {
            Set<WhitelistAccessory> result = new LinkedHashSet<WhitelistAccessory>();

            for (WhitelistAccessory whitelistAccessory : getWhitelistAccessories()) {
                Objects.toString(whitelistAccessory.getType());
                Objects.toString(entityAccessory.getType());
                // The accessory is rewritten once per entry, so when its type is not
                // device-provided it ends the loop with the type of the last entry visited.
                conditionallyUpdateAccessory(entityAccessory, whitelistAccessory);
                Objects.toString(whitelistAccessory.getType());
                Objects.toString(entityAccessory.getType());

                // Types are compared by reference with !=. After the possible copy above, this
                // only rejects an entry when the accessory's type came from the device and
                // differs.
                if (whitelistAccessory.getType() != entityAccessory.getType()) {
                    continue;
                }

                // The status check ignores case, so "deactivated" is also skipped. Skipped entries
                // raise no error of their own; they just do not count as matches.
                if (whitelistAccessory.getStatus().equalsIgnoreCase("DEACTIVATED")) {
                    Log.e(TAG, "accessory is deactivated.");
                    continue;
                } else {
                    result.add(whitelistAccessory);
                }

            }

            // An empty set is reported as ACCESSORY_NOT_WHITELISTED rather than returned. It can
            // come from no type match or from every match being deactivated.
            if (!result.isEmpty()) {
                return Pair.<Set<WhitelistAccessory>, MposError>create(result, null);
            } else {
                error = new DefaultMposError(ErrorType.ACCESSORY_NOT_WHITELISTED, "The accessory is not whitelisted");
            }



        }
        return Pair.create(null, error);
    }


    @Override
    public boolean isConfigured() {
        // Offline use also requires merchant details, which the online check does not.
        return (getWhitelistAccessories() != null && getProcessingOptionsContainer() != null && getMerchantDetails() != null);
    }

}

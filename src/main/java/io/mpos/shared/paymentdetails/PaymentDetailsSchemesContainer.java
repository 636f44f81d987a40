/*
 * Loads per-scheme card settings once from a JSON asset into a static map keyed by the serialized
 * scheme, then adds an empty placeholder entry for UNKNOWN. Static lookups and the constructor
 * call init first and treat a null scheme as UNKNOWN. An instance keeps only its key, and every
 * instance getter reads data.get(key) on each call.
 */
package io.mpos.shared.paymentdetails;

import io.mpos.errors.MposRuntimeException;
import io.mpos.paymentdetails.PaymentDetailsScheme;
import io.mpos.shared.helper.AssetsHandler;
import io.mpos.shared.processors.sydatra.services.response.dto.serialization.PaymentDetailsSchemeSerializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentDetailsSchemesContainer {
    static final String assetFile = "io.sydatra.mpos.resources/schemes.json";

    /**
     * Shared by all instances and static calls. init replaces the map with the asset mapping
     * result while it is empty.
     */
    static Map<String, PaymentDetailsSchemeData> data = new HashMap<String, PaymentDetailsSchemeData>();
    String key;

    public PaymentDetailsSchemesContainer(PaymentDetailsScheme scheme) {
        init(); // Makes sure data is populated

        PaymentDetailsScheme normalizedScheme = (scheme != null) ? scheme : PaymentDetailsScheme.UNKNOWN;
        this.key = PaymentDetailsSchemeSerializer.getInstance().serialize(normalizedScheme);
    }

    public static String[] getAidsForScheme(PaymentDetailsScheme scheme) {
        init(); // Makes sure data is populated

        PaymentDetailsScheme normalizedScheme = (scheme != null) ? scheme : PaymentDetailsScheme.UNKNOWN;
        String key = PaymentDetailsSchemeSerializer.getInstance().serialize(normalizedScheme);
        // A scheme absent from the map yields an empty array. A present entry without aids, such
        // as the UNKNOWN placeholder, yields null.
        PaymentDetailsSchemeData schemeData = data.get(key);

        if (schemeData == null) {
            return new String[0];
        }

        return schemeData.aids;
    }

    public static List<PaymentDetailsScheme> getAllValidSchemes(){
        // Capacity is one below the enum size because UNKNOWN is skipped. The method does not need
        // the loaded map.
        List<PaymentDetailsScheme> schemes = new ArrayList<>(PaymentDetailsScheme.values().length - 1 /* dropping unknown */);
        for (PaymentDetailsScheme scheme : PaymentDetailsScheme.values()) {
            if(!scheme.equals(PaymentDetailsScheme.UNKNOWN)) schemes.add(scheme);
        }
        return schemes;
    }

    static void init() throws MposRuntimeException {
        // After the first load the UNKNOWN entry alone keeps the map non-empty, so the asset is
        // read only once.
        if (data.size() == 0) {
            data = AssetsHandler.getInstance().mapJSONAsset(assetFile, PaymentDetailsSchemeData.class);

            String key = PaymentDetailsSchemeSerializer.getInstance().serialize(PaymentDetailsScheme.UNKNOWN);
            // Put after loading, so this placeholder replaces any asset entry under the same key.
            data.put(key, makeUnknownObj());
        }
    }

    /**
     * The placeholder has an empty bins object, null aids and name, and false for every flag. For
     * UNKNOWN, isMagstripeSupported is false and the bin getters return null.
     */
    private static PaymentDetailsSchemeData makeUnknownObj() {
        PaymentDetailsSchemeData d = new PaymentDetailsSchemeData();
        d.bins = new PaymentDetailsSchemeDataBins();
        return d;
    }

    public static String schemeNameForScheme(PaymentDetailsScheme s) {
        init(); // Makes sure data is populated
        s = (s == null) ? PaymentDetailsScheme.UNKNOWN : s;
        String key = PaymentDetailsSchemeSerializer.getInstance().serialize(s);

        // A scheme with no entry makes data.get return null, so reading .name throws a
        // NullPointerException. The instance getters below behave the same way.
        return data.get(key).name;
    }

    public String[] getAids() {
        return data.get(key).aids;
    }

    public int[][] getBINNumberExcludes() {
        // Returns null both when the entry has no bins and when bins exist without arrays, as for
        // UNKNOWN.
        if (data.get(key).bins != null) {
            return data.get(key).bins.excluded;
        }

        return null;
    }

    public int[][] getBINNumberRanges() {
        if (data.get(key).bins != null) {
            return data.get(key).bins.included;
        }

        return null;
    }

    public String getKey() {
        return key;
    }

    public int[] getMagstripeCoBrandedBins() {
        return data.get(key).magstripeCoBrandedBins;
    }

    public String getSchemeName() {
        return data.get(key).name;
    }

    public boolean isMagstripeAllowPinBypass() {
        return data.get(key).magstripeAllowPinBypass;
    }

    public boolean isMagstripeForcePin() {
        return data.get(key).magstripeForcePin;
    }

    public boolean isMagstripeLimitServiceCodeChecks() {
        return data.get(key).magstripeLimitServiceCodeChecks;
    }

    public boolean isMagstripeSupported() {
        return data.get(key).magstripeSupported;
    }

    public static class PaymentDetailsSchemeData {
        public String[] aids;
        public PaymentDetailsSchemeDataBins bins;
        public boolean magstripeAllowPinBypass;
        public int[] magstripeCoBrandedBins;
        public boolean magstripeForcePin;
        public boolean magstripeLimitServiceCodeChecks;
        public boolean magstripeSupported;
        public String name;
    }

    public static class PaymentDetailsSchemeDataBins {
        public int[][] excluded;
        public int[][] included;
    }
}

/*
 * Maps a Country to metadata (ISO number, currency, name) parsed once from a JSON asset into a
 * static map shared by all instances. Every entry point calls init first, so the map loads lazily
 * on first use. Instances fail fast for unmapped countries, while the static lookups fall back to
 * Currency.UNKNOWN.
 */
package io.mpos.shared.transactions;

import io.mpos.errors.ErrorType;
import io.mpos.errors.MposRuntimeException;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.shared.helper.AssetsHandler;
import io.mpos.transactions.Currency;

import java.util.Map;

public class CountryWrapper {

    private static final String COUNTRY_ASSET_REFERENCE = "io.sydatra.mpos.resources/countries.json";

    /**
     * Null until the first init call and never reassigned afterwards.
     */
    private static Map<Country, CountryData> AVAILABLE_COUNTRY_METADATA;

    private CountryData countryMetadata;

    private Country country;

    /**
     * init runs before the null check, so even a rejected null still loads the asset. A null or
     * unmapped country throws INTERNAL_INCONSISTENCY.
     */
    public CountryWrapper(Country country)  {
        init();
        if(country == null) {
            throw new MposRuntimeException(new DefaultMposError(ErrorType.INTERNAL_INCONSISTENCY, "Trying to create country metdata without valid reference"));
        }
        this.country = country;
        this.countryMetadata = AVAILABLE_COUNTRY_METADATA.get(country);

        if(countryMetadata == null){
            throw new MposRuntimeException(new DefaultMposError(ErrorType.INTERNAL_INCONSISTENCY, "No country information available for " + country.name()));
        }
    }

    /**
     * Uses the constructor, so a null or unmapped country throws; only a null currency becomes
     * UNKNOWN.
     */
    public static Currency currencyForCountry(Country country){
        init();
        CountryWrapper wrapper = new CountryWrapper(country);
        Currency result = wrapper.getCurrency();
        if(result == null){
            result = Currency.UNKNOWN;
        }
        return result;
    }

    /**
     * Linear scan where the first entry in map iteration order with a matching isoNumber wins. A
     * number no entry carries returns UNKNOWN instead of throwing.
     */
    public static Currency currencyForCountryIsoNumber(int countryIsoNumber){
        init();
        for (Map.Entry<Country, CountryData> countryListEntry : AVAILABLE_COUNTRY_METADATA.entrySet()) {
            CountryData data = countryListEntry.getValue();

            if(data.isoNumber == countryIsoNumber){
                if(data.currency == null){
                    return Currency.UNKNOWN;
                }else{
                    return data.currency;
                }
            }
        }
        return Currency.UNKNOWN;
    }

    /**
     * synchronized so concurrent first callers parse the asset only once.
     */
    synchronized static void init() throws MposRuntimeException{
        if(AVAILABLE_COUNTRY_METADATA == null){
            AVAILABLE_COUNTRY_METADATA = AssetsHandler.getInstance().mapJSONAssetGeneric(COUNTRY_ASSET_REFERENCE, Country.class, CountryData.class);
        }
    }

    public Currency getCurrency() {
        return countryMetadata.currency;
    }

    public String getIsoCode(){
        return country.name();
    }

    public int getIsoNumber() {
        return countryMetadata.isoNumber;
    }

    public String getName() {
        return countryMetadata.name;
    }

    /**
     * A null currency here is turned into Currency.UNKNOWN by both static lookups.
     */
    public static class CountryData {
        public int isoNumber;
        public Currency currency;
        public String name;
    }

}

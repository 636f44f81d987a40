package io.mpos.shared.transactions;

/**
 * Countries by their ISO 3166 alpha-2 code; their data is in countries.json.
 */
public enum Country {
    /**
     * The constant names are the codes themselves, so renaming one changes the code it stands for.
     */
    AT, AU, CA, CH, DE, ES, FR, GB, IE, IT, JP, NL, SE, US
}

package com.sylatix.terminalsdk.internal;

/**
 * The SDK's resource files, each named as the manifest's key for its hash (TerminalHashes), plus the
 * manifest itself. ProfileStore and TagRegistry name some of them by the content they load.
 */
enum ResourceKeys {
    /**
     * Each string is the exact name passed to ResourceProvider.getResource, so it must match the
     * file and the manifest key.
     */
    MANIFEST("manifest"),
    V3_DATA_DICTIONARY("v3DataDictionary"),
    TERMINAL_DICTIONARY("terminalDictionary"),
    EMV_DATA_DICTIONARY("emvDataDictionary"),
    DEFAULT_TERMINAL_DATA("defaultTerminalData"),
    READER_PROFILE("readerProfile"),
    CAP_KEYS("capKeys"),
    NON_V3_TAG_NAMES("nonv3TagNames"),
    READER_INIT("readerInit"),
    READER_ACTIVATE("rederActivate"),
    READER_DATA("readerData"),
    CERTIFICATE_REVOCATION_LIST("certificateRevocationList"),
    REFERENCE_TAGS("referenceTags"),
    EXCEPTION_FILE("exceptionFile"),
    ADDITIONAL_INFO("additionalInfo");

    /**
     * These are aliases, not new constants: each names the same file as its target, so values()
     * still lists fifteen.
     */
    static final ResourceKeys terminalProfiles = DEFAULT_TERMINAL_DATA;
    static final ResourceKeys readerInitialiseProfiles = READER_INIT;
    static final ResourceKeys readerActivateProfiles = READER_ACTIVATE;
    static final ResourceKeys dataProfiles = READER_DATA;
    static final ResourceKeys readerProfiles = READER_PROFILE;
    // the four tag dictionaries, in the manifest's order
    static final ResourceKeys FIRST_DICTIONARY = V3_DATA_DICTIONARY;
    static final ResourceKeys SECOND_DICTIONARY = TERMINAL_DICTIONARY;
    static final ResourceKeys THIRD_DICTIONARY = EMV_DATA_DICTIONARY;
    static final ResourceKeys FOURTH_DICTIONARY = NON_V3_TAG_NAMES;

    private final String fileName;

    ResourceKeys(String fileName) {
        this.fileName = fileName;
    }

    /** The name the ResourceProvider opens the file by. */
    String getFileName() {
        return fileName;
    }

    /**
     * Returns the same string as getFileName().
     */
    String resourceName() {
        return fileName;
    }
}

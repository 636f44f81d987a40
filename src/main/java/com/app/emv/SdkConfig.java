package com.app.emv;

/**
 * The tags application selection reads from a card's directory entries.
 */
public enum SdkConfig {
    /** Application Priority Indicator (87): its low nibble orders the entries. */
    DEFAULT(new byte[]{(byte) 0x87}),
    /** ADF Name (4F): the entry's application id. */
    APPLICATION_ID(new byte[]{0x4F});

    private final byte[] tag;

    SdkConfig(byte[] tag) {
        this.tag = tag;
    }

    /**
     * Returns the array itself, so a caller writing into it changes the tag for every later
     * reader.
     */
    public byte[] getTag() {
        return tag;
    }
}

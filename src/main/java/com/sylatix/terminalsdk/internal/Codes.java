package com.sylatix.terminalsdk.internal;

/**
 * The data objects CardSessionThread exchanges through the DEK store, by tag (EMV Book C-2 data
 * exchange). A constant without a tag is one whose data object the code does not tell; asking for
 * its tag throws.
 */
enum Codes {
    /** Tags To Read; the session answers it itself, so a DEK does not ask the ScriptProvider for it. */
    PRIMARY(0xDF8112),
    /** Tags To Write Before Gen AC. */
    FIRST_OPTIONAL(0xFF8102),
    /** Tags To Write After Gen AC. */
    SECOND_OPTIONAL(0xFF8103),
    /** Proceed To First Write Flag: whether the transaction goes on. */
    FINAL(0xDF8110),
    /** The same flag, set without a ScriptProvider. */
    STATUS_TAG(0xDF8110),
    /** Data To Send: the kernel's data objects in a DEK. */
    RESPONSE_TAG(0xFF8104),
    /** Data Needed: the tags a DEK asks for. */
    SCRIPT_TAG(0xDF8106),
    /** Transaction Sequence Counter. */
    SESSION_COUNTER(0x9F41),
    /** Transaction Type. */
    TransactionCode(0x9C),
    /**
     * These four carry no tag, so tagId() and toBytes() throw for them.
     */
    REPLACEABLE_TAG,
    ApduCodes,
    StatusCodes,
    INITIAL;

    /**
     * Integer rather than int, so that null can mark the constants without a tag.
     */
    private final Integer tag;

    Codes() {
        this(null);
    }

    Codes(Integer tag) {
        this.tag = tag;
    }

    int tagId() {
        if (tag == null) {
            throw new UnsupportedOperationException(name() + " names no known data object");
        }
        return tag;
    }

    /** The tag number's bytes without leading zero bytes: 0x9F41 gives 9F 41. */
    byte[] toBytes() {
        int tag = tagId();
        // The byte count comes from the highest non-zero byte: 0xDF8112 needs 3 bytes, and 0x9C
        // needs 1.
        int count = tag > 0xFFFFFF ? 4 : tag > 0xFFFF ? 3 : tag > 0xFF ? 2 : 1;
        byte[] bytes = new byte[count];
        for (int i = 0; i < count; i++) {
            // Most significant byte first. The cast keeps the low eight bits of each shifted
            // value.
            bytes[i] = (byte) (tag >>> (count - 1 - i) * 8);
        }
        return bytes;
    }
}

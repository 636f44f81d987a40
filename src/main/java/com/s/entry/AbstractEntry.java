/*
 * Base entry holding a key and a flag word fixed at construction; its final accessors return the
 * key and test single flag bits.
 */
package com.s.entry;

public abstract class AbstractEntry implements Entry
{
    private final long key;
    private final int flags;

    protected AbstractEntry(long key, int flags) {
        this.key = key;
        this.flags = flags;
    }

    @Override
    final public long key() {
        return key;
    }

    @Override
    final public boolean hasFlagOne() {
        return (flags & 1) != 0;
    }

    @Override
    final public boolean hasFlagEleven() {
        // 0x800 selects bit 11 of the flags.
        return (flags & 0x800) != 0;
    }
}

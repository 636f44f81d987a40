/*
 * Entry keyed by two int parts XORed into the upper 32 bits, also keeping both parts and a list of
 * names.
 */
package com.s.entry;

import java.util.ArrayList;
import java.util.List;

public final class NamedEntry extends AbstractEntry
{
    private final int firstPart;
    private final int secondPart;
    private final List<String> names;

    private NamedEntry(int firstPart, int secondPart, int flags)
    {
        super(((long) firstPart ^ (long) secondPart) << 32, flags);
        this.firstPart = firstPart;
        this.secondPart = secondPart;
        this.names = new ArrayList<String>(0);
    }

    public NamedEntry(int first, int second, int flags, List<String> names)
    {
        // The shift drops any sign-extension bits, so the top half is just the XOR; 0x12 and 0x03
        // give 0x0000001100000000.
        super(((long) first ^ (long) second) << 32, flags);
        this.firstPart = first;
        this.secondPart = second;
        // The list is stored as passed, not copied.
        this.names = names;
    }
}

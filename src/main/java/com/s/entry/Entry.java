/*
 * Read-only contract: a long key and two yes/no flag queries.
 */
package com.s.entry;

public interface Entry
{
    long key();

    boolean hasFlagOne();

    boolean hasFlagEleven();
}

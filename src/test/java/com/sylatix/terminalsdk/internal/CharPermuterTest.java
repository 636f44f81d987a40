/*
 * With mask 0101, a and c (index bits 0 and 2 set) lead, and b and d end up last.
 */
package com.sylatix.terminalsdk.internal;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CharPermuterTest {

    @Test
    public void charsWhoseMaskBitIsSetComeFirst() {
        assertEquals("acefbd", new String(CharPermuter.permute(0b0101, "abcdef".toCharArray())));
    }
}

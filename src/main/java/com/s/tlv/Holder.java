/*
 * Mutable pair of an object reference and an int, both public.
 */
package com.s.tlv;

public final class Holder
{
    public int     value;
    public Object  target;

    public Holder(Object ob, int aValue)
    { target = ob;
      value = aValue;
    }
}

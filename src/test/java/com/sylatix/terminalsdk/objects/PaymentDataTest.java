/*
 * Checks that a new PaymentData starts with twelve values keyed by integer tag. It also checks
 * that getTagValues returns the same map as the paymentData field, so a put through one shows in
 * the other.
 */
package com.sylatix.terminalsdk.objects;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentDataTest {

    @Test
    public void holdsTheTransactionDataByTag() {
        PaymentData data = new PaymentData();
        HashMap<Integer, String> tags = data.getTagValues();
        assertEquals(12, tags.size());
        assertEquals("000000001500", tags.get(0x9F02));
        assertEquals("0978", tags.get(0x5F2A));
        tags.put(0x9F02, "000000002000");
        assertEquals("000000002000", data.paymentData.get(0x9F02));
    }
}

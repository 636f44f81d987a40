/*
 * Checks BER-TLV handling. TLVUtility.parseTlv splits bytes into BerTlv objects, and getEncoded
 * turns each one back into tag, length and value. The tests cover an exact round trip, the long
 * length form for a 200-byte value, and TlvList.clone giving values that change apart from the
 * source.
 */
package com.sylatix.terminalsdk.iso8825;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sylatix.terminalsdk.emv.Tag;
import com.sylatix.terminalsdk.objects.ContentType;
import com.sylatix.terminalsdk.utility.ByteArrayWrapper;
import com.sylatix.terminalsdk.utility.TLVUtility;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import org.junit.Test;

public class BerTlvTest {

    @Test
    public void parsedObjectsEncodeBackToTheSameBytes() {
        byte[] data = new ByteArrayWrapper("9F02060000000015005F2A020978").getBytes();
        ArrayList<BerTlv> tlvs = TLVUtility.parseTlv(data, ContentType.TLV, "response");
        assertEquals(0x9F02, tlvs.get(0).getTagId());
        assertEquals("000000001500", tlvs.get(0).getValue().toHexString());
        assertEquals(0x5F2A, tlvs.get(1).getTagId());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (BerTlv tlv : tlvs) {
            byte[] encoded = tlv.getEncoded();
            out.write(encoded, 0, encoded.length);
        }
        // Joining each encoding in parse order must rebuild the input exactly, with no padding or
        // reordering.
        assertArrayEquals(data, out.toByteArray());
    }

    @Test
    public void aProfileValueOf200BytesTakesALongLengthAndParsesBack() {
        Tag tag = new Tag(new ByteArrayWrapper("DF8112").getBytes(), Tag.Format.b, 1, 255, "profile");
        TlvList profile = new TlvList("profile", new ArrayList<BerTlv>());
        profile.addTLVtoList(new BerTlv(tag, new ByteArrayWrapper(new byte[200])));
        byte[] encoded = profile.getListOfBerTlv().get(0).getEncoded();
        // Since 200 exceeds 127, the length takes the long form: 81 says one length byte follows,
        // and C8 is 200.
        assertEquals("DF811281C8", new ByteArrayWrapper(java.util.Arrays.copyOf(encoded, 5)).toHexString());
        BerTlv parsed = TLVUtility.parseTlv(encoded, ContentType.TLV, "profile").get(0);
        assertEquals(0xDF8112, parsed.getTagId());
        assertEquals(200, parsed.getLength());
    }

    @Test
    public void aClonedProfileChangesWithoutTheStoredOne() {
        byte[] data = new ByteArrayWrapper("9F1A020826").getBytes();
        TlvList stored = new TlvList("terminal", TLVUtility.parseTlv(data, ContentType.TLV, "terminal"));
        TlvList copy = stored.clone();
        copy.getListOfBerTlv().get(0).setValue(new ByteArrayWrapper("0978"));
        // The stored list keeps its parsed value, so clone must copy each BerTlv and not only the
        // list holding them.
        assertEquals("0826", stored.getListOfBerTlv().get(0).getValue().toHexString());
    }
}

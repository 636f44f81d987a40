/*
 * Reads the same 16 bytes under one key through two XteaInputStreams. One is given no seed, the
 * other an eight-byte seed with 3 as its last argument. Each byte from the second must equal the
 * first's byte XORed with the seed byte at the same index.
 */
package com.sylatix.terminalsdk.internal;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import org.junit.Test;

public class XteaInputStreamTest {

    @Test
    public void chainedModeXorsTheFirstBlockWithTheSeed() throws IOException {
        byte[] data = {10, 20, 30, 40, 50, 60, 70, 80, 90, 100, 110, 120, -126, -116, -106, -96};
        int[] key = {0x01234567, 0x89ABCDEF};
        byte[] seed = {1, 2, 3, 4, 5, 6, 7, 8};
        XteaInputStream plain = new XteaInputStream(new ByteArrayInputStream(data), key, 0, null, 16, 0);
        XteaInputStream chained = new XteaInputStream(new ByteArrayInputStream(data), key, 0, seed, 16, 3);
        // Only the first eight bytes, one block, are compared.
        for (int i = 0; i < 8; i++) {
            assertEquals(plain.read() ^ seed[i], chained.read());
        }
    }
}

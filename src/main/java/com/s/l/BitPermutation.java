package com.s.l;

public final class BitPermutation {
	public static int counter;
	public static int index;
	public static int offset;
	public static final Object lock = new Object();

	// chars whose key bit matches f fill the first four slots, the rest follow
	public static char[] permute(final long key, final char[] stream, final int f) {
		final char[] permuted = new char[stream.length];
		int i = 0;
		int pl = 0;
		int ph = 4;
		while (i < stream.length) {
			// Once the tail slots are full, every remaining char goes to the front, so neither
			// index runs past the array. The key bit index wraps modulo 64.
			if (((key >>> i) & 1L) == f && pl < 4 || ph >= permuted.length) {
				permuted[pl++] = stream[i];
			} else {
				permuted[ph++] = stream[i];
			}
			i++;
		}
		return permuted;
	}
}

/*
 * Wraps an input stream and XORs each block of blockSize values (4 to 8) read from it with bytes
 * drawn from CipherCore state words, handing the results out one value at a time. The constructor
 * expands both seeds into stateWords and keyWords and reads one value ahead, so fillBuffer can
 * tell whether the block it just processed is the last and strip the padding count in its final
 * byte. stepKeystream advances the state through CipherCore and cycles a counter 0..3 that picks
 * which state word supplies the bytes. Each access to the wrapped stream calls, by reflection, a
 * no-argument InputStream method named by decodeName.
 */
package com.sylatix.terminalsdk.internal;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Arrays;

public class KeystreamInputStream extends FilterInputStream
{
	private static byte[] key =  {
		(byte)0x6E,
		(byte)0xA3,
		(byte)0xF8,
		(byte)0x01,
		(byte)0x08
	};


	/**
	 * Look-ahead value from the wrapped stream; -1 means no further block follows.
	 */
	private int nextWord;

	private long[] keyWords;

	/**
	 * Position in buffer; equal to blockSize means the block is used up and the next read loads
	 * another.
	 */
	private int bufferIndex;

	private final int blockSize;

    public static final int MARKER = 0xF7;

	/**
	 * Picks the state word that supplies XOR bytes; cycles 0, 1, 2, 3 starting at 0.
	 */
	private short counter;

	private long[] stateWords;

	private int[] buffer;

	public KeystreamInputStream(InputStream stream, int stateSeed, int keySeed, short requestedBlockSize, int keyVariant, int mask) throws IOException
	{
		super(stream);

		// Clamps the block size into 4..8, e.g. 2 becomes 4 and 12 becomes 8; 8 is also the number
		// of bytes one long holds.
		blockSize = Math.min(Math.max(requestedBlockSize, 4), 8);

		this.buffer = new int[this.blockSize];

		stateWords = new long[4];

		keyWords = new long[4];

		bufferIndex = blockSize;

		// Both seeds and their second arguments are XORed with mask before expansion.
		stateWords = CipherCore.expandKey(stateSeed ^ mask, blockSize ^ mask);

		keyWords = CipherCore.expandKey(keySeed ^ mask, keyVariant ^ mask);

		// Primes the look-ahead so the first fillBuffer call can start a block.
		InputStream methodSubject = this.in;

		byte xorKey = (byte)(key[3] - 1);
		String methodName = decodeName(xorKey, xorKey, (byte)xorKey);

		try
		{
			Method method = InputStream.class.getMethod(methodName);

			nextWord  =  (Integer)method.invoke(methodSubject);
		}
		catch (Throwable rethrow)
		{
			throw extractCause(rethrow);
		}
	}

	// Rebuilds a method name from the encoded table
	private static String decodeName(short offset, int base, byte length) {
		// Builds length * 2 + 4 characters: the first is 114 - base * 4, each next one is the
		// previous plus the next key entry minus 5, reading from index offset * 2 + 2; hibyte 0
		// maps each byte to the char with the same low 8 bits.
		int size = length * 2 + 4;
		byte[] source = key;
		int position = offset * 2 + 2;
		int current = 114 - base * 4;
		byte[] result = new byte[size];
		int index;
		if (source == null) {
			int next = position;
			next++;
			index = 0;
			current = size + position - 5;
			position = next;
		} else {
			index = 0;
		}
		while (true) {
			int next = index + 1;
			result[index] = (byte) current;
			if (next == size) {
				return new String(result, 0);
			}
			byte delta = source[position];
			position++;
			index = next;
			current = current + delta - 5;
		}
	}

	/**
	 * Rethrows the reflective cause, or the throwable itself, unchecked; it never returns
	 * normally.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException extractCause(Throwable throwable) throws T
	{
		Throwable cause = throwable.getCause();

		if (cause != null)
			throw (T) cause;

		throw (T) throwable;
	}

	private void fillBuffer() throws IOException
	{
		if (bufferIndex == blockSize)
		{
			// End reached at a block boundary, so all positions become -1; this repeats each time
			// they are consumed.
			if (nextWord == -1)	{
				Arrays.fill(buffer, -1);

				bufferIndex = 0;
			}
			else
			{
				buffer[0] = nextWord;

				for (int index = 1; index < blockSize; index++)
				{
					InputStream methodSubject = this.in;

					byte xorKey = (byte)(key[3] - 1);
					String methodName = decodeName(xorKey, xorKey, (byte)xorKey);

					try
					{
						Method method = InputStream.class.getMethod(methodName);

						Integer value  =  (Integer)method.invoke(methodSubject);

						buffer[index] = value.intValue();
					}
					catch (Throwable rethrow)
					{
						throw extractCause(rethrow);
					}
				}
				stepKeystream();

				// The next look-ahead is read after the block is complete, so it decides whether
				// this block is the last.
				InputStream methodSubject = this.in;

				byte xorKey = (byte)(key[3] - 1);
				String methodName = decodeName(xorKey, xorKey, (byte)xorKey);

				try
				{
					Method method = InputStream.class.getMethod(methodName);

					Integer value  =  (Integer)method.invoke(methodSubject);

					nextWord = value.intValue();
				}
				catch (Throwable rethrow)
				{
					throw extractCause(rethrow);
				}
				if (nextWord == -1)
				{
					// The last byte of the final block holds the padding length
					int truncateLength = blockSize;
					// The final byte counts padding values to hide with -1; e.g. blockSize 6 and
					// buffer[5] = 2 give paddingStart 4, leaving 4 data values.
					int paddingStart = truncateLength - buffer[truncateLength - 1];

					Arrays.fill(buffer, paddingStart, truncateLength, -1);
				}
				bufferIndex = 0;
			}
		}
	}

	/**
	 * Calls CipherCore.advance with the current counter, then XORs buffer[i] with byte i of
	 * stateWords[counter], lowest byte first; e.g. index 2 uses bits 16..23, and inputs in 0..255
	 * stay in 0..255.
	 */
	private void stepKeystream()
	{
CipherCore.advance(stateWords, keyWords, counter);
		for (int index = 0; index < blockSize; index++) {
			int stateIndex = index * 8;
			buffer[index] ^= (int)(stateWords[counter] >> stateIndex & 255L);
		}
		// Wraps modulo 4 so the next block uses the next state word.
		counter = ((short)((counter + 1) % 4));
	}

	/**
	 * Values left in the current block, padding markers included; 0 before the first read.
	 */
	@Override
	public int available() throws IOException
	{
		return blockSize - bufferIndex;
	}

	@Override
	public boolean markSupported()
	{
		return false;
	}

	@Override
	public int read() throws IOException
	{
		fillBuffer();

		return buffer[bufferIndex++];
	}

	/**
	 * Calls the reflective method on this stream; returns -1 if the first value is -1, else the
	 * count stored, each value cut to its low 8 bits.
	 */
	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException
	{
		if (length == 0)	{
			return 0;
		}
		InputStream methodSubject = this;

		byte xorKey = (byte)(key[3] - 1);
		String methodName = decodeName(xorKey, xorKey, (byte)xorKey);

		try
		{
			Method method = InputStream.class.getMethod(methodName);

			Integer value  =  (Integer)method.invoke(methodSubject);

			if (value.intValue() == -1)
			{
				return -1;
			}
			buffer[offset] = value.byteValue();

			int index;
			for (index = 1; index < length; index++)
			{
				InputStream methodSubject2 = this;

				byte xorKey2 = (byte)(key[3] - 1);
				String methodName2 = decodeName(xorKey2, xorKey2, (byte)xorKey2);

				Method method2 = InputStream.class.getMethod(methodName2);

				Integer value2  =  (Integer)method2.invoke(methodSubject2);

				if (value2.intValue() == -1)
					return index;
				buffer[offset + index] = value2.byteValue();
			}
			return index;
		}
		catch (Throwable rethrow)
		{
			throw extractCause(rethrow);
		}
	}

	/**
	 * Consumes one value per call until count is reached or -1 appears; a count of zero or less
	 * skips nothing.
	 */
	@Override
	public long skip(long count) throws IOException
	{
		long skipped = 0L;
		while (skipped < count)	{
			InputStream somemethToStream = this;

			byte xorKey = (byte)(key[3] - 1);
			String methodName = decodeName(xorKey, xorKey, (byte)xorKey);

			try
			{
				Method method = InputStream.class.getMethod(methodName);

				Integer value  =  (Integer)method.invoke(somemethToStream);

				if (value.intValue() == -1)
					break;
				skipped += 1L;
			}
			catch (Throwable rethrow)
			{
				throw extractCause(rethrow);
			}
		}
		return skipped;
	}
}

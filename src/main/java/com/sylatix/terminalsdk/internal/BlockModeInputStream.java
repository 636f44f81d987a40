/*
 * Wraps an input stream and turns each 8-byte group read from it into an 8-byte output block
 * through BlockTransform, handing the results out one value at a time. The wrapped stream is read
 * one value ahead into nextByte, so fillBuffer can tell when the block just produced is the last
 * one and strip the padding count held in its final byte. In mode 2 each transformed block is also
 * XORed with the previous raw input block, starting from the iv. Each access to the wrapped stream
 * calls, by reflection, a no-argument InputStream method whose name decodeName rebuilds, and
 * extractCause rethrows any failure as its underlying cause.
 */
package com.sylatix.terminalsdk.internal;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Arrays;

public class BlockModeInputStream extends FilterInputStream
{
	public static final int LIMIT = 0xF;

	private static byte[] table =  {
		(byte)0x7F,
		(byte)0xEF,
		(byte)0x51,
		(byte)0x5C,
		(byte)0x08,
		(byte)0xFF,
		(byte)0xF8
	};




	/**
	 * Look-ahead value from the wrapped stream; -1 means no further block follows.
	 */
	private int nextByte;

	private int[] workBlock;

	/**
	 * Chaining value for mode 2: starts as the iv, then holds the previous untransformed input
	 * block.
	 */
	private int[] previousBlock;

	private final int rounds;

	private CipherContext cipher;

	private int[] tmpWords;

	private int mode;

	/**
	 * Position in block; 8 means the block is used up, which is why the constructor starts it at 8
	 * so the first read loads a block.
	 */
	private int blockPos;

	private int[] block;

	public BlockModeInputStream(InputStream inputStream, int[] keyWords, byte[] iv, int roundCount, boolean isOneKey, int mode) throws IOException
	{
		super(inputStream);

		// Clamps the round count into 3..16, e.g. 1 becomes 3 and 20 becomes 16.
		this.rounds = Math.min(Math.max(roundCount, 3), 0x10);
		this.block = new int[8];
		this.previousBlock = new int[8];
		this.workBlock = new int[8];
		this.tmpWords = new int[2];
		this.blockPos = 8;
		this.mode = mode;

		// Takes the first 8 iv bytes as unsigned ints; an iv shorter than 8 bytes makes arraycopy
		// throw.
		if (mode == 2)
		{
			System.arraycopy(toIntArray(iv), 0, previousBlock, 0, 8);
		}
		this.cipher = new CipherContext(keyWords, rounds, true, isOneKey);



		InputStream methodSubject = in;

		byte xorKey = (byte)(table[5] + 1);
		String methodName = decodeName(xorKey, xorKey, (byte)xorKey);

		try
		{
			Method method = InputStream.class.getMethod(methodName);

			Integer value = (Integer)method.invoke(methodSubject);

			nextByte = value.intValue();
		}
		catch (Throwable rethrow)
		{
			throw extractCause(rethrow);
		}
	}

	// Rebuilds a method name from the encoded table
	private static String decodeName(int offset, byte length, byte base) {
		// Builds 4 - length * 2 characters: the first from 114 - base * 3, each later one from the
		// previous minus the next table entry minus 5, walking the table from index 3 - offset * 3
		// plus one; hibyte 0 maps each byte to the char with the same low 8 bits.
		int size = 4 - length * 2;
		int current = 114 - base * 3;
		byte[] source = table;
		int position = 3 - offset * 3;
		byte[] result = new byte[size];
		int last = size - 1;
		int index;
		if (source == null) {
			index = 0;
			current = position - last - 5;
		} else {
			index = 0;
		}
		while (true) {
			result[index] = (byte) current;
			if (index == last) {
				return new String(result, 0);
			}
			index++;
			position++;
			current = current - source[position] - 5;
		}
	}

	/**
	 * Rethrows the reflective cause, or the throwable itself, without declaring checked
	 * exceptions; it never returns, and the return type only lets callers write throw
	 * extractCause(...).
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException extractCause(Throwable throwable) throws T
	{
		Throwable cause = throwable.getCause();

		if (cause != null)
			throw (T) cause;

		throw (T) throwable;
	}

	/**
	 * Widens signed bytes to unsigned ints, e.g. (byte) 0xF8 becomes 248, not -8.
	 */
	private int[] toIntArray(byte[] bytes)
	{
		int length = bytes.length;
		int[] numbers = new int[length];

		for (int index = 0; index < length; index++)
		{
			int masked = bytes[index] & 0xFF;

			numbers[index] = masked;
		}
		return numbers;
	}

	private void fillBuffer() throws IOException
	{
		if (blockPos == 8)
		{
			// The end came at a block boundary, so every position becomes -1; this repeats each
			// time those markers are consumed.
			if (nextByte == -1)
			{
				Arrays.fill(this.block, -1);

				blockPos = 0;
			}
			else
			{
				block[0] = nextByte;

				for (int index = 1; index < 8; index++)
				{
					InputStream methodSubject = this.in;

					byte xorKey = (byte)(table[5] + 1);
					String methodName = decodeName(xorKey, xorKey, (byte)xorKey);

					try
					{
						Method method = InputStream.class.getMethod(methodName);

						Integer value  =  (Integer)method.invoke(methodSubject);

						block[index] = value.intValue();
					}
					catch (Throwable rethrow)
					{
						throw extractCause(rethrow);
					}
				}
				processBlock();

				// The next look-ahead is read only after the block is complete, so its value
				// decides whether this block was the last.
				InputStream methodSubject = this.in;

				byte xorKey = (byte)(table[5] + 1);
				String methodName = decodeName(xorKey, xorKey, (byte)xorKey);

				try
				{
					Method method = InputStream.class.getMethod(methodName);

					Integer value  =  (Integer)method.invoke(methodSubject);

					nextByte = value.intValue();
				}
				catch (Throwable rethrow)
				{
					throw extractCause(rethrow);
				}
				if (nextByte == -1)
				{
					// The last byte of the final block holds the padding length
					int paddingStart = 8 - block[7];

					// The final byte counts padding bytes, which become -1 so read reports the end
					// there; e.g. block[7] = 3 gives start 5, leaving 5 data bytes, while a value
					// above 8 gives a negative start and Arrays.fill throws.
					Arrays.fill(block, paddingStart, 8, -1);
				}
				blockPos = 0;
			}
		}
	}

	/**
	 * Transforms block in place: packs it into two big-endian ints, passes them with the round
	 * count and the key arrays of cipher to BlockTransform, and unpacks tmpWords back into bytes.
	 */
	private void processBlock()
	{
		if (mode == 2)
		{
			// The input must be saved before block is overwritten, because mode 2 chains on the
			// untransformed data.
			System.arraycopy(block, 0, workBlock, 0, block.length);
		}
		// Each value is masked to its own 8-bit lane, e.g. 0x12, 0x34, 0x56, 0x78 give 0x12345678.
		int hi = (block[0] << 24 & 0xFF000000) + (block[1] << 16 & 16711680) + (block[2] << 8 & 65280) + (block[3] & 255);

		int lo = (block[4] << 24 & 0xFF000000) + (block[5] << 16 & 16711680) + (block[6] << 8 & 65280) + (block[7] & 255);

BlockTransform.transform(hi, lo, false, rounds, cipher.primaryKeys, cipher.secondaryKeys, tmpWords);
		int resultHi = tmpWords[0];
		int resultLo = tmpWords[1];

		block[0] = (int)(resultHi >>> 24);
		block[1] = (int)(resultHi >> 16 & 255);
		block[2] = (int)(resultHi >> 8 & 255);
		block[3] = (int)((long)resultHi & 255L);
		block[4] = (int)(resultLo >>> 24);
		block[5] = (int)(resultLo >> 16 & 255);
		block[6] = (int)(resultLo >> 8 & 255);
		block[7] = (int)((long)resultLo & 255L);

		if (mode == 2)
		{
			// XOR first, then store this block's saved input as the next chaining value; the
			// reverse order would XOR each block with itself.
			xorWithPrevious();

			System.arraycopy(workBlock, 0, previousBlock, 0, workBlock.length);
		}
	}

	private void xorWithPrevious()
	{
		for (int index = 0; index < 8; index++)
		{
			block[index] = (block[index] ^ previousBlock[index]) & 255;
		}
	}

	/**
	 * Counts values left in the block, padding markers included; before the first read it reports
	 * 0.
	 */
	@Override
	public int available() throws IOException
	{
		return 8 - blockPos;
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

		return block[blockPos++];
	}

	/**
	 * Calls the reflective method on this stream, not the wrapped one; returns -1 if the first
	 * value is -1, else how many values were stored, each cut to its low 8 bits.
	 */
	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException
	{
		if (length == 0)
		{
			return 0;
		}
		InputStream methodSubject = this;

		byte xorKey = (byte)(table[5] + 1);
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

				byte xorKey2 = (byte)(table[5] + 1);
				String methodName2 = decodeName(xorKey2, xorKey2, (byte)xorKey2);

				Method method2 = InputStream.class.getMethod(methodName2);

				Integer value2  =  (Integer)method2.invoke(methodSubject2);

				if (value2.intValue() == -1)
				{
					return index;
				}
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
		while (skipped < count)
		{
			InputStream somemethToStream = this;

			byte xorKey = (byte)(table[5] + 1);
			String methodName = decodeName(xorKey, xorKey, (byte)xorKey);

			try
			{
				Method method = InputStream.class.getMethod(methodName);

				Integer value  =  (Integer)method.invoke(somemethToStream);

				if (value.intValue() == -1)
				{
					break;
				}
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

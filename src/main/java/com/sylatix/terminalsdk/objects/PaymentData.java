/*
 * Builds a fixed map from integer tags to string values at construction and returns that same map
 * from getTagValues. Some values are literals. Others come from decode, which rebuilds a string
 * from byteTable using arguments computed from framework calls and writes it to out[0]. decode
 * keeps its working state in static CharIntState fields and holds CharIntState.lock while using
 * them. getTagValues advances two static counters on every call before returning the map.
 */
package com.sylatix.terminalsdk.objects;

import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.sylatix.terminalsdk.listeners.PaymentDataProvider;
import com.s.l.CharIntState;

import java.util.HashMap;

/**
 * Generic class to Holds the payment data associated with a transaction
 */
public class PaymentData implements PaymentDataProvider {
	/**
	 * Public and mutable. getTagValues returns this same instance, so changes made by callers show
	 * up in later calls.
	 */
	public HashMap<Integer,String> paymentData = new HashMap<Integer, String>();
	private static int nextCounter;

	private static byte[] byteTable;
	private static short[] shortTable;
	private static int indexBase, charOffset, offsetBase, slot;

	static {
		byteTable = new byte[]{
				76, 76, 76, 76, 76, 76, 76,
				-2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2,
				86, 0, 0, 0
		};
		indexBase = 943790158;
		charOffset = -197278223;
		offsetBase = 0x74;
		slot = 1;
	}

	/**
	 * The length is offset + offsetBase, and only a sum of exactly −1 makes it read the length
	 * from the table instead. The first char is charOffset + baseChar. Each later char is the
	 * previous one plus (table byte + delta) XOR xorMask, walking the table downward. A length of
	 * zero or less gives an empty string.
	 */
	private static void decode(int offset, byte xorMask, int baseChar, int safeStart, short delta, Object[] out) {
		StringBuilder sb = new StringBuilder();

		// The lock guards the shared static CharIntState fields that hold the position and
		// characters between steps.
		synchronized (CharIntState.lock) {
			int startIndex;
			int decodeLength = offset + offsetBase;
			boolean isSpecial = (decodeLength == -1);

			if (isSpecial) {
				int baseIndex = indexBase + safeStart;
				if (byteTable != null) {
					startIndex = (byte) (byteTable[baseIndex] + offsetBase);
				} else {
					startIndex = (short) (shortTable[baseIndex] + offsetBase);
				}
				decodeLength = startIndex;
			}

			if (decodeLength > 0) {
				// Start index for the downward walk. The position-- below moves one entry lower
				// for each character.
				CharIntState.position = safeStart + decodeLength - 2 + indexBase + (isSpecial ? 1 : 0);

				CharIntState.current = (char) (charOffset + baseChar);
				sb.append(CharIntState.current);
				CharIntState.previous = CharIntState.current;
				CharIntState.count = 1;

				while (CharIntState.count < decodeLength) {
					if (byteTable != null) {
						byte encoded = byteTable[CharIntState.position--];
						encoded = (byte) (encoded + delta);
						CharIntState.current = (char) (CharIntState.previous + (encoded ^ xorMask));
					} else {
						short encoded = shortTable[CharIntState.position--];
						encoded = (short) (encoded + delta);
						CharIntState.current = (char) (CharIntState.previous + ((encoded ^ xorMask)));
					}

					sb.append(CharIntState.current);
					CharIntState.previous =CharIntState.current;
					CharIntState.count++;
				}
			}

			out[0] = sb.toString();
		}
	}

	public PaymentData() {
		
		paymentData.put(0x09F02, "000000001500");     //Amount
		Object[] obs=new Object[1];
		// Each decode call gets arguments that mix constants with framework call results. The
		// string is interned and stored under the tag on the line that follows.
		decode((ViewConfiguration.getMaximumDrawingCacheSize()>>24)-0x6C, (byte) (AndroidCharacter.getMirror('0')-48), 197278271-KeyEvent.normalizeMetaState(0), Color.alpha(0)-943790158, (short) (-76-(ViewConfiguration.getTouchSlop()>>8)), obs);
		String textutils=((String ) obs[0] ).intern();
		paymentData.put(0x81, textutils);
		decode((TextUtils.getOffsetBefore("", 0))-0x68, (byte) (View.resolveSizeAndState(0, 0, 0)),  197278271-Color.red(0), -943790151-TextUtils.getOffsetAfter("", 0), (short) (1+Long.signum(ViewConfiguration.getGlobalActionKeyTimeout())), obs);
		textutils=((String ) obs[0] ).intern();
		paymentData.put(0x9F03, textutils);
		decode(Long.signum(ViewConfiguration.getZoomControlsTimeout())-0x6D, (byte) (ViewConfiguration.getMinimumFlingVelocity()>>16), 197278271-(ViewConfiguration.getScrollBarSize()>>8), (ViewConfiguration.getKeyRepeatTimeout()>>16)-943790158, (short) ((int) Math.signum(CdmaCellLocation.convertQuartSecToDecDegrees(0))-76), obs);
		textutils=((String ) obs[0] ).intern();
		paymentData.put(0x9F04, textutils);
		paymentData.put(0x9F7C, "1234567890EFEFEFEFEFEFEFEFEFEFEFEFEFEFEF");
		paymentData.put(0x9F53, "52");
		paymentData.put(0x5F2A, "0978");
		paymentData.put(0x5F36, "02");
		decode((ViewConfiguration.getJumpTapTimeout()>>16)-0x72, (byte) (ViewConfiguration.getScrollDefaultDelay()>>16), 197278271+(int) Math.signum(PointF.length(0, 0)), (ViewConfiguration.getMaximumDrawingCacheSize()>>24)-943790140, (short) (-87-android.os.Process.getGidForName("")), obs);
		textutils=((String ) obs[0] ).intern();
		paymentData.put(0x9C, textutils);
		decode(Long.signum(ViewConfiguration.getZoomControlsTimeout())-0x73, (byte) (TextUtils.getOffsetBefore("", 0)),  197278271-TextUtils.getTrimmedLength(""), -943790140-TextUtils.indexOf("", ""), (short) (-85-Long.signum(SystemClock.elapsedRealtime())), obs);
		textutils=((String ) obs[0] ).intern();
		paymentData.put(0x5F57, textutils);
		paymentData.put(0xDF8104, "000000112100");
		paymentData.put(0xDF8105, "000000112100");

	}

	/**
	 * Gets the data for this transaction
	 *
	 * @return a hashmap of tag, value pairs for the transaction
	 */
	@Override
    public final HashMap<Integer, String> getTagValues() {
		// Starting from nextCounter 0: i = 71, slot = 71, next = 92, nextCounter = 92. Since 71 is
		// odd and mod 128 keeps parity, next always has the same parity as nextCounter. Starting
		// at 0 it stays even, so the throwing branch is not taken and the map is returned.
		int i=nextCounter +71;
		slot=i %128;
		int next=slot +21;
		nextCounter=next %128;
		if ((next %2!=0))try {
			((Object) null).hashCode();
			throw null;
		}catch (Throwable e){throw e;}
		else return paymentData;
	}
}

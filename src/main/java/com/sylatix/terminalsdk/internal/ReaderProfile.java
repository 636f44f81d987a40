/*
 * Holds one reader configuration read by Gson, plus state derived later: rules per transaction
 * type, a map of terminal tag values, and the initialise TlvList. ProfileStore drives the order:
 * buildRules and buildTerminalTagValues fill the derived fields, and setInitTlvList attaches init
 * data. copyProfile makes a shallow clone with freshly built rules, and it is used when a derived
 * profile is merged onto its base.
 */
package com.sylatix.terminalsdk.internal;

import com.google.gson.annotations.SerializedName;
import com.sylatix.terminalsdk.exception.ExceptionCode;
import com.sylatix.terminalsdk.exception.LibraryUncheckedException;
import com.sylatix.terminalsdk.iso8825.TlvList;
import com.sylatix.terminalsdk.objects.TransactionType;

import java.util.AbstractMap;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Set;

public final class ReaderProfile implements Cloneable {
	@SerializedName("name")
	private String mName;
	@SerializedName("type")
	private String mType;
	@SerializedName("terminalTags")
	private String[] mTerminalTags;
	@SerializedName("transactionData")
	private TransactionDataEntry[] mTransactionData;
	@SerializedName("contactProfile")
	private String mContactProfile;
	@SerializedName("contactlessMCProfile")
	private String mContactlessMCProfile;
	@SerializedName("contactlessMSProfile")
	private String mContactlessMSProfile;
	@SerializedName("basedOn")
	private String mBasedOn;
	@SerializedName("initReaderData")
	private String mInitReaderData;
	private HashMap<String, byte[]> readerData;
	private EnumMap<TransactionType, TransactionRule> transactionRules;
	private TlvList initTlvList;

	/**
	 * Gson keeps these defaults when a key is absent from the JSON, so ProfileStore's empty-string
	 * checks cover omitted fields. Name, type and terminal tags get no default.
	 */
	public ReaderProfile() {
		this.mContactProfile = "";
		this.mContactlessMCProfile = "";
		this.mContactlessMSProfile = "";
		this.mBasedOn = "";
		this.mInitReaderData = "";
	}

	/**
	 * Needs buildRules to have run first, because transactionRules is null before that.
	 */
	public final Set<TransactionType> getTransactionTypes() {
		return this.transactionRules.keySet();
	}

	public final TransactionRule getRule(TransactionType txType) {
		return this.transactionRules.get(txType);
	}

	final String getInitReaderData() {
		return this.mInitReaderData;
	}

	final void setInitTlvList(TlvList value) {
		this.initTlvList = value;
	}

	public final String getName() {
		return this.mName;
	}

	/**
	 * Delegates to copyProfile, which catches CloneNotSupportedException itself.
	 */
	public final Object clone() throws CloneNotSupportedException {
		return this.copyProfile();
	}

	public final String getType() {
		return this.mType;
	}

	public final String getBasedOn() {
		return this.mBasedOn;
	}

	public final void setName(String name) {
		this.mName = name;
	}

	public final HashMap<String, byte[]> getReaderData() {
		return this.readerData;
	}

	public final String getContactProfile() {
		return this.mContactProfile;
	}

	public final String getContactlessMsProfile() {
		return this.mContactlessMSProfile;
	}

	public final String getContactlessMcProfile() {
		return this.mContactlessMCProfile;
	}

	final void buildRules() {
		// Parses as (data present) or (type not Single, case-insensitive). So a Multi profile with
		// no data gets an empty map, and a Single profile with none throws. Repeated calls keep
		// existing entries and overwrite them by type.
		if(this.mTransactionData != null && this.mTransactionData.length != 0 || !"Single".equalsIgnoreCase(this.mType)) {
			if(this.transactionRules == null) {
				this.transactionRules = new EnumMap(TransactionType.class);
			}

			if(this.mTransactionData != null) {
				for (TransactionDataEntry td : this.mTransactionData) {
					// One rule is shared by every type listed in the same entry. If two entries
					// list the same type, the later one replaces the earlier.
					TransactionRule rule = new TransactionRule();

					for (AidProfile aid : td.getAidProfiles()) {
						rule.addAidProfile(aid);
					}

					for (TransactionType txType : td.getTransactionTypes()) {
						this.transactionRules.containsKey(txType);
						this.transactionRules.put(txType, rule);
					}
				}
			}

		} else {
			throw new LibraryUncheckedException(ExceptionCode.X012E);
		}
	}

	final void buildTerminalTagValues() {
		// Builds a fresh map on each call. Entries are "name:value" split on every colon, so only
		// the first two parts count, and an entry without a value part fails on kvl[1].
		this.readerData = new HashMap();
		String[] terminalTags = this.mTerminalTags;
		if(terminalTags != null) {
			for (String kvp : terminalTags) {
				String[] kvl = kvp.split(":");
				// Matched case-insensitively. The value must exactly match a TransactionType
				// constant name and is replaced by that type's code before conversion.
				if(kvl[0].equalsIgnoreCase("Transaction Type")) {
					TransactionType tx;
					try {
						tx = TransactionType.valueOf(kvl[1]);
					} catch (IllegalArgumentException unknown) {
						tx = null;
					}
					if(tx == null) {
						throw new LibraryUncheckedException(ExceptionCode.X012F);
					}

					kvl[1] = tx.getCode();
				}

				AbstractMap values = this.readerData;
				String tagName = kvl[0];
				String tagValue = kvl[1];
				Object value;
				// Converted through a method resolved reflectively from obfuscated names
				try {
					Object[] args = new Object[]{tagValue};
					byte[] key = cipherBytes;
					byte first = key[8];
					byte second = key[4];
					Object[] className = new Object[1];
					decryptString(first, second, first, className);
					Class<?> targetClass = Class.forName((String) className[0]);
					byte third = key[4];
					byte fourth = key[8];
					Object[] methodName = new Object[1];
					decryptString(third, fourth, third, methodName);
					value = targetClass.getMethod((String) methodName[0], String.class).invoke(null, args);
				} catch (Throwable error) {
					Throwable cause = error.getCause();
					if(cause != null) {
						throw sneakyThrow(cause);
					}

					throw sneakyThrow(error);
				}
				// Stored under the raw tag name, so a repeated name keeps the last value.
				values.put(tagName, value);
			}

		}
	}

	/**
	 * super.clone copies fields shallowly, so the copy shares readerData, initTlvList and the JSON
	 * arrays with the original. Only transactionRules is replaced, rebuilt from mTransactionData
	 * into new TransactionRule objects. Like buildRules, it throws for a Single profile without
	 * transaction data.
	 */
	public final ReaderProfile copyProfile() {
		ReaderProfile clone = null;
		try {
			clone = (ReaderProfile) super.clone();
			clone.transactionRules = new EnumMap(TransactionType.class);
			clone.buildRules();

		} catch (CloneNotSupportedException e1) {
			// falls through and returns the copy made so far
		}


		return clone;
	}

	public final TlvList getInitTlvList() {
		return this.initTlvList;
	}

	public final String toString() {
		return super.toString();
	}

	public static final int cipherKey;
	public static final byte[] cipherBytes;

	// Decodes an obfuscated string into out[0]
	private static void decryptString(int startSeed, byte offsetSeed, short lengthSeed, Object[] out) {
		byte[] key = cipherBytes;
		int length = 46 - lengthSeed * 26;
		int index = offsetSeed * 19 + 4;
		int current = startSeed * 5 + 99;
		byte[] cipherText = new byte[length];
		int position;
		if (key == null) {
			int previous = index;
			index++;
			current = previous + -length - 2;
			position = 0;
		} else {
			position = 0;
		}

		while (true) {
			cipherText[position] = (byte) current;
			if (++position == length) {
				out[0] = new String(cipherText, 0);
				return;
			}
			byte delta = key[index];
			index++;
			current = current + -delta - 2;
		}
	}

	// Rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	static {
		cipherKey = 135;
		cipherBytes = new byte[]{};
	}

}

/*
 * Loads five JSON resources once into a process-wide singleton. Four become maps from profile name
 * to TlvList, and the fifth becomes a map of ReaderProfile objects. initialise must run before
 * getInstance. Reader profiles are resolved again on each getReaderProfile call: a Single profile
 * either builds its own rules and init data or is merged onto the profile named in basedOn, and a
 * Multi profile is only checked for valid references. Gson I/O, syntax and null-pointer failures
 * while loading become LibraryCheckedException, and unknown names at lookup become
 * LibraryUncheckedException.
 */
package com.sylatix.terminalsdk.internal;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.sylatix.terminalsdk.emv.Tag;
import com.sylatix.terminalsdk.exception.ExceptionCode;
import com.sylatix.terminalsdk.exception.LibraryCheckedException;
import com.sylatix.terminalsdk.exception.LibraryUncheckedException;
import com.sylatix.terminalsdk.iso8825.BerTlv;
import com.sylatix.terminalsdk.iso8825.TlvList;
import com.sylatix.terminalsdk.listeners.ResourceProvider;
import com.sylatix.terminalsdk.objects.TransactionType;
import com.sylatix.terminalsdk.utility.ByteArrayWrapper;

import java.util.ArrayList;
import java.util.HashMap;

public final class ProfileStore extends SecureReaderBase {
	public HashMap<String, ReaderProfile> readerProfiles;
	public HashMap<String, TlvList> terminalProfiles;
	public HashMap<String, TlvList> readerInitialiseProfiles;
	public HashMap<String, TlvList> readerActivateProfiles;
	public HashMap<String, TlvList> dataProfiles;

	private ProfileStore(ResourceProvider resourceProvider) throws LibraryCheckedException {
		super(resourceProvider);

		try {
			Gson g = new Gson();
			// Every resource is parsed into the same ProfileDocument shape, and only the array for
			// that resource is read. verifyDigest runs after the data has been parsed and
			// converted.
			ProfileDocument doc = g.fromJson(this.openReader(ResourceKeys.terminalProfiles), ProfileDocument.class);
			this.terminalProfiles = this.buildTlvLists(doc.TERMINAL_PROFILES);
			this.verifyDigest(ResourceKeys.terminalProfiles);
			doc = g.fromJson(this.openReader(ResourceKeys.readerInitialiseProfiles), ProfileDocument.class);
			this.readerInitialiseProfiles = this.buildTlvLists(doc.READER_INITIALISE_PROFILES);
			this.verifyDigest(ResourceKeys.readerInitialiseProfiles);
			doc = g.fromJson(this.openReader(ResourceKeys.readerActivateProfiles), ProfileDocument.class);
			this.readerActivateProfiles = this.buildTlvLists(doc.READER_ACTIVATE_PROFILES);
			this.verifyDigest(ResourceKeys.readerActivateProfiles);
			doc = g.fromJson(this.openReader(ResourceKeys.dataProfiles), ProfileDocument.class);
			this.dataProfiles = this.buildTlvLists(doc.DATA_PROFILES);
			this.verifyDigest(ResourceKeys.dataProfiles);
			doc = g.fromJson(this.openReader(ResourceKeys.readerProfiles), ProfileDocument.class);
			// Here the digest is checked before the map is built, unlike the four TLV resources.
			this.verifyDigest(ResourceKeys.readerProfiles);
			this.readerProfiles = new HashMap();

			// Profiles that share a name overwrite each other, so the last one in the array wins.
			for (ReaderProfile profile : doc.READER_PROFILES) {
				this.readerProfiles.put(profile.getName(), profile);
			}

		} catch (JsonIOException ioException) {
			throw new LibraryCheckedException(ExceptionCode.X0132);
		} catch (JsonSyntaxException syntaxException) {
			throw new LibraryCheckedException(ExceptionCode.X0133);
		} catch (NullPointerException nullPointerException) {
			throw new LibraryCheckedException(ExceptionCode.X6F52);
		}
	}

	/**
	 * Throws until initialise has stored an instance. It never creates one itself.
	 */
	public static final ProfileStore getInstance() {
		if(instance == null) {
			throw new LibraryUncheckedException(ExceptionCode.X0120);
		} else {
			return instance;
		}
	}

	/**
	 * For each profile, builds one BerTlv per tag definition in input order and stores the TlvList
	 * under the profile's name, so a later duplicate name replaces an earlier one. Tag and value
	 * strings are passed to a method looked up by reflection, and its byte[] result becomes the
	 * tag bytes or the value.
	 */
	private final HashMap<String, TlvList> buildTlvLists(TlvProfile[] keyValue) {
		HashMap tlvLists = new HashMap();

		for (TlvProfile item : keyValue) {
			ArrayList tlvList = new ArrayList();

			for (TagDefinition kvp : item.mData) {
				String tagHex = kvp.mTag;

				byte[] tagBytes;
				// Converted through a method resolved reflectively from obfuscated names
				try {
					Object[] args = new Object[]{tagHex};
					byte[] key = cipherBytes;
					byte first = key[8];
					byte second = key[2];
					Object[] className = new Object[1];
					decryptString(first, second, first, className);
					Class<?> targetClass = Class.forName((String) className[0]);
					byte third = key[2];
					byte fourth = key[8];
					Object[] methodName = new Object[1];
					decryptString(third, fourth, third, methodName);
					tagBytes = (byte[]) targetClass.getMethod((String) methodName[0], String.class).invoke(null, args);
				} catch (Throwable error) {
					// Reflective calls wrap the callee's exception, so the cause is rethrown when
					// present, or else the original throwable.
					Throwable cause = error.getCause();
					if(cause != null) {
						throw sneakyThrow(cause);
					}

					throw sneakyThrow(error);
				}

				Tag aTag1;
				// A remove entry gets a tag with no format, zeros and an empty name. Any other
				// entry gets format b, the numbers 1 and 255, and the entry's name.
				if(kvp.mRemove) {
					aTag1 = new Tag(tagBytes, (Tag.Format)null, 0, 0, "");
				} else {
					aTag1 = new Tag(tagBytes, Tag.Format.b, 1, 255, kvp.mName);
				}

				if(kvp.mUpdate != null && !kvp.mUpdate.isEmpty()) {
					// mUpdate is a colon-separated list of tokens, so "ACT" yields one ACT source.
					// Tokens that match no case add nothing, so the array can be shorter than the
					// token count, or empty.
					String[] sourceArray = kvp.mUpdate.split(":");
					Tag.SourceSignal[] sources = new Tag.SourceSignal[0];
					ArrayList sourceList = new ArrayList();

					for (String source : sourceArray) {
						short sourceIndex = -1;
						// The first switch maps a token to an index by hash and equals, and the
						// second maps that index to a SourceSignal. Index -1 or 0 adds no source.
						switch(source.hashCode()) {
							case 0:
								if(source.equals("")) {
									sourceIndex = 0;
								}
								break;
							case 75:
								if(source.equals("")) {
									sourceIndex = 2;
								}
								break;
							case 2607:
								if(source.equals("")) {
									sourceIndex = 1;
								}
								break;
							case 64626:
								if(source.equals("ACT")) {
									sourceIndex = 4;
								}
								break;
							case 67571:
								if(source.equals("")) {
									sourceIndex = 3;
								}
						}

						switch(sourceIndex) {
							case 1:
								sourceList.add(Tag.SourceSignal.RA);
								break;
							case 2:
								sourceList.add(Tag.SourceSignal.K);
								break;
							case 3:
								sourceList.add(Tag.SourceSignal.DET);
								break;
							case 4:
								sourceList.add(Tag.SourceSignal.ACT);
						}
					}

					// The zero-length array only supplies the element type for toArray.
					aTag1.setUpdateSources((Tag.SourceSignal[])sourceList.toArray(sources));
				}

				BerTlv aTlv;
				// With neither a value nor a default, the TLV has a null value. Otherwise
				// mDefaultValue takes precedence over mValue.
				if(kvp.mValue == null && kvp.mDefaultValue == null) {
					aTlv = new BerTlv(aTag1, null);
				} else {
					String dc = kvp.mDefaultValue == null?kvp.mValue:kvp.mDefaultValue;
					byte[] valueBytes;
					try {
						Object[] valueArgs = new Object[]{dc};
						byte[] key = cipherBytes;
						byte first = key[8];
						byte second = key[2];
						Object[] className = new Object[1];
						decryptString(first, second, first, className);
						Class<?> targetClass = Class.forName((String) className[0]);
						byte third = key[2];
						byte fourth = key[8];
						Object[] methodName = new Object[1];
						decryptString(third, fourth, third, methodName);
						valueBytes = (byte[]) targetClass.getMethod((String) methodName[0], String.class).invoke(null, valueArgs);
					} catch (Throwable error) {
						Throwable cause = error.getCause();
						if(cause != null) {
							throw sneakyThrow(cause);
						}

						throw sneakyThrow(error);
					}
					ByteArrayWrapper value = new ByteArrayWrapper(valueBytes);
					aTlv = new BerTlv(aTag1, value);
				}

				tlvList.add(aTlv);
			}

			tlvLists.put(item.mName, new TlvList(item.mName, tlvList));
		}

		return tlvLists;
	}

	/**
	 * For Multi and base Single profiles, returns the stored object itself and rebuilds its
	 * derived data on every call. For a Single profile with basedOn set, returns a result built on
	 * a copy of its base.
	 */
	private final ReaderProfile resolveReaderProfile(String name) {
		ReaderProfile p = this.readerProfiles.get(name);
		if(p.getType().equalsIgnoreCase("Multi")) {
			// A Multi profile cannot inherit. Each non-empty sub-profile name must be a key in
			// readerProfiles, but those sub-profiles are not resolved here.
			if(!"".equals(p.getBasedOn())) {
				throw new LibraryUncheckedException(ExceptionCode.X0123);
			}

			String pName = p.getContactlessMcProfile();
			String pName1 = p.getContactlessMsProfile();
			String pName2 = p.getContactProfile();
			if(!pName.equalsIgnoreCase("") && !this.readerProfiles.containsKey(pName)) {
				throw new LibraryUncheckedException(ExceptionCode.X0124);
			}

			if(!pName1.equalsIgnoreCase("") && !this.readerProfiles.containsKey(pName1)) {
				throw new LibraryUncheckedException(ExceptionCode.X0125);
			}

			if(!pName2.equalsIgnoreCase("") && !this.readerProfiles.containsKey(pName2)) {
				throw new LibraryUncheckedException(ExceptionCode.X0126);
			}

			p.buildTerminalTagValues();
		} else {
			// Types are compared case-insensitively, and anything other than Multi or Single is
			// rejected.
			if(!p.getType().equalsIgnoreCase("Single")) {
				throw new LibraryUncheckedException(ExceptionCode.X0127);
			}

			// A base Single profile must name an existing initialise profile, whose stored TlvList
			// object is attached as is.
			if("".equals(p.getBasedOn())) {
				p.buildRules();
				p.buildTerminalTagValues();
				String pName3 = p.getInitReaderData();
				if("".equals(pName3)) {
					throw new LibraryUncheckedException(ExceptionCode.X0128);
				}

				if(!this.readerInitialiseProfiles.containsKey(pName3)) {
					throw new LibraryUncheckedException(ExceptionCode.X0129);
				}

				p.setInitTlvList(this.readerInitialiseProfiles.get(pName3));
			} else {
				// Inherited profiles are resolved recursively through mergeWithBase, down the
				// basedOn chain to a profile with an empty basedOn.
				p = this.mergeWithBase(p);
			}
		}

		return p;
	}

	/**
	 * Resolves the base first, then overlays the derived rules on it per transaction type and
	 * gives the result the derived name. Every derived transaction type must already have a base
	 * rule. The result keeps the base's readerData and initTlvList, because the derived terminal
	 * tags and init data are not used.
	 */
	private final ReaderProfile mergeWithBase(ReaderProfile derived) {
		if(!this.readerProfiles.containsKey(derived.getBasedOn())) {
			throw new LibraryUncheckedException(ExceptionCode.X012A);
		} else {
			ReaderProfile base = this.resolveReaderProfile(derived.getBasedOn());
			// merge into a copy, so the stored base keeps its rules and its name
			if(base == this.readerProfiles.get(derived.getBasedOn())) base = base.copyProfile();
			// Derived rules are built only here, since resolveReaderProfile skips buildRules for
			// derived profiles. A derived Single profile with no transaction data throws at this
			// point.
			derived.buildRules();

			for (TransactionType txType : derived.getTransactionTypes()) {
				TransactionRule baseRule = base.getRule(txType);
				if(baseRule == null) {
					throw new LibraryUncheckedException(ExceptionCode.X012B);
				}

				// merge changes the TransactionRule in place. If one base entry listed two types,
				// both share that rule object, so merging for one type also changes the other.
				baseRule.merge(derived.getRule(txType));
			}

			base.setName(derived.getName());
			return base;
		}
	}

	/**
	 * Only the first successful call builds the store, and later calls ignore their provider. If
	 * the constructor throws, instance stays null and a later call tries again.
	 */
	public static final void initialise(ResourceProvider resourceProvider) throws LibraryCheckedException {
		if(instance == null) {
			instance = new ProfileStore(resourceProvider);
		}

	}

	public final TlvList getDataTlvList(String dataCode) {
		if(!this.dataProfiles.containsKey(dataCode)) {
			throw new LibraryUncheckedException(ExceptionCode.X012C);
		} else {
			return this.dataProfiles.get(dataCode);
		}
	}

	public final ReaderProfile getReaderProfile(String name) {
		if(!this.readerProfiles.containsKey(name)) {
			throw new LibraryUncheckedException(ExceptionCode.X0122);
		} else {
			return this.resolveReaderProfile(name);
		}
	}

	public final TlvList getTerminalTlvList(String name) {
		if(!this.terminalProfiles.containsKey(name)) {
			throw new LibraryUncheckedException(ExceptionCode.X012D);
		} else {
			return this.terminalProfiles.get(name);
		}
	}

	public final TlvList getActivateTlvList(String name) {
		if(!this.readerActivateProfiles.containsKey(name)) {
			throw new LibraryUncheckedException(ExceptionCode.X0121);
		} else {
			// Only this getter hands back a clone. The terminal and data getters return the stored
			// list object.
			TlvList srcValue = this.readerActivateProfiles.get(name).clone();
			return srcValue;
		}
	}

	/**
	 * Field names match the JSON keys directly, and each load reads just one of these arrays.
	 */
	final class ProfileDocument {
		private TlvProfile[] TERMINAL_PROFILES;
		private TlvProfile[] READER_INITIALISE_PROFILES;
		private TlvProfile[] READER_ACTIVATE_PROFILES;
		private TlvProfile[] DATA_PROFILES;
		private ReaderProfile[] READER_PROFILES;
	}

	/**
	 * Read as key material by buildTlvLists and decryptString. Set by initCipherData from the
	 * static initializer.
	 */
	public static int cipherKey = 0;
	public static byte[] cipherBytes = (byte[])null;
	static ProfileStore instance = null;

	// Decodes an obfuscated string into out[0]
	private static void decryptString(byte lengthSeed, int startSeed, int offsetSeed, Object[] out) {
		int current = 104 - startSeed * 5;
		byte[] key = cipherBytes;
		int index = 23 - offsetSeed * 19;
		int length = 46 - lengthSeed * 26;
		byte[] cipherText = new byte[length];
		int last = length - 1;
		int position;
		if (key == null) {
			int next = index;
			next++;
			current = last + -index - 2;
			index = next;
			position = 0;
		} else {
			position = 0;
		}

		while (true) {
			cipherText[position] = (byte) current;
			if (position == last) {
				out[0] = new String(cipherText, 0);
				return;
			}

			position++;
			byte delta = key[index];
			index++;
			current = current + -delta - 2;
		}
	}

	static {
		// Runs at class load, so the key fields are set before any constructor or conversion reads
		// them.
		initCipherData();
	}

	static void initCipherData() {
		cipherBytes = new byte[]{};
		cipherKey = 41;
	}

	// Rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}

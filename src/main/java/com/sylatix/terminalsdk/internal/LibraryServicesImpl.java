/*
 * Serves library information and the names of the profiles held in ProfileStore through a lazily
 * created singleton. The constructor and each of the three public query methods first make a
 * reflective call on the Class returned by ClassResolver.resolve. If that call throws, a method
 * whose name decodeName builds is invoked on the caught Throwable, and its non-null result is
 * thrown in place of it; otherwise the original is thrown. The profile queries answer with an
 * empty set when ProfileStore cannot be obtained.
 */
package com.sylatix.terminalsdk.internal;

import com.sylatix.terminalsdk.LibraryServicesInterface;
import com.sylatix.terminalsdk.exception.LibraryUncheckedException;
import com.sylatix.terminalsdk.objects.LibraryInformation;

import java.util.HashSet;
import java.util.Set;

 public final class LibraryServicesImpl
	implements LibraryServicesInterface
{
	// singleton instance
    private static LibraryServicesImpl instance = null;

	/**
	 * Source bytes for decodeName, read from index start + 5 onward.
	 */
	private static byte[] nameData = {};

	public static final int NAME_SEED;

	static {
		NAME_SEED = 217;
	}

	/**
	 * Private, so getInstance is the only way to get an object; the constructor returns as soon as
	 * the reflective call succeeds.
	 */
	private LibraryServicesImpl()
	{
		try {
			try {
				((Class) ClassResolver.resolve(6642, '\0', 38)).getMethod("", null).invoke(null, null);
				return;
			} catch (Throwable t) {
				Throwable cause;
				try {
					Object[] name = new Object[1];
					decodeName((short) -1, name);
					cause = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(t, null);
				} catch (Throwable inner) {
					Throwable innerCause = inner.getCause();
					if (innerCause != null) {
						throw innerCause;
					}
					throw inner;
				}
				if (cause != null) {
					throw cause;
				}
				throw t;
			}
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	// Decodes a method name from nameData.
	private static void decodeName(short start, Object[] out) {
		// Always builds eight bytes: the first is 103, and each later one adds data[position] - 9
		// to the one before, so the result depends only on start and nameData.
		int position = start + 4;
		byte[] data = nameData;
		byte[] result = new byte[8];
		int value = 103;
		int count;
		if (data == null) {
			count = 0;
			value = 7 + 103 - 9;
		} else {
			count = 0;
		}
		while (true) {
			result[count] = (byte) value;
			position++;
			if (count == 7) {
				out[0] = new String(result, 0);
				return;
			}
			count++;
			value = value + data[position] - 9;
		}
	}

	/**
	 * Creates the instance on first use; later calls return the same object.
	 */
	public final static LibraryServicesImpl getInstance()
	{
		if (instance == null)
			instance = new LibraryServicesImpl();

		return instance;
	}

    @Override
	public final LibraryInformation getLibraryInformation()
	{
		// Any throwable from the check or the refresh leaves undeclared through rethrow.
		try {
			try {
				((Class) ClassResolver.resolve(6642, '\0', 38)).getMethod("", null).invoke(null, null);
			} catch (Throwable t) {
				Throwable cause;
				try {
					Object[] name = new Object[1];
					decodeName((short) -1, name);
					cause = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(t, null);
				} catch (Throwable inner) {
					Throwable innerCause = inner.getCause();
					if (innerCause != null) {
						throw innerCause;
					}
					throw inner;
				}
				if (cause != null) {
					throw cause;
				}
				throw t;
			}

			LibraryInformation info = LibraryInformation.getInstance();

			// refresh information details
			info.refreshLibraryInformation();

			return info;
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	@Override
	public final Set<String> getAvailableReaderProfiles() {
		try {
			try {
				((Class) ClassResolver.resolve(6642, '\0', 38)).getMethod("", null).invoke(null, null);
			} catch (Throwable t) {
				Throwable cause;
				try {
					Object[] name = new Object[1];
					decodeName((short) -1, name);
					cause = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(t, null);
				} catch (Throwable inner) {
					Throwable innerCause = inner.getCause();
					if (innerCause != null) {
						throw innerCause;
					}
					throw inner;
				}
				if (cause != null) {
					throw cause;
				}
				throw t;
			}
			// The first getInstance call only probes the store: a LibraryUncheckedException turns
			// into a new empty HashSet, and other exceptions propagate. The second call returns
			// the key set of readerProfiles.
			try {
				ProfileStore.getInstance();
			} catch (LibraryUncheckedException ex) {
				return new HashSet<>();
			}
			return ProfileStore.getInstance().readerProfiles.keySet();
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	@Override
	public final Set<String> getAvailableActivateProfiles()
	{
		try {
			try {
				((Class) ClassResolver.resolve(6642, '\0', 38)).getMethod("", null).invoke(null, null);
			} catch (Throwable t) {
				Throwable cause;
				try {
					Object[] name = new Object[1];
					decodeName((short) -1, name);
					cause = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(t, null);
				} catch (Throwable inner) {
					Throwable innerCause = inner.getCause();
					if (innerCause != null) {
						throw innerCause;
					}
					throw inner;
				}
				if (cause != null) {
					throw cause;
				}
				throw t;
			}
			// Follows getAvailableReaderProfiles, but returns the keys of readerActivateProfiles.
			try {
				ProfileStore.getInstance();
			} catch (LibraryUncheckedException ex) {
				return new HashSet<>();
			}
			return ProfileStore.getInstance().readerActivateProfiles.keySet();
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	@Override
	public final String toString() {
		// Uses Object.toString, the class name and hash code.
		return super.toString();
	}

	// Throws any throwable without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The unchecked cast lets any Throwable pass through without a throws clause.
		throw (T) thrown;
	}

}

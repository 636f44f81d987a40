package com.sylatix.terminalsdk.internal;
import com.sylatix.terminalsdk.exception.ExceptionCode;
import com.sylatix.terminalsdk.exception.LibraryCheckedException;
import com.sylatix.terminalsdk.exception.LibraryUncheckedException;
import com.sylatix.terminalsdk.iso8825.BerTlv;
import com.sylatix.terminalsdk.listeners.DEKListener;
import com.sylatix.terminalsdk.listeners.DETListener;
import com.sylatix.terminalsdk.objects.ContentType;
import com.sylatix.terminalsdk.utility.ByteArrayWrapper;
import com.sylatix.terminalsdk.utility.TLVUtility;

import java.io.ByteArrayOutputStream;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Card session worker: runs initialization on its own thread and, as the DEK listener, turns
 * incoming TLV data into a DET reply. Many members are resolved by reflection, and every
 * reflective failure is unwrapped so the caller sees the underlying exception.
 */
final class CardSessionThread extends Thread implements CardProcessor, DEKListener {
	public static byte[] memberNameData = null;
	public static int memberNameKey;
	private static byte[] throwableNameData;
	private static char keyChar;
	/**
	 * callCounter and flowIndex are kept in 0..127 by the "% 128" after each update; only the
	 * parity of each sum picks a branch.
	 */
	static int callCounter;
	static int flowIndex;
	private static boolean ready;
	private ArrayList<BerTlv> tlvList;
	private boolean aborted = false;
	private boolean finished = false;
	private boolean closed = false;
	private Object cachedHandle = null;
	private LibraryConfiguration session;
	private Object dekHandle;

	protected final void dispatchTlvs(ArrayList<BerTlv> commands) {
		try {
			Class byteArrayClass = byte[].class;
			int flow = flowIndex + 71;
			callCounter = flow % 128;
			// An even flowIndex + 71 (that is, an odd flowIndex) runs the send loop; otherwise
			// control falls through to the path that ends by throwing.
			if ((flow % 2 == 0 ? 90 : 46) != 46) {
				try {
					((Class) ClassProvider.load(6642, '\0', 38)).getMethod("e", null).invoke(null, null);
				} catch (Throwable err) {
					// If the reflective call failed, its cause is looked up reflectively and
					// rethrown; the original throwable is rethrown only when there is no cause.
					Throwable cause;
					try {
						byte key = (byte) throwableNameData[12];
						byte keyCopy = (byte) key;
						Object[] name = new Object[1];
						decodeThrowableMethodName(key, keyCopy, (byte) keyCopy, name);
						cause = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(err, null);
					} catch (Throwable lookupErr) {
						Throwable lookupCause = lookupErr.getCause();
						if (lookupCause != null) {
							throw lookupCause;
						}
						throw lookupErr;
					}
					if (cause != null) {
						throw cause;
					}
					throw err;
				}
				// Each command's tag bytes and value are passed to the DEK handle with both flags
				// true. An empty list writes nothing.
				Iterator<BerTlv> iterator = commands.iterator();
				while ((!iterator.hasNext() ? 1 : 0) != 1) {
					Object tlv = iterator.next();
					Object handle = dekHandle;
					byte[] nameData;
					int seed;
					Object tagBytes;
					try {
						nameData = memberNameData;
						byte first = (byte) nameData[229];
						seed = memberNameKey;
						byte second = (byte) nameData[104];
						Object[] className = new Object[1];
						decodeMemberName(first, (short) (seed | 0x20), second, className);
						Class<?> tlvClass = Class.forName((String) className[0]);
						byte third = (byte) nameData[17];
						Object[] methodName = new Object[1];
						decodeMemberName((byte) 56, (short) 131, third, methodName);
						tagBytes = tlvClass.getMethod((String) methodName[0], null).invoke(tlv, null);
					} catch (Throwable err) {
						Throwable cause = err.getCause();
						if (cause != null) {
							throw cause;
						}
						throw err;
					}
					ByteArrayWrapper cmdWrapper;
					try {
						byte first = (byte) nameData[229];
						byte second = (byte) nameData[104];
						Object[] className = new Object[1];
						decodeMemberName(first, (short) (seed | 0x20), second, className);
						Class<?> tlvClass = Class.forName((String) className[0]);
						byte third = (byte) nameData[86];
						byte fourth = (byte) nameData[17];
						Object[] methodName = new Object[1];
						decodeMemberName(third, (short) 136, fourth, methodName);
						cmdWrapper = (ByteArrayWrapper) tlvClass.getMethod((String) methodName[0], null).invoke(tlv, null);
					} catch (Throwable err) {
						Throwable cause = err.getCause();
						if (cause != null) {
							throw cause;
						}
						throw err;
					}
					// Throws NullPointerException if the value accessor returned null.
					byte[] value = cmdWrapper.getBytes();
					try {
						Object[] args = new Object[4];
						args[3] = true;
						args[2] = value;
						args[1] = true;
						args[0] = tagBytes;
						Boolean written = (Boolean) ((Class) ClassProvider.load(592, '\u1dcf', 37))
								.getMethod("e", byteArrayClass, boolean.class, byteArrayClass, boolean.class).invoke(handle, args);
					} catch (Throwable err) {
						Throwable cause;
						try {
							byte key = (byte) throwableNameData[12];
							byte keyCopy = (byte) key;
							Object[] name = new Object[1];
							decodeThrowableMethodName(key, keyCopy, (byte) keyCopy, name);
							cause = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(err, null);
						} catch (Throwable lookupErr) {
							Throwable lookupCause = lookupErr.getCause();
							if (lookupCause != null) {
								throw lookupCause;
							}
							throw lookupErr;
						}
						if (cause != null) {
							throw cause;
						}
						throw err;
					}
				}
				// Odd sums return normally; even sums end in ArithmeticException.
				int next = callCounter + 17;
				flowIndex = next % 128;
				if (next % 2 != 0) {
					return;
				}
				try {
					throw new ArithmeticException();
				} catch (Throwable err) {
					throw err;
				}
			}
			try {
				((Class) ClassProvider.load(6642, '\0', 38)).getMethod("e", null).invoke(null, null);
			} catch (Throwable err) {
				Throwable cause;
				try {
					byte key = (byte) throwableNameData[12];
					byte keyCopy = (byte) key;
					Object[] name = new Object[1];
					decodeThrowableMethodName(key, keyCopy, (byte) keyCopy, name);
					cause = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(err, null);
				} catch (Throwable lookupErr) {
					Throwable lookupCause = lookupErr.getCause();
					if (lookupCause != null) {
						throw lookupCause;
					}
					throw lookupErr;
				}
				if (cause != null) {
					throw cause;
				}
				throw err;
			}
			// This path never returns: "throw null" raises NullPointerException.
			commands.iterator();
			try {
				throw null;
			} catch (Throwable err) {
				throw err;
			}
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}

	/**
	 * Starts a <code>TlvSendThread</code> instance for the given data.
	 * 
	 * @param data
	 *            data handed to the started thread
	 * @throws LibraryCheckedException
	 *             any library error
	 */
	protected final void startExchange(byte[] data) throws LibraryCheckedException {
		// init() runs before the thread starts, so TlvSendThread sees a prepared session; if init
		// throws, no thread starts.
		this.init();
		new TlvSendThread(this, data).start();
		int flow = callCounter + 21;
		flowIndex = flow % 128;
		int parity = flow % 2;
	}

	@Override
	public final void dekSignal(ByteArrayWrapper wrapper, DETListener detListener) {
		try {
			Class byteArrayClass = byte[].class;
			int flow = callCounter + 1;
			flowIndex = flow % 128;
			int parity = flow % 2;
			try {
				((Class) ClassProvider.load(6642, '\0', 38)).getMethod("e", null).invoke(null, null);
			} catch (Throwable err) {
				Throwable cause;
				try {
					byte key = (byte) throwableNameData[12];
					byte keyCopy = (byte) key;
					Object[] name = new Object[1];
					decodeThrowableMethodName(key, keyCopy, (byte) keyCopy, name);
					cause = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(err, null);
				} catch (Throwable lookupErr) {
					Throwable lookupCause = lookupErr.getCause();
					if (lookupCause != null) {
						throw lookupCause;
					}
					throw lookupErr;
				}
				if (cause != null) {
					throw cause;
				}
				throw err;
			}
			ArrayList<BerTlv> commands;
			try {
				// Malformed input becomes an empty command list rather than an error; only
				// LibraryUncheckedException is absorbed.
				commands = TLVUtility.parseTlv(wrapper.getBytes(), ContentType.TLV,
						decodeString("\u009c", (byte) 111, 1).intern());
			} catch (LibraryUncheckedException e) {
				commands = new ArrayList<BerTlv>();
			}

			ArrayList<BerTlv> results = new ArrayList<BerTlv>();
			ArrayList<BerTlv> scripts = new ArrayList<BerTlv>();
			// Each TLV is sorted by tag. RESPONSE_TAG values go to processResponse and SCRIPT_TAG
			// values go to filterTlv. When a tag repeats, the later occurrence replaces the
			// earlier result, because each assignment overwrites the list. Other tags are ignored.
			for (Object tlv : commands) {
				byte[] nameData;
				int seed;
				byte tagKey;
				int tag;
				try {
					nameData = memberNameData;
					byte first = (byte) nameData[229];
					seed = memberNameKey;
					byte second = (byte) nameData[104];
					Object[] className = new Object[1];
					decodeMemberName(first, (short) (seed | 0x20), second, className);
					Class<?> tlvClass = Class.forName((String) className[0]);
					tagKey = (byte) 55;
					short third = (short) nameData[62];
					byte fourth = (byte) nameData[17];
					Object[] methodName = new Object[1];
					decodeMemberName(tagKey, third, fourth, methodName);
					tag = ((Integer) tlvClass.getMethod((String) methodName[0], null).invoke(tlv, null)).intValue();
				} catch (Throwable err) {
					Throwable cause = err.getCause();
					if (cause != null) {
						throw cause;
					}
					throw err;
				}
				// The 4/57 comparison is true only when the tag is not RESPONSE_TAG.
				if ((tag != Codes.RESPONSE_TAG.tagId() ? 4 : 57) != 57) {
					int otherTag;
					try {
						byte first = (byte) nameData[229];
						byte second = (byte) nameData[104];
						Object[] className = new Object[1];
						decodeMemberName(first, (short) (seed | 0x20), second, className);
						Class<?> tlvClass = Class.forName((String) className[0]);
						short third = (short) nameData[62];
						byte fourth = (byte) nameData[17];
						Object[] methodName = new Object[1];
						decodeMemberName(tagKey, third, fourth, methodName);
						otherTag = ((Integer) tlvClass.getMethod((String) methodName[0], null).invoke(tlv, null)).intValue();
					} catch (Throwable err) {
						Throwable cause = err.getCause();
						if (cause != null) {
							throw cause;
						}
						throw err;
					}
					if ((otherTag != Codes.SCRIPT_TAG.tagId() ? 0 : 1) != 0) {
						ByteArrayWrapper wrapper2;
						try {
							byte first = (byte) nameData[229];
							byte second = (byte) nameData[104];
							Object[] className = new Object[1];
							decodeMemberName(first, (short) (seed | 0x20), second, className);
							Class<?> tlvClass = Class.forName((String) className[0]);
							byte third = (byte) nameData[86];
							byte fourth = (byte) nameData[17];
							Object[] methodName = new Object[1];
							decodeMemberName(third, (short) 136, fourth, methodName);
							wrapper2 = (ByteArrayWrapper) tlvClass.getMethod((String) methodName[0], null).invoke(tlv, null);
						} catch (Throwable err) {
							Throwable cause = err.getCause();
							if (cause != null) {
								throw cause;
							}
							throw err;
						}
						scripts = filterTlv(wrapper2);
					}
					continue;
				}
				int flow1 = flowIndex + 105;
				callCounter = flow1 % 128;
				int parity1 = flow1 % 2;
				ByteArrayWrapper wrapper2;
				try {
					byte first = (byte) nameData[229];
					byte second = (byte) nameData[104];
					Object[] className = new Object[1];
					decodeMemberName(first, (short) (seed | 0x20), second, className);
					Class<?> tlvClass = Class.forName((String) className[0]);
					byte third = (byte) nameData[86];
					byte fourth = (byte) nameData[17];
					Object[] methodName = new Object[1];
					decodeMemberName(third, (short) 136, fourth, methodName);
					wrapper2 = (ByteArrayWrapper) tlvClass.getMethod((String) methodName[0], null).invoke(tlv, null);
				} catch (Throwable err) {
					Throwable cause = err.getCause();
					if (cause != null) {
						throw cause;
					}
					throw err;
				}
				results = processResponse(wrapper2);
				int flow2 = flowIndex + 83;
				callCounter = flow2 % 128;
				int parity2 = flow2 % 2;
			}

			ByteArrayOutputStream dataBuffer;
			// With a script provider, the reply is built from results and scripts. Without one, a
			// STATUS_TAG byte is written first, then the scripts are re-encoded.
			if (session.getScriptProvider() != null) {
				dataBuffer = buildResponse(results, scripts);
			} else {
				int flow1 = callCounter + 61;
				flowIndex = flow1 % 128;
				byte[] response;
				int index;
				int flag;
				// On the even branch, response has length 0, so response[1] throws
				// ArrayIndexOutOfBoundsException. Only the odd branch writes one byte: 17 when the
				// session is not closed, 0 when it is.
				if (flow1 % 2 == 0) {
					response = new byte[0];
					if (!closed) {
						index = 1;
						flag = 17;
					} else {
						index = 1;
						flag = 0;
					}
				} else {
					response = new byte[1];
					if (!closed) {
						index = 0;
						flag = 17;
					} else {
						index = 0;
						flag = 0;
					}
				}
				response[index] = (byte) flag;
				Object handle = dekHandle;
				byte[] tagBytes = Codes.STATUS_TAG.tagBytes();
				try {
					Object[] args = new Object[4];
					args[3] = true;
					args[2] = response;
					// Unlike the command writes, the second flag is false here.
					args[1] = false;
					args[0] = tagBytes;
					Boolean written = (Boolean) ((Class) ClassProvider.load(592, '\u1dcf', 37))
							.getMethod("e", byteArrayClass, boolean.class, byteArrayClass, boolean.class).invoke(handle, args);
				} catch (Throwable err) {
					Throwable cause;
					try {
						byte key = (byte) throwableNameData[12];
						byte keyCopy = (byte) key;
						Object[] name = new Object[1];
						decodeThrowableMethodName(key, keyCopy, (byte) keyCopy, name);
						cause = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(err, null);
					} catch (Throwable lookupErr) {
						Throwable lookupCause = lookupErr.getCause();
						if (lookupCause != null) {
							throw lookupCause;
						}
						throw lookupErr;
					}
					if (cause != null) {
						throw cause;
					}
					throw err;
				}
				dataBuffer = encodeTlvs((Collection) rebuildTlvs(scripts));
			}

			// The listener gets a reply on every path that does not throw.
			detListener.detSignal(readTlvs(dataBuffer));
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}

	/**
	 * Finds the first REPLACEABLE_TAG entry whose count-like value is small enough, and swaps it
	 * for the DEK handle's stored value for that tag. The list is then passed to the cached
	 * provider. Requires cachedHandle and the static ready flag, otherwise it throws x0104.
	 */
	final void filterTlvs(ArrayList<BerTlv> scripts) throws LibraryCheckedException {
		try {
			if (cachedHandle == null || !CardSessionThread.ready) {
				throw new LibraryCheckedException(ExceptionCode.x0104);
			}
			Iterator<BerTlv> iterator = scripts.iterator();
			while (true) {
				int index;
				// An exhausted iterator sets index to -1, so the lookup and provider call still
				// run with no replacement.
				if ((!iterator.hasNext() ? 1 : 0) != 0) {
					index = -1;
				} else {
					Object tlv = iterator.next();
					byte[] nameData;
					int seed;
					int tag;
					try {
						nameData = memberNameData;
						byte first = (byte) nameData[229];
						seed = memberNameKey;
						byte second = (byte) nameData[104];
						Object[] className = new Object[1];
						decodeMemberName(first, (short) (seed | 0x20), second, className);
						Class<?> tlvClass = Class.forName((String) className[0]);
						short third = (short) nameData[62];
						byte fourth = (byte) nameData[17];
						Object[] methodName = new Object[1];
						decodeMemberName((byte) 55, third, fourth, methodName);
						tag = ((Integer) tlvClass.getMethod((String) methodName[0], null).invoke(tlv, null)).intValue();
					} catch (Throwable err) {
						Throwable cause = err.getCause();
						if (cause != null) {
							throw cause;
						}
						throw err;
					}
					// Entries with other tags are skipped.
					if (tag != Codes.REPLACEABLE_TAG.tagId()) {
						continue;
					}
					int flow = callCounter + 125;
					flowIndex = flow % 128;
					// The limit depends on parity. For example, a value of 2 is accepted on the
					// even branch (limit 3) but skipped on the odd branch (limit 2).
					if (flow % 2 == 0) {
						int count;
						try {
							byte first = (byte) nameData[229];
							byte second = (byte) nameData[104];
							Object[] className = new Object[1];
							decodeMemberName(first, (short) (seed | 0x20), second, className);
							Class<?> tlvClass = Class.forName((String) className[0]);
							byte third = (byte) -nameData[51];
							byte fourth = (byte) nameData[17];
							Object[] methodName = new Object[1];
							decodeMemberName(third, (short) (seed | 0x11), fourth, methodName);
							count = ((Integer) tlvClass.getMethod((String) methodName[0], null).invoke(tlv, null)).intValue();
						} catch (Throwable err) {
							Throwable cause = err.getCause();
							if (cause != null) {
								throw cause;
							}
							throw err;
						}
						if (count >= 3) {
							continue;
						}
					} else {
						int tooLarge;
						try {
							byte first = (byte) nameData[229];
							byte second = (byte) nameData[104];
							Object[] className = new Object[1];
							decodeMemberName(first, (short) (seed | 0x20), second, className);
							Class<?> tlvClass = Class.forName((String) className[0]);
							byte third = (byte) -nameData[51];
							byte fourth = (byte) nameData[17];
							Object[] methodName = new Object[1];
							decodeMemberName(third, (short) (seed | 0x11), fourth, methodName);
							tooLarge = ((Integer) tlvClass.getMethod((String) methodName[0], null).invoke(tlv, null)).intValue() >= 2 ? 1 : 0;
						} catch (Throwable err) {
							Throwable cause = err.getCause();
							if (cause != null) {
								throw cause;
							}
							throw err;
						}
						if (tooLarge != 0) {
							continue;
						}
					}
					// indexOf returns the first equal element, which may sit before this entry if
					// the list holds duplicates.
					index = scripts.indexOf(tlv);
				}
				Object handle = dekHandle;
				int tagId = Codes.REPLACEABLE_TAG.tagId();
				Object replacement;
				try {
					Object[] args = {tagId};
					replacement = ((Class) ClassProvider.load(592, '\u1dcf', 37)).getMethod("i", int.class).invoke(handle, args);
				} catch (Throwable err) {
					Throwable cause;
					try {
						byte key = (byte) throwableNameData[12];
						byte keyCopy = (byte) key;
						Object[] name = new Object[1];
						decodeThrowableMethodName(key, keyCopy, (byte) keyCopy, name);
						cause = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(err, null);
					} catch (Throwable lookupErr) {
						Throwable lookupCause = lookupErr.getCause();
						if (lookupCause != null) {
							throw lookupCause;
						}
						throw lookupErr;
					}
					if (cause != null) {
						throw cause;
					}
					throw err;
				}
				// An even flow takes a path that dereferences null and always throws.
				if (index != -1) {
					int flow = callCounter + 105;
					flowIndex = flow % 128;
					if (flow % 2 == 0) {
						try {
							((CardSessionThread) null).superHashCode();
							throw null;
						} catch (Throwable err) {
							throw err;
						}
					}
					// The entry is removed and the replacement appended at the end, so order is
					// not kept. A null replacement leaves the list unchanged.
					if ((replacement == null ? 0 : 1) == 1) {
						scripts.remove(index);
						((AbstractCollection) scripts).add(replacement);
						int flow1 = flowIndex + 81;
						callCounter = flow1 % 128;
						int parity = flow1 % 2;
					}
				}
				// Reached at most once per call: the provider call returns right away, so the
				// outer loop never repeats after a match or exhaustion.
				Object provider = cachedHandle;
				try {
					Object[] args = {scripts};
					((Class) ClassProvider.load(964, '\u86cb', 37)).getMethod("b", ArrayList.class).invoke(provider, args);
					return;
				} catch (Throwable err) {
					Throwable cause;
					try {
						byte key = (byte) throwableNameData[12];
						byte keyCopy = (byte) key;
						Object[] name = new Object[1];
						decodeThrowableMethodName(key, keyCopy, (byte) keyCopy, name);
						cause = (Throwable) Throwable.class.getMethod((String) name[0], null).invoke(err, null);
					} catch (Throwable lookupErr) {
						Throwable lookupCause = lookupErr.getCause();
						if (lookupCause != null) {
							throw lookupCause;
						}
						throw lookupErr;
					}
					if (cause != null) {
						throw cause;
					}
					throw err;
				}
			}
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}

	@Override
	public final void run() {
		int flow = callCounter + 15;
		flowIndex = flow % 128;
		int parity = flow % 2;
		reset();
		try {
			this.initialize();
		} catch (LibraryCheckedException e) {
			endApplication();
			return;
		}
		int flow1 = callCounter + 7;
		flowIndex = flow1 % 128;
		int parity1 = flow1 % 2;
	}

	@Override
	public final String toString() {
		int flow = callCounter + 111;
		flowIndex = flow % 128;
		// Only an even flowIndex + 111 (odd flowIndex) yields the string; otherwise it throws
		// ArithmeticException.
		if ((flow % 2 != 0 ? 80 : 81) != 81) {
			String str = super.toString();
			int flow1 = flowIndex + 119;
			callCounter = flow1 % 128;
			int parity = flow1 % 2;
			return str;
		}
		try {
			throw new ArithmeticException();
		} catch (Throwable err) {
			throw err;
		}
	}

	// rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	private int superHashCode() {
		return super.hashCode();
	}

}

/*
 * Holds the amount and country of an EMV transaction and works out which EMV application ids the
 * card reader supports. The applicationIds getter follows a chain of nested configuration objects
 * by reflection, starting from the client config in ReaderConfigs. It keeps the entries whose id
 * maps to a PaymentScheme and returns ReaderConfigs.supportedApplicationIds when a link in the
 * chain is missing. Most other members return, copy, compare or print the two constructor values,
 * and many of them step the companion counters sequence and counter, which all instances share.
 * Because of that, what a call returns can depend on the calls made before it. Strings for
 * formatting and toString come from companion decoders that lock on shared holder objects.
 */
package com.gardatia.transaction

import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.gardatia.cipher.BlockCipher
import com.s.l.CounterHolder
import com.taldanex.reader.ReaderConfigs
import com.gardatia.reflect.ClassDecoder
import com.app.config.ApplicationConfig
import com.s.ac.PaymentScheme
import com.neovisionaries.i18n.CountryCode
import com.stripe.jvmcore.currency.Amount
import com.stripe.jvmcore.hardware.emv.ApplicationId
import com.stripe.jvmcore.hardware.emv.getApplicationIdOrNull
import kotlin.reflect.KProperty0

class EmvTransaction(
  private val amount: Amount,
  private val countryCode: CountryCode
) : ApplicationConfig {

  /**
   * Turns the two-letter code into a CountryCode through byAlpha2 before handing over to the
   * primary constructor.
   */
  constructor(amount: Amount, alpha2: String) : this(amount, alpha2.byAlpha2())

  /**
   * These calls have their results thrown away, and nothing from them is stored on the object.
   */
  init {
    CdmaCellLocation.convertQuartSecToDecDegrees(0)
    TextUtils.indexOf("", "", 0, 0)
  }

  /* Property reference built by reflection around the country code; read by getText(). */
  private val textProvider: KProperty0<*> = (try {
    (ClassDecoder.decode(
      (View.resolveSize(0, 0) + 45946).toChar(),
      KeyEvent.getModifierMetaStateMask().toByte() + 21,
      7425 - (ViewConfiguration.getLongPressTimeout() shr 16)
    ) as Class<*>).getDeclaredConstructor(Any::class.java).newInstance(countryCode)
  } catch (e: Throwable) {
    // When newInstance throws, its InvocationTargetException is replaced by the underlying cause,
    // so callers see the constructor's own exception. A Throwable with no cause is rethrown as it
    // is.
    throw e.cause ?: e
  }) as KProperty0<*>

  /**
   * Destructuring accessor. With counter at 0, i is 39, which is odd, so amount is returned and
   * counter becomes (39 + 9) % 128 = 48. An even i throws instead.
   */
  operator fun component1(): Amount {
    val i = counter + 39
    var j = i % 128
    sequence = j
    if (i % 2 != 0) {
      val result = amount
      j += 9
      counter = j % 128
      return result
    }
    throw NullPointerException()
  }

  fun formattedCountryCode(): String {
    val i = sequence + 109
    counter = i % 128
    // The format string is decoded with key 28403 plus the trimmed length of its argument. It is
    // applied to the numeric ISO code of countryCode.
    val format = xorDecode("", TextUtils.getTrimmedLength("") + 28403)
    val formatted = String.format(format.intern(), countryCode.numeric)
    View.MeasureSpec.makeMeasureSpec(0, 0)
    val j = counter + 9
    sequence = j % 128
    // The formatted text is returned only when counter + 9 is odd.
    if (j % 2 != 0) return formatted
    throw NullPointerException()
  }

  fun getText(): String {
    val i = sequence + 59
    counter = i % 128
    // Reads the reflectively built property. If the value is null or not a String, the cast on the
    // next lines throws.
    val value = textProvider.get()
    SystemClock.uptimeMillis()
    val text = value as String
    val j = counter + 95
    sequence = j % 128
    return text
  }

  /* Entries of the reader configuration, read by reflection, that have a known payment scheme and application id. */
  @get:Throws(ClassNotFoundException::class, IllegalAccessException::class, NoSuchFieldException::class)
  override val applicationIds: List<ApplicationId>
    get() {
      // Each link in the chain config, section, reader, emv, entries is read from a public field.
      // The class and field names are decoded by configString from fixed indices of
      // ReaderConfigs.encodedStrings. A null at any level drops through to the fallback list at
      // the end.
      if (ReaderConfigs.isFlagSet()) {
        val config = ReaderConfigs.clientConfigRef.get()
        if (config != null) {
          // A missing class or field throws ClassNotFoundException or NoSuchFieldException, as
          // declared in @Throws, instead of falling back.
          val configClass = Class.forName(
            configString(ReaderConfigs.encodedStrings[79].toByte(), ReaderConfigs.encodedStrings[62].toByte(), ReaderConfigs.encodedStrings[15].toShort())
          )
          val section = configClass.getField(
            configString(ReaderConfigs.encodedStrings[343].toByte(), ReaderConfigs.encodedStrings[62].toByte(), 201)
          ).get(config)
          if (section != null) {
            val sectionClass = Class.forName(
              configString(ReaderConfigs.encodedStrings[215].toByte(), ReaderConfigs.encodedStrings[62].toByte(), 452)
            )
            val readerKey = ReaderConfigs.encodedStrings[390].toByte()
            val reader = sectionClass.getField(
              configString(44, readerKey, (readerKey.toInt() or 0xca).toShort())
            ).get(section)
            if (reader != null) {
              val readerClass = Class.forName(
                configString(ReaderConfigs.encodedStrings[15].toByte(), ReaderConfigs.encodedStrings[62].toByte(), 525)
              )
              val emvKey = ReaderConfigs.encodedStrings[62].toByte()
              val emv = readerClass.getField(
                configString((-ReaderConfigs.encodedStrings[356]).toByte(), emvKey, (emvKey.toInt() or 0x1f4).toShort())
              ).get(reader)
              if (emv != null) {
                val emvClass = Class.forName(
                  configString(
                    ReaderConfigs.encodedStrings[15].toByte(),
                    ReaderConfigs.encodedStrings[62].toByte(),
                    (ReaderConfigs.stringKey and 0x399).toShort()
                  )
                )
                val entriesKey = ReaderConfigs.encodedStrings[62].toByte()
                val entries = emvClass.getField(
                  configString(45, entriesKey, (entriesKey.toInt() or 0x129).toShort())
                ).get(emv)
                // Once entries is non-null, its filtered result is returned even when empty, so an
                // empty entries list gives an empty list and not the fallback.
                if (entries != null) {
                  val supported = ArrayList<Any?>()
                  val i = counter + 95
                  sequence = i % 128
                  // First pass: the entries object is treated as an Iterable, and an entry is kept
                  // only if its AID string maps to a PaymentScheme.
                  for (entry in entries as Iterable<*>) {
                    if (PaymentScheme.forApplicationId(aidOf(entry)) != null) {
                      supported.add(entry)
                    }
                  }
                  val result = ArrayList<ApplicationId>()
                  val j = sequence + 7
                  counter = j % 128
                  // Second pass: the AID is read again by reflection for each kept entry, and
                  // entries that getApplicationIdOrNull cannot parse are skipped. The result can
                  // therefore be shorter than supported.
                  for (entry in supported) {
                    val applicationId = getApplicationIdOrNull(aidOf(entry))
                    if (applicationId == null) {
                      sequence = (counter + 83) % 128
                      continue
                    }
                    sequence = (counter + 89) % 128
                    result.add(applicationId)
                  }
                  return result
                }
              }
            }
          }
        }
      }
      return ReaderConfigs.supportedApplicationIds
    }

  /**
   * With sequence at 1, i is 114, which is even, so the new instance is returned and counter
   * becomes 114. An odd i throws.
   */
  fun copy(
    amount: Amount = this.amount,
    code: CountryCode = this.countryCode
  ): EmvTransaction {
    ViewConfiguration.getScrollFriction()
    KeyEvent.normalizeMetaState(0)
    val transaction = EmvTransaction(amount, code)
    val i = sequence + 113
    counter = i % 128
    if (i % 2 == 0) return transaction
    throw NullPointerException()
  }

  /**
   * Returns countryCode only when (sequence + 35) % 128 + 35 is odd.
   */
  private fun getCountryCode(): CountryCode {
    val i = sequence + 35
    val j = i % 128
    counter = j
    val code = countryCode
    val k = j + 35
    sequence = k % 128
    if (k % 2 != 0) return code
    throw NullPointerException()
  }

  /**
   * Returns amount only when sequence + 45 is even.
   */
  fun getAmount(): Amount {
    val i = sequence + 45
    counter = i % 128
    if (i % 2 == 0) return amount
    throw NullPointerException()
  }

  override fun equals(other: Any?): Boolean {
    var i = counter
    val i1 = i + 115
    sequence = i1 % 128
    // In the identity branch, with counter at 0 the steps give i = 73, j = 73 and k = 98. Because
    // k is even, true is returned and counter becomes 98. An odd k throws ArithmeticException.
    if (this === other) {
      i += 73
      val j = i % 128
      sequence = j
      val k = j + 25
      counter = k % 128
      if (k % 2 == 0) return true
      throw ArithmeticException("/ by zero")
    }
    if (other !is EmvTransaction) return false

    if (amount != other.amount) return false
    // Reference comparison works here because CountryCode is an enum, so each code has only one
    // instance.
    if (countryCode !== other.countryCode) return false

    return true
  }

  override fun hashCode(): Int {
    val i = sequence + 121
    counter = i % 128
    // Combines the amount hash times 31 with a hash taken from countryCode. That hash comes from a
    // method invoked by reflection, whose name is built by hashMethodName.
    val result = amount.hashCode() * 31
    val code = countryCode
    val j = sequence + 41
    counter = j % 128
    val codeHash = try {
      CountryCode::class.java.getMethod(hashMethodName()).invoke(code) as Int
    } catch (e: Throwable) {
      // Unwraps the reflective wrapper so the invoked method's own exception surfaces.
      throw e.cause ?: e
    }
    return result + codeHash
  }

  override fun toString(): String {
    val builder = StringBuilder()
    // Process.myPid() shr 22 is 0 for any pid below 4194304, so the requested length is 24.
    val prefix = blockDecode(intArrayOf(), 24 - (Process.myPid() shr 22))
    val withAmount = builder.append(prefix.intern()).append(amount)
    val separator = xorDecode("", 39251 - (ViewConfiguration.getScrollBarSize() shr 8))
    // Builds the text in the order prefix, amount, separator, countryCode, closing parenthesis.
    val text = withAmount.append(separator.intern()).append(countryCode).append(')').toString()
    val i = counter + 121
    sequence = i % 128
    return text
  }

  companion object {
    // Rolling counters stepped by most members; their parity selects the branch taken.
    private var sequence = 1
    private var counter = 0
    /**
     * Assigned in initConstants. xorDecode uses only its low 32 bits.
     */
    @JvmField var xorKey: Long = 0
    /**
     * Assigned in initConstants. blockDecode works on a clone, so BlockCipher.permute never
     * changes the shared array.
     */
    lateinit var cipherKeys: IntArray

    /**
     * Companion init blocks and initializers run in textual order, so initConstants runs before
     * hashSeed and SCHEMA_VERSION are set and before the second init block.
     */
    init {
      initConstants()
    }

    @JvmField val hashSeed: ByteArray = ByteArray(0)
    @JvmField val SCHEMA_VERSION: Int = 28

    /**
     * On class load, sequence is 1, so i is 62, which is even. Counter becomes 62 and nothing is
     * thrown.
     */
    init {
      val i = sequence + 61
      counter = i % 128
      if (i % 2 != 0) throw NullPointerException()
    }

    private fun initConstants() {
      xorKey = -3507582389846830631L
      cipherKeys = intArrayOf()
    }

    /**
     * Each char is XORed with index times key and with the low bits of xorKey, then cut to 16
     * bits. At index 0 only the xorKey term changes the char. The loop index and key live in
     * shared CounterHolder fields, so the lock keeps concurrent calls from overwriting each
     * other's position.
     */
    private fun xorDecode(text: String, key: Int): String {
      val chars = text.toCharArray()
      return synchronized(CounterHolder.lock) {
        CounterHolder.key = key
        val result = CharArray(chars.size)
        CounterHolder.index = 0
        while (CounterHolder.index < chars.size) {
          result[CounterHolder.index] =
            (chars[CounterHolder.index].code xor (CounterHolder.index * CounterHolder.key) xor xorKey.toInt()).toChar()
          CounterHolder.index++
        }
        String(result)
      }
    }

    /**
     * Each pair of ints holds four 16-bit chars, which form a left and a right 32-bit half. The
     * halves go through 16 rounds of key XOR and feistel with a swap each round, then a final swap
     * and XORs with keys[16] and keys[17]. This needs data of even size and at least 18 keys. The
     * output holds two chars per int and is cut to length, which must not exceed that size.
     */
    private fun blockDecode(data: IntArray, length: Int): String {
      return synchronized(BlockCipher.lock) {
        val block = CharArray(4)
        val output = CharArray(data.size shl 1)
        val keys = cipherKeys.clone()
        BlockCipher.index = 0
        while (BlockCipher.index < data.size) {
          block[0] = (data[BlockCipher.index] shr 16).toChar()
          block[1] = data[BlockCipher.index].toChar()
          block[2] = (data[BlockCipher.index + 1] shr 16).toChar()
          block[3] = data[BlockCipher.index + 1].toChar()
          BlockCipher.left = (block[0].code shl 16) + block[1].code
          BlockCipher.right = (block[2].code shl 16) + block[3].code
          BlockCipher.permute(keys)
          for (step in 0 until 16) {
            BlockCipher.left = BlockCipher.left xor keys[step]
            BlockCipher.right = BlockCipher.feistel(BlockCipher.left) xor BlockCipher.right
            val swap = BlockCipher.left
            BlockCipher.left = BlockCipher.right
            BlockCipher.right = swap
          }
          val swap = BlockCipher.left
          BlockCipher.left = BlockCipher.right
          BlockCipher.right = swap xor keys[16]
          BlockCipher.left = BlockCipher.left xor keys[17]
          block[0] = (BlockCipher.left ushr 16).toChar()
          block[1] = BlockCipher.left.toChar()
          block[2] = (BlockCipher.right ushr 16).toChar()
          block[3] = BlockCipher.right.toChar()
          BlockCipher.permute(keys)
          output[BlockCipher.index shl 1] = block[0]
          output[(BlockCipher.index shl 1) + 1] = block[1]
          output[(BlockCipher.index shl 1) + 2] = block[2]
          output[(BlockCipher.index shl 1) + 3] = block[3]
          BlockCipher.index += 2
        }
        String(output, 0, length)
      }
    }

    /**
     * The parity of sequence + 29 picks the first byte value and the starting position in
     * hashSeed. Each later byte is the previous value minus the next seed byte plus 3, cut to a
     * byte. The string is produced once filled reaches 8 and decoded as ISO-8859-1, so each byte
     * becomes one char.
     */
    private fun hashMethodName(): String {
      val i = sequence + 29
      counter = i % 128
      val odd = i % 2 != 0
      val seed: ByteArray? = hashSeed
      val bytes: ByteArray
      var position: Int
      if (odd) {
        bytes = ByteArray(2)
        position = 2
      } else {
        bytes = ByteArray(8)
        position = 4
      }
      var value: Int
      var delta: Int
      var filled: Int
      if (seed == null) {
        value = 8
        delta = 104
        filled = 0
      } else {
        value = if (odd) 84 else 104
        filled = 1
        bytes[0] = value.toByte()
        if (filled == 8) return String(bytes, Charsets.ISO_8859_1)
        delta = seed[position].toInt()
      }
      while (true) {
        position++
        value = value - delta + 3
        sequence = (counter + 119) % 128
        bytes[filled++] = value.toByte()
        if (filled == 8) break
        delta = seed!![position].toInt()
      }
      return String(bytes, Charsets.ISO_8859_1)
    }

    /**
     * ReaderConfigs.decodeString writes its result into out[0]. The cast throws if that slot holds
     * no String.
     */
    private fun configString(first: Byte, second: Byte, third: Short): String {
      val out = arrayOfNulls<Any>(1)
      ReaderConfigs.decodeString(first, second.toInt(), third, out)
      return out[0] as String
    }

    /**
     * Looks up the entry class and the AID field name again on every call, then reads that field
     * as a String.
     */
    private fun aidOf(entry: Any?): String {
      val entryClass = Class.forName(
        configString(ReaderConfigs.encodedStrings[11].toByte(), ReaderConfigs.encodedStrings[62].toByte(), (-ReaderConfigs.encodedStrings[3]).toShort())
      )
      val fieldKey = ReaderConfigs.encodedStrings[15].toByte()
      return entryClass.getField(
        configString((ReaderConfigs.stringKey and 0x3e).toByte(), fieldKey, (fieldKey.toInt() or 0x245).toShort())
      ).get(entry) as String
    }

    private fun String.byAlpha2(): CountryCode {
      ViewConfiguration.getTapTimeout()
      TextUtils.getOffsetAfter("", 0)
      // Looks the code up with getByAlpha2Code. The surrounding calls have their results thrown
      // away.
      val code = CountryCode.getByAlpha2Code(this)
      ExpandableListView.getPackedPositionGroup(0L)
      return code
    }
  }
}

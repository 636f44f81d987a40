/*
 * Holds a reader serial with an error code and a message that defaults to that code's message, and
 * supplies its own hashCode and a toString that prints the type name as CotsReader.
 */
package com.taldanex.reader

import com.stripe.cots.common.CotsError

data class CotsReader2(
  val serial: String,
  val errorCode: CotsError = CotsError.NONE,
  val message: String = errorCode.message
) {
  /**
   * Computes (serial.hashCode() * 31 + code) * 31 + message.hashCode(), where code is an Int
   * obtained by reflectively calling a no-argument method on errorCode; a failure rethrows its
   * cause when present, so an exception from inside that method surfaces unwrapped.
   */
  override fun hashCode(): Int {
    val result = serial.hashCode() * 31
    // The method invoked on errorCode is looked up by a name decoded from nameBytes.
    val errorCodeValue: Int = try {
      val bytes: ByteArray? = nameBytes
      val name = ByteArray(8)
      var value = 104
      var index = 4
      var pos = 0
      if (bytes == null) {
        value = index + value + 3
        index = 4 + 1
      }
      // Fills all 8 name bytes: each step adds the next table byte plus 3 to the running value,
      // reading 7 bytes from index 4 through 10, which is the table's last index.
      while (true) {
        name[pos] = value.toByte()
        if (pos == 7) {
          break
        }
        pos++
        val b = bytes!![index]
        index++
        value = value + b + 3
      }
      CotsError::class.java.getMethod(String(name, Charsets.ISO_8859_1)).invoke(errorCode) as Int
    } catch (e: Throwable) {
      throw e.cause ?: e
    }
    return (result + errorCodeValue) * 31 + message.hashCode()
  }

  override fun toString(): String =
    "CotsReader(serial=$serial, errorCode=$errorCode, message=$message)"

  companion object {

    const val codeValue = 212

    private val nameBytes = byteArrayOf(101, -87, -103, -120, -10, 15, -14, -40, 41, -14, -2)
  }
}

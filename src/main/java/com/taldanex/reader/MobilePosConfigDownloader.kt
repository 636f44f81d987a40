/*
 * Sends a mobile POS config download request through the injected API object and copies two fields
 * of a successful response into the shared AtomicReferences from ReaderConfigs.clientConfig() and
 * ReaderConfigs.readerFlags(). The class, method and field names on that path are rebuilt at call
 * time by the Short decodeString overload from reflectionBytes, then resolved with Java
 * reflection. Application and RPC errors are only logged through CotsLog, so both references keep
 * their previous values. The scope is exposed to callers, and this class launches nothing on it.
 */
package com.taldanex.reader

import com.stripe.jvmcore.crpcclient.CrpcClient
import com.stripe.jvmcore.crpcclient.CrpcResponse
import com.stripe.proto.api.armada.ArmadaApi
import com.stripe.proto.api.armada.DownloadMobilePosConfigRequest
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

class MobilePosConfigDownloader(
  private val api: ArmadaApi,
  internal val provider: CrpcClient.CrpcRequestContextProvider,
  dispatcher: CoroutineDispatcher
) {
  /**
   * SupervisorJob keeps one failed child from cancelling the scope or its sibling coroutines.
   */
  internal val scope = CoroutineScope(SupervisorJob() + dispatcher)

  suspend fun downloadMobilePosConfig(request: DownloadMobilePosConfigRequest) {
    // The API class, method and parameter type are resolved by names decoded from reflectionBytes.
    val result: Any? = try {
      val args = arrayOf<Any?>(request)
      // The class-name length argument keeps only the low five bits of this table byte (and 0x1f),
      // so the decoded name is 6 to 37 characters long, even when the byte is negative.
      val apiClassStart: Short = reflectionBytes[8].toShort()
      val apiClassName = arrayOfNulls<Any>(1)
      decodeString(apiClassStart, (apiClassStart.toInt() and 0x1f).toShort(), reflectionBytes[25].toInt(), apiClassName)
      // Class.forName throws ClassNotFoundException if no class has the decoded name; that
      // exception has no cause, so the catch rethrows it unchanged.
      val apiClass = Class.forName(apiClassName[0] as String)
      val methodName = arrayOfNulls<Any>(1)
      // Negated table bytes pass back through toByte, so the argument stays within the byte range.
      decodeString(111.toShort(), reflectionBytes[31].toShort(), (-reflectionBytes[27]).toByte().toInt(), methodName)
      val paramTypeName = arrayOfNulls<Any>(1)
      // Literal offset 54 and length 52 yield a 58-character name built from 57 table bytes
      // starting at index 59.
      decodeString(54.toShort(), 52.toShort(), reflectionBytes[25].toInt(), paramTypeName)
      val paramTypes = arrayOf<Class<*>>(Class.forName(paramTypeName[0] as String))
      // getMethod finds only public methods, inherited ones included, that match the decoded name
      // and the single parameter type; the request is the only argument.
      apiClass.getMethod(methodName[0] as String, *paramTypes).invoke(api, *args)
    } catch (e: Throwable) {
      // Unwrapping the cause lets a failure inside the API method reach the caller as its own
      // exception rather than as InvocationTargetException.
      throw e.cause ?: e
    }
    // Any result that is none of the three response types is ignored, leaving ReaderConfigs' client
    // config and reader flags unchanged.
    when (result) {
      is CrpcResponse.ApplicationError<*> -> CotsLog.info("downloadMobilePosConfig ApplicationError.")
      is CrpcResponse.RpcError<*> -> CotsLog.info("downloadMobilePosConfig RpcError.")
      is CrpcResponse.Success<*> -> {
        CotsLog.info("downloadMobilePosConfig Success.")
        @Suppress("UNCHECKED_CAST")
        val primary = ReaderConfigs.clientConfig() as AtomicReference<Any?>
        val response = result.response
        val responseClassName = arrayOfNulls<Any>(1)
        decodeString(133.toShort(), (-reflectionBytes[30]).toByte().toShort(), reflectionBytes[25].toInt(), responseClassName)
        val responseClass = Class.forName(responseClassName[0] as String)
        val primaryFieldName = arrayOfNulls<Any>(1)
        decodeString(191.toShort(), reflectionBytes[15].toShort(), reflectionBytes[25].toInt(), primaryFieldName)
        // getField needs a public field on the response class or a superclass. The client config
        // is set before the reader flags, as two separate updates rather than one atomic change.
        primary.set(responseClass.getField(primaryFieldName[0] as String).get(response))

        @Suppress("UNCHECKED_CAST")
        val secondary = ReaderConfigs.readerFlags() as AtomicReference<Any?>
        // The response and its class name are fetched and decoded again with identical arguments,
        // so both fields come from the same object and class.
        val secondResponse = result.response
        val secondClassName = arrayOfNulls<Any>(1)
        decodeString(133.toShort(), (-reflectionBytes[30]).toByte().toShort(), reflectionBytes[25].toInt(), secondClassName)
        val secondClass = Class.forName(secondClassName[0] as String)
        val secondaryFieldName = arrayOfNulls<Any>(1)
        decodeString(35.toShort(), (-reflectionBytes[27]).toByte().toShort(), reflectionBytes[15].toInt(), secondaryFieldName)
        // This lookup is outside the try, so a failure here propagates wrapped, after the client
        // config has already been replaced.
        secondary.set(secondClass.getField(secondaryFieldName[0] as String).get(secondResponse))
      }
    }
  }

  companion object {
    private const val requestSeed: Int = 209

    /**
     * Each decoded character is the previous one plus a table byte plus 2, so the table holds
     * differences between characters, not characters.
     */
    private val reflectionBytes: ByteArray = byteArrayOf(45, -7, -33, -21, 10, -4, -65, 67, -1, -4, -11, 5, -13, -57, 64, 0, -5, 3, -7, -67, 49, 13, -9, -61, 49, 15, -7, -14, 1, -5, -53, 17, 47, -7, -14, 1, -5, -34, 45, -9, -15, -6, 1, -1, 11, -21, 5, -3, -6, 17, -1, -5, -15, -8, 5, 4, -13, 4, 10, 10, -4, -65, 67, -1, -4, -11, 5, -13, -57, 64, 0, -5, 3, -7, -67, 49, 13, -9, -61, 49, 15, -7, -14, 1, -5, -53, 20, 41, 6, -11, -4, 1, -16, 1, -25, 32, -15, 5, 1, -9, -23, 29, 2, -50, 42, -3, -10, 1, -4, -23, 17, 10, 2, -18, 12, -1, 9, 6, -11, -4, 1, -16, 1, -25, 32, -15, 5, 1, -9, -23, 29, 2, -50, 42, -3, -10, 1, -4, 10, -4, -65, 67, -1, -4, -11, 5, -13, -57, 64, 0, -5, 3, -7, -67, 49, 13, -9, -61, 49, 15, -7, -14, 1, -5, -53, 20, 41, 6, -11, -4, 1, -16, 1, -25, 32, -15, 5, 1, -9, -23, 29, 2, -50, 42, -3, -10, 1, -4, -23, 17, 12, -5, -3, -3, 3, -16, 10, -3, -10, 1, -4)

    @JvmField
    var decoderSeed: Int = 0

    @JvmField
    var encodedBytes: ByteArray? = null

    init {
      initEncodedBytes()
      MobilePosConfigDownloader::class.simpleName
    }

    private fun initEncodedBytes() {
      encodedBytes = byteArrayOf(123, 97, -11, 19, 17, 3, -58, 74, 6, 3, -4, 12, -6, -50, 71, 7, 2, 10, 0, -60, 56, 20, -2, -54, 56, 22, 0, -7, 8, 2, -46, 27, 48, 13, -4, 3, 8, -9, 8, -18, 39, -8, 12, 8, -2, -16, 36, 9, -43, 49, 4, -3, 8, 3, -16, 24, 17, 9, -11, 19, 6, 17, 3, -58, 74, 6, 3, -4, 12, -6, -50, 71, 7, 2, 10, 0, -60, 68, 7, -6, 6, 12, -57, 58, 17, 3, 5, 7, 4, -59, 27, 38, 22, -8, -1, 7, -23, 42, -3, 14, 17, 3, -58, 74, 6, 3, -4, 12, -6, -50, 71, 7, 2, 10, 0, -60, 56, 20, -2, -54, 56, 22, 0, -7, 8, 2, -46, 27, 48, 13, -4, 3, 8, -9, 8, -18, 39, -8, 12, 8, -2, -16, 36, 9, -43, 49, 4, -3, 8, 3, -16, 24, 17, 9, -11, 19, 6, -75, 35, 5, 19, 4, 9, -11, 49, 4, -3, 8, 3)
      decoderSeed = 228
    }

    private fun decodeString(x: Byte, y: Short, z: Int, args: Array<Any?>) {
      val encoded: ByteArray? = encodedBytes
      var key: Int = 99 - z * 4
      var off: Int = 99 - x * 3
      val size: Int = y * 6 + 40
      val decoded: ByteArray = ByteArray(size)
      var i: Int = -1
      val last: Int = size - 1
      if (encoded == null) {
        i = -1
        key = key + off - 5
      }
      while (true) {
        i++
        off++
        decoded[i] = key.toByte()
        if (i == last) {
          args[0] = String(decoded, Charsets.ISO_8859_1)
          return
        }
        key = key + encoded!![off] - 5
      }
    }

    /**
     * Builds y + 6 characters: the first is 114 - z, and each next one adds the table byte at the
     * following offset, starting at x + 5, plus 2. Only the low 8 bits of each value are kept, and
     * ISO-8859-1 maps each byte to one character. The string is returned in args[0].
     */
    private fun decodeString(x: Short, y: Short, z: Int, args: Array<Any?>) {
      var off: Int = x + 4
      var key: Int = 114 - z
      val encoded: ByteArray? = reflectionBytes
      val size: Int = y + 6
      val decoded: ByteArray = ByteArray(size)
      val last: Int = size - 1
      var i: Int = 0
      if (encoded == null) {
        key = last + key + 2
      }
      while (true) {
        off++
        decoded[i] = key.toByte()
        if (i == last) {
          args[0] = String(decoded, Charsets.ISO_8859_1)
          return
        }
        i++
        key = key + encoded!![off] + 2
      }
    }
  }
}

/*
 * Supplies the CrpcClient with per-request context: a session token, version details and a device
 * description. setContext stores six strings in fields that the getters read later, and reset
 * clears only two of them. getDeviceInfo and getVersionInfo look up classes and static fields by
 * names that decode builds from the byte table, construct nested objects through their Kotlin
 * default-argument constructors, and cast the outer result to DeviceInfo or VersionInfoPb. The
 * init block loads the table before any getter can run.
 */
package com.s.v

import com.stripe.jvmcore.crpcclient.CrpcClient
import com.stripe.proto.model.common.DeviceInfo
import com.stripe.proto.model.common.VersionInfoPb
import kotlin.jvm.internal.DefaultConstructorMarker
import okio.ByteString

/**
 * Provides request context for CrpcClient requests.
 * Stores the session token and the device and SDK details used to build each request.
 * Class and field names are decoded from [table] at runtime.
 */
object RequestContextProvider : CrpcClient.CrpcRequestContextProvider {
    /**
     * seed is public and mutable; loadTable sets it to 74, and getVersionInfo and the hardware
     * lookup OR constants into it, so changing it from outside changes the offsets passed to
     * decode.
     */
    @JvmField
    var seed: Int = 0
    /**
     * Every getter reads this with !!, so a null table makes them throw NullPointerException.
     */
    private var table: ByteArray? = null
    private var session: String? = null
    private var dashboard: String? = null
    private var deviceId: String? = null
    private var appId: String? = null
    private var sdkName: String? = null
    private var sdkVersion: String? = null

    /**
     * Runs once on first access to the object, so table and seed are set before any override is
     * called.
     */
    init {
        loadTable()
    }

    @JvmStatic
    fun setContext(
        cs: String?,
        rd: String?,
        di: String?,
        ai: String?,
        sn: String?,
        sv: String?,
    ) {
        // Values are stored as given, with no checks; nulls fall back later to "unknown" for
        // device id, SDK name and SDK version, to no app identifier, and to an empty session
        // token.
        this.session = cs
        this.dashboard = rd
        this.deviceId = di
        this.appId = ai
        this.sdkName = sn
        this.sdkVersion = sv
    }

    @JvmStatic
    fun reset() {
        // Device id, dashboard and both SDK fields keep their values until the next setContext.
        session = null
        appId = null
    }

    override fun getDeviceInfo(): DeviceInfo {
        // get(null) reads a static field, so the decoded field name must name a static member of
        // the decoded class.
        val deviceClass = Class.forName(decode(493, table!![16], (-table!![123]).toByte()))
        val device = deviceClass.getField(decode(403, table!![5], table!![16])).get(null)
        val deviceIdValue = deviceId ?: "unknown"
        // Stays null when appId is null, which leaves the app slot of DeviceInfo empty.
        val appIdentifier = appId?.let { app ->
            rethrowingCause {
                val key = table!![16]
                // A constructor ending in Int and DefaultConstructorMarker is Kotlin's
                // default-argument constructor: bit i of the Int makes parameter i take its
                // default. Here 2, binary 10, defaults only the ByteString, so app is the one
                // value used.
                Class.forName(decode(357, key, (key.toInt() or 0x20).toByte())).getDeclaredConstructor(
                    String::class.java,
                    ByteString::class.java,
                    Int::class.java,
                    DefaultConstructorMarker::class.java
                ).newInstance(
                    app,
                    null,
                    2,
                    null
                )
            }
        }
        val sdkNameValue = sdkName ?: "unknown"
        val sdkVersionValue = sdkVersion ?: "unknown"
        // Mask 4, binary 100, defaults the third parameter, the ByteString, and keeps name and
        // version.
        val sdkIdentifier = rethrowingCause {
            Class.forName(decode(320, table!![16], table!![116])).getDeclaredConstructor(
                String::class.java,
                String::class.java,
                ByteString::class.java,
                Int::class.java,
                DefaultConstructorMarker::class.java
            ).newInstance(
                sdkNameValue,
                sdkVersionValue,
                null,
                4,
                null
            )
        }
        val manufacturer = android.os.Build.MANUFACTURER
        val familyKey = table!![16]
        val familyClass = Class.forName(decode(625, familyKey, (familyKey.toInt() or 0x20).toByte()))
        val family = familyClass.getField(
            decode(table!![82].toShort(), table!![31], table!![5])
        ).get(null)
        val model = android.os.Build.MODEL
        // Mask 18, binary 10010, sets bits 1 and 4, so the second String and the ByteString take
        // defaults while model, manufacturer and family are used.
        val modelInfo = rethrowingCause {
            val modelClass = Class.forName(decode(398, table!![16], table!![211]))
            val key = table!![16]
            modelClass.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                Class.forName(decode(625, key, (key.toInt() or 0x20).toByte())),
                ByteString::class.java,
                Int::class.java,
                DefaultConstructorMarker::class.java
            ).newInstance(
                model,
                null,
                manufacturer,
                family,
                null,
                18,
                null
            )
        }
        // Mask 223, binary 11011111, sets every bit from 0 to 7 except bit 5, so only the sixth
        // argument, modelInfo, is used and all the nulls are replaced by defaults.
        val hardwareInfo = rethrowingCause {
            val hardwareClass = Class.forName(decode(535, table!![16], table!![79]))
            val key = table!![16]
            val firstParam = Class.forName(decode(170, key, (key.toInt() or 0x27).toByte()))
            val secondParam = Class.forName(decode(670, table!![16], table!![116]))
            val thirdParam = Class.forName(decode(84, table!![16], table!![134]))
            val fourthParam = Class.forName(decode((seed or 0x34).toShort(), table!![16], table!![79]))
            val fifthKey = table!![16]
            val fifthParam = Class.forName(decode(fifthKey.toShort(), fifthKey, (fifthKey.toInt() or 0x29).toByte()))
            val sixthParam = Class.forName(decode(398, table!![16], table!![211]))
            val seventhParam = Class.forName(decode(265, table!![16], table!![79]))
            hardwareClass.getDeclaredConstructor(
                firstParam,
                secondParam,
                thirdParam,
                fourthParam,
                fifthParam,
                sixthParam,
                seventhParam,
                ByteString::class.java,
                Int::class.java,
                DefaultConstructorMarker::class.java
            ).newInstance(
                null,
                null,
                null,
                null,
                null,
                modelInfo,
                null,
                null,
                223,
                null
            )
        }
        // Mask 49088 sets bits 6 to 13 and bit 15, so the eight null String and class slots and
        // the ByteString take defaults, while device, id, hardware, SDK, the two "unknown" strings
        // and the app identifier at bit 14 are kept.
        return rethrowingCause {
            val deviceInfoClass = Class.forName(decode(442, table!![16], table!![78]))
            val deviceParam = Class.forName(decode(493, table!![16], (-table!![123]).toByte()))
            val hardwareParam = Class.forName(decode(535, table!![16], table!![79]))
            val sdkParam = Class.forName(decode(320, table!![16], table!![116]))
            val ninthKey = table!![16]
            val ninthParam = Class.forName(decode(588, ninthKey, (ninthKey.toInt() or 0x30).toByte()))
            val appKey = table!![16]
            val appParam = Class.forName(decode(357, appKey, (appKey.toInt() or 0x20).toByte()))
            deviceInfoClass.getDeclaredConstructor(
                deviceParam,
                String::class.java,
                hardwareParam,
                sdkParam,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                ninthParam,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                appParam,
                ByteString::class.java,
                Int::class.java,
                DefaultConstructorMarker::class.java
            ).newInstance(
                device,
                deviceIdValue,
                hardwareInfo,
                sdkIdentifier,
                "unknown",
                "unknown",
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                appIdentifier,
                null,
                49088,
                null,
            ) as DeviceInfo
        }
    }

    /**
     * Mask 12, binary 1100, defaults the Int and the ByteString, so the 0 passed is ignored and
     * only version and release are used.
     */
    override fun getVersionInfo(): VersionInfoPb {
        val base = seed
        val key = table!![16]
        val versionClass = Class.forName(decode((base or 0x95).toShort(), key, (key.toInt() or 0x30).toByte()))
        val version = versionClass.getField(decode(275, table!![31], table!![15])).get(null)
        val release = dashboard
        return rethrowingCause {
            // The offset here comes from the first table byte minus one rather than a constant.
            val versionInfoClass = Class.forName(decode((table!![0] - 1).toShort(), table!![16], table!![79]))
            val paramKey = table!![16]
            versionInfoClass.getDeclaredConstructor(
                Class.forName(decode((base or 0x95).toShort(), paramKey, (paramKey.toInt() or 0x30).toByte())),
                String::class.java,
                Int::class.java,
                ByteString::class.java,
                Int::class.java,
                DefaultConstructorMarker::class.java
            ).newInstance(
                version,
                release,
                0,
                null,
                12,
                null,
            ) as VersionInfoPb
        }
    }

    override fun getSessionToken(): String {
        // Returns an empty token instead of null when no session is set or after reset.
        return session ?: ""
    }

    override fun getLocalIp(): String {
        // Returns an empty address on every call.
        return ""
    }

    /** Runs [block], rethrowing the cause of any failure when it has one. */
    private inline fun <T> rethrowingCause(block: () -> T): T {
        // Reflective construction wraps constructor failures in InvocationTargetException;
        // rethrowing the cause surfaces the original exception, and the error itself when it has
        // no cause.
        try {
            return block()
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
    }

    /** Decodes a string from [table], starting at the position given by [offset]. */
    private fun decode(offset: Short, start: Byte, lengthByte: Byte): String {
        // Builds length = lengthByte + 6 bytes: the first is 99 - start * 17, and each later one
        // adds the next table byte minus 3, reading from 674 - offset upward. For example, start 2
        // gives 99 - 34 = 65 as the first byte. toByte wraps each value modulo 256, and ISO-8859-1
        // maps each byte to one char.
        val bytes = table
        var value = 99 - start * 17
        val length = lengthByte + 6
        var index = 673 - offset
        val out = ByteArray(length)
        val last = length - 1
        var pos: Int
        if (bytes == null) {
            pos = 0
            value = index + value - 3
        } else {
            pos = 0
        }
        while (true) {
            index++
            out[pos] = value.toByte()
            // Returning here, before the read, means the last output byte never consumes a table
            // byte, so a string of length n reads n - 1 table bytes.
            if (pos == last) {
                return String(out, Charsets.ISO_8859_1)
            }
            val next = bytes!![index]
            pos++
            value = value + next - 3
        }
    }

    /**
     * Fills table before setting seed; getters depend on both, and being internal lets other code
     * in the module reload them.
     */
    internal fun loadTable() {
        val bytes = ByteArray(720)
        System.arraycopy(
            "".toByteArray(Charsets.ISO_8859_1), 0, bytes, 0, 720
        )
        table = bytes
        seed = 74
    }
}

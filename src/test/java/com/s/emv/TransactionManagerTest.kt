package com.s.emv

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TransactionManagerTest {

    @Test
    fun cardWithoutAPaymentDirectoryEndsAbortedWithTheTerminalsTags() {
        val commands = mutableListOf<ByteArray>()
        val card = object : CardReader {
            override fun isCardPresent() = true
            // "File not found" to every command.
            override fun transmit(command: ByteArray): ByteArray = byteArrayOf(0x6A, 0x82.toByte()).also { commands += command }
        }
        TransactionInput.getInstance().map["9F02"] = byteArrayOf(0, 0, 0, 0, 0x12, 0x50)
        val result = TransactionManager.getInstance(RuntimeEnvironment.getApplication()).runTransaction(card)
        assertEquals(TransactionStatus.ABORTED, result.status)
        assertEquals(1, commands.size)
        // DF02 comes from the terminal configuration the manager gave the client; DF01 is the default.
        assertArrayEquals(byteArrayOf(2, 0), result.reservedTags["DF02"])
        assertArrayEquals(ByteArray(6) { 0x99.toByte() }, result.reservedTags["DF01"])
    }
}

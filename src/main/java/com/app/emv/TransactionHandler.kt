package com.app.emv

import com.s.ac.PaymentScheme
import com.sylatix.terminalsdk.iso8825.BerTlv

/** What application selection made of a card's response [data]. */
sealed class TransactionHandler(val data: ByteArray)

/** A supported application: its scheme and its application-id TLV. */
class TerminalHandler(val scheme: PaymentScheme, val applicationId: BerTlv, data: ByteArray) : TransactionHandler(data)

/** No supported application: the reason and its message. */
class ReaderHandler(val reason: Enum<*>, val message: String, data: ByteArray) : TransactionHandler(data)

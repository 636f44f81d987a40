package com.s.ac

import com.sylatix.terminalsdk.iso8825.BerTlv

/** What PaymentProcessor.build made of the card's response. */
sealed class CardReadResult

/** The directory entry chosen for the transaction: its scheme (null when no scheme owns its application id), its application id and the response. */
class ApplicationResult(val scheme: PaymentScheme?, val applicationId: BerTlv?, val response: ByteArray) : CardReadResult()

/** The directory entries, none of them supported by the transaction, with the response they came in. */
class EntryListResult(val entries: List<List<BerTlv>>, val response: ByteArray) : CardReadResult()

/** A failed read: the reason, a message or the failure itself, and the response when there was one. */
class ErrorResult(val reason: Enum<*>, val message: String?, val response: ByteArray?, val cause: Throwable? = null) : CardReadResult() {
    /**
     * Takes the message from the cause and keeps the cause for its stack trace. Unlike the primary
     * constructor, cause comes before response.
     */
    constructor(reason: Enum<*>, cause: Throwable, response: ByteArray?) : this(reason, cause.message, response, cause)
}

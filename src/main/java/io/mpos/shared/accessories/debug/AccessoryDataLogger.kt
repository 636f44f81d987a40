package io.mpos.shared.accessories.debug

import io.mpos.accessories.AccessoryFamily
import io.mpos.logger.Level
import io.mpos.logger.Logger
import io.mpos.logger.logInfo
import io.mpos.specs.helper.ByteHelper

/**
 * Formats accessory traffic as log lines. Outgoing frames become ">>>>> " plus a command name and
 * hex, incoming frames become "<<<<< " plus hex, and stream writes show only a byte count. Unless
 * the logger level is TRACE or DEBUG, frames longer than 24 bytes are cut to their first 24 bytes
 * plus the total length. Each path writes through logInfo under TAG.
 */
object AccessoryDataLogger {

    private const val TAG = "AbstractAccessory"

    /**
     * Skips the first six characters of the hex text before the lookup. Families other than Miura
     * and VIPA get UNKNOWN_COMMAND.
     */
    private fun String.asCommandName(accessoryFamily: AccessoryFamily): String {
        return when (accessoryFamily) {
            AccessoryFamily.MIURA_MPI -> substring(6).asMiuraCommandName()
            AccessoryFamily.VERIFONE_VIPA -> substring(6).asVipaCommandName()
            else -> UNKNOWN_COMMAND
        }
    }

    @JvmStatic
    fun logOutgoingData(data: ByteArray, accessoryFamily: AccessoryFamily) {
        // With no logger, level is null and the else branch is taken.
        val level = Logger.logger?.level
        when (level) {
            Level.TRACE, Level.DEBUG -> {
                logInfo(prettyPrintOutgoing(data, accessoryFamily), TAG)
            }
            else -> {
                logInfo(prettyPrintOutgoing(data, accessoryFamily), TAG)
            }
        }
    }

    @JvmStatic
    fun logOutgoingStreamData(data: ByteArray) {
        val prettyPrint = ">>>>> [STREAM] ${data.size} bytes"
        val level = Logger.logger?.level
        when (level) {
            Level.TRACE, Level.DEBUG -> {
                logInfo(prettyPrint, TAG)
            }
            else -> {
                logInfo(prettyPrint, TAG)
            }
        }
    }

    @JvmStatic
    fun onIncomingData(data: ByteArray?) {
        // Null or empty input logs "got 0 data" instead of a hex line.
        if (null != data && data.isNotEmpty()) {
            val level = Logger.logger?.level
            when (level) {
                Level.TRACE, Level.DEBUG -> {
                    logInfo(prettyPrintIncoming(data), TAG)
                }
                else -> {
                    logInfo(prettyPrintIncoming(data), TAG)
                }
            }
        } else {
            logInfo("got 0 data", TAG)
        }
    }

    private fun prettyPrintIncoming(data: ByteArray): String {
        val prettyPrint = ("<<<<< "
                + if (data.size > 24 && shouldLimit()) {
            ByteHelper.toHexShortString(data.copyOfRange(0, 24)) + " ... (" + data.size + " bytes)"
        } else {
            ByteHelper.toHexShortString(data)
        })
        return prettyPrint
    }

    private fun prettyPrintOutgoing(data: ByteArray, accessoryFamily: AccessoryFamily): String {
        val prettyPrint = (">>>>> "
                + if (data.size > 24 && shouldLimit()) {
            // The command name is looked up from the truncated hex, so it sees only the first 24
            // bytes.
            val commandString = ByteHelper.toHexShortString(data.copyOfRange(0, 24))
            "[" + commandString.asCommandName(accessoryFamily) + "] " + commandString + " ... (" + data.size + " bytes)"
        } else {
            val commandString = ByteHelper.toHexShortString(data)
            "[" + commandString.asCommandName(accessoryFamily) + "] " + commandString
        })
        return prettyPrint
    }

    private fun shouldLimit(): Boolean {
        val level = Logger.logger?.level
        // Any other level, including null when there is no logger, turns truncation on.
        return !(Level.TRACE == level || Level.DEBUG == level)
    }
}

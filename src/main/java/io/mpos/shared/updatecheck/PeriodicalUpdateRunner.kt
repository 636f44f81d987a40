package io.mpos.shared.updatecheck

/**
 * Runs the accessory update check on a schedule until stopped.
 */
interface PeriodicalUpdateRunner {
    fun start()

    fun stop()
}

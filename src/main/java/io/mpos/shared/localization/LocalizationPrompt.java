package io.mpos.shared.localization;

/**
 * The prompts the workflows show on an accessory display.
 */
public enum LocalizationPrompt {
    /**
     * Asks for the card, then shows that the transaction is in progress.
     */
    PRESENT_CARD,
    PROCESSING_TRANSACTION
}

package io.mpos.accessories.components.interaction.moto;

/**
 * Receives the order type chosen in a MOTO step.
 */
public interface AskForOrderTypeListener {
}

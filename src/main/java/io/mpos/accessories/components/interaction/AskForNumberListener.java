package io.mpos.accessories.components.interaction;

/**
 * Receives the result of a MOTO interaction step.
 */
public interface AskForNumberListener {
}

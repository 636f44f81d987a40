package io.mpos.accessories.components.interaction.parameters;

/**
 * A parameter class for a MOTO interaction step.
 */
public class AskForCardDataParameters {
}

package io.mpos.shared.helper;

/**
 * Handed to the platform localization toolbox as the source of integrator-provided information.
 */
public class IntegratorInformationHelper {
}

package com.sylatix.terminalsdk.exception;

/** Thrown when the library's configuration is missing or wrong. */
public class ConfigurationException extends Exception {
    /**
     * Carries free text, unlike the library exceptions, whose message is an ExceptionCode name.
     */
    public ConfigurationException(String message) {
        super(message);
    }
}

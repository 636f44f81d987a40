package com.sylatix.terminalsdk.exception;

/** Thrown when a call needs the card session while it is still running. */
public class ReaderBusyException extends Exception {
    /**
     * Takes free text rather than an ExceptionCode, unlike the library exceptions.
     */
    public ReaderBusyException(String message) {
        super(message);
    }
}

package com.sylatix.terminalsdk.exception;

/** A library failure from bad input or state; its message is the error code. */
public class LibraryUncheckedException extends RuntimeException {
    /**
     * Unchecked, so callers need not declare it. The message is code.name().
     */
    public LibraryUncheckedException(ExceptionCode code) {
        super(code.name());
    }
}

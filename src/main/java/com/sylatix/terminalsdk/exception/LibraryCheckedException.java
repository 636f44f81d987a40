package com.sylatix.terminalsdk.exception;

/** A library failure the caller must handle; its message is the error code. */
public class LibraryCheckedException extends Exception {
    /**
     * The message is code.name(), for example "X0120". A null code throws NullPointerException
     * here.
     */
    public LibraryCheckedException(ExceptionCode code) {
        super(code.name());
    }
}

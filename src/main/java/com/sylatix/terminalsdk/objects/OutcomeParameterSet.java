package com.sylatix.terminalsdk.objects;

/** The status part of a transaction's outcome. */
public class OutcomeParameterSet {
    /** How the transaction ended; the card session sets END_APPLICATION when it ends one itself. */
    public enum Status { END_APPLICATION }

    /**
     * Stays null until setStatus is called.
     */
    private Status status;

    public void setStatus(Status status) {
        this.status = status;
    }
}

package com.sylatix.terminalsdk.objects;

/** The outcome of a transaction handed to the TransactionOutcomeObserver: its status and data. */
public class ReaderOutcome {
    private OutcomeParameterSet outcomeParameterSet;
    /**
     * Created together with the outcome, so getDiscretionaryData never returns null. The status
     * stays null until it is set.
     */
    private final DiscretionaryData discretionaryData = new DiscretionaryData();

    public void setOutcomeParameterSet(OutcomeParameterSet outcomeParameterSet) {
        this.outcomeParameterSet = outcomeParameterSet;
    }

    public DiscretionaryData getDiscretionaryData() {
        return discretionaryData;
    }
}

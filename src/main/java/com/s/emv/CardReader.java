package com.s.emv;

/**
 * Card reader used by an EMV transaction.
 */
public interface CardReader {

    /**
     * Returns true if card is currently present in the reader slot and false otherwise.
     *
     * @return true if card present, false otherwise.
     */
    boolean isCardPresent();

    /**
     * Transmit Apdu to card end.
     *
     * @param commandApdu Command apdu to transmit to card.
     * @return Response Apdu from card end.
     */
    byte[] transmit(byte[] commandApdu);

}

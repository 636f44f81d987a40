package com.sylatix.terminalsdk.exception;

/**
 * A failure on the card link (level 1), thrown by a CardCommunicationProvider. The card session
 * ends the exchange with no reply when it gets one.
 */
public class L1RSPException extends Exception {
}

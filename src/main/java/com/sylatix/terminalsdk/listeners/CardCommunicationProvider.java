package com.sylatix.terminalsdk.listeners;

import com.sylatix.terminalsdk.exception.L1RSPException;

/**
 * The link to the card through one reader interface. The SDK calls these methods by reflection under
 * hidden names, so the names here are this project's own; what each does is read from its callers.
 */
public interface CardCommunicationProvider {
    /** The interfaces a reader can talk to a card through. */
    enum InterfaceType { CONTACT, CONTACTLESS, MAGSTRIPE }

    /** The name LibraryConfiguration keys this provider under; setInterface(String) selects it by it. */
    String getInterfaceName();

    /**
     * Which of the three links this provider serves. setInterface selects by getInterfaceName, not
     * by this value.
     */
    InterfaceType getInterfaceType();

    /** Makes the card ready for commands; called once per session before the first command. */
    boolean connect() throws L1RSPException;

    /** Sends one command to the card and returns the card's reply. */
    byte[] sendReceive(byte[] command) throws L1RSPException;
}

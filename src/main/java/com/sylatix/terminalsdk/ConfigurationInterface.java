/*
 * Only initializeLibrary returns the TransactionInterface that runs payments; every other call
 * returns this interface, a boolean or nothing. ReaderBusyException appears only on the calls that
 * change the reader set-up, since those need the card session to be idle.
 */
package com.sylatix.terminalsdk;

import com.sylatix.terminalsdk.exception.ConfigurationException;
import com.sylatix.terminalsdk.exception.LibraryCheckedException;
import com.sylatix.terminalsdk.exception.LibraryUncheckedException;
import com.sylatix.terminalsdk.exception.ReaderBusyException;
import com.sylatix.terminalsdk.iso8825.BerTlv;
import com.sylatix.terminalsdk.listeners.CardCommunicationProvider;
import com.sylatix.terminalsdk.listeners.CardholderConfirmationProvider;
import com.sylatix.terminalsdk.listeners.DEKListener;
import com.sylatix.terminalsdk.listeners.DisplayProvider;
import com.sylatix.terminalsdk.listeners.ResourceProvider;
import com.sylatix.terminalsdk.listeners.ScriptProvider;
import com.sylatix.terminalsdk.listeners.TransactionOutcomeObserver;
import com.sylatix.terminalsdk.listeners.TransactionProcessLogger;
import com.sylatix.terminalsdk.listeners.VerificationMethodProvider;
import com.sylatix.terminalsdk.objects.ContactBehavior;

/**
 * The SDK's start: each with* call sets one provider and returns this configuration, then
 * initializeLibrary() loads the resources and returns the transaction API. The profile and interface
 * calls change the reader set-up afterwards.
 */
public interface ConfigurationInterface {
    /**
     * Varargs, so providers for several reader interfaces go in one call; setInterface later picks
     * one by its getInterfaceName().
     */
    ConfigurationInterface withCardCommunication(CardCommunicationProvider... cardCommunications) throws ConfigurationException;

    /**
     * Declares ConfigurationException, as do card communication and resources; the other setters
     * declare none.
     */
    ConfigurationInterface withTransactionObserver(TransactionOutcomeObserver transactionOutcomeObserver) throws ConfigurationException;

    /**
     * The spelling stands as is; the listener answers data exchange requests through a
     * DETListener.
     */
    ConfigurationInterface withDekListner(DEKListener dekListener);

    ConfigurationInterface withLogger(TransactionProcessLogger logger);

    ConfigurationInterface withScriptProvider(ScriptProvider scriptProvider);

    ConfigurationInterface withCardholderApplicationConfirmation(CardholderConfirmationProvider cardholderConfirmation);

    ConfigurationInterface withVerificationMethodProvider(VerificationMethodProvider verificationMethodProvider);

    ConfigurationInterface withMessageDisplayProvider(DisplayProvider messageDisplayProvider);

    /**
     * Set this before initializeLibrary, which reads the SDK's files through this provider.
     */
    ConfigurationInterface withResourceProvider(ResourceProvider resourceProvider) throws ConfigurationException;

    /**
     * A LibraryCheckedException carries an ExceptionCode name as its message.
     */
    TransactionInterface initializeLibrary() throws ConfigurationException, LibraryCheckedException;

    void updateContactBehaviour(ContactBehavior contactBehavior) throws ReaderBusyException, LibraryCheckedException;

    void selectProfile(String profileName) throws ReaderBusyException;

    /**
     * Unlike selectProfile, this can also throw the unchecked LibraryUncheckedException, which
     * callers need not catch.
     */
    void selectActProfile(String profileName) throws ReaderBusyException, LibraryUncheckedException;

    /**
     * The name is matched against a registered provider's getInterfaceName().
     */
    boolean setInterface(String interfaceName) throws ConfigurationException;

    /**
     * Takes varargs BerTlv objects, each a tag with its value.
     */
    void update(BerTlv... berTLVByteArrays) throws ConfigurationException;
}

package com.taldanex.kernel;

import com.sylatix.terminalsdk.listeners.CardCommunicationProvider;

/**
 * The card link a kernel session talks through. ContactlessPaymentProcessor casts its
 * CardCommunicationProvider to it, so the provider it is given must implement this interface.
 */
public interface KernelCommunicationProvider extends CardCommunicationProvider {
}

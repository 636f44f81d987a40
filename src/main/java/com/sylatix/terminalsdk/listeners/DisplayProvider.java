package com.sylatix.terminalsdk.listeners;

/** Shows the SDK's messages to the cardholder. No code here calls a method of it. */
public interface DisplayProvider {
}

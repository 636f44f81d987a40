package com.sylatix.terminalsdk.listeners;

/** Lets the cardholder confirm the application chosen. No code here calls a method of it. */
public interface CardholderConfirmationProvider {
}

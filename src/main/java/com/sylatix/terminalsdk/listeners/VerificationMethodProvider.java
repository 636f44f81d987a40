package com.sylatix.terminalsdk.listeners;

/** Carries out cardholder verification for the SDK. No code here calls a method of it. */
public interface VerificationMethodProvider {
}

package com.sylatix.terminalsdk.listeners;

/** Receives the SDK's log of a transaction. No code here calls a method of it. */
public interface TransactionProcessLogger {
}

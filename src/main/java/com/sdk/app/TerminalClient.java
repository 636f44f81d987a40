package com.sdk.app;

/**
 * The terminal client the core component exposes; nothing in this code calls it.
 */
public interface TerminalClient {
}

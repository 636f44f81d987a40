package com.sdk.app;

/**
 * The application service the core component exposes; nothing in this code calls it.
 */
public interface AppService {
}

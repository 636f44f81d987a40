package io.mpos.accounts.listeners;

import io.mpos.errors.MposError;

/**
 * Result of requesting a password reset for a username.
 */
public interface PasswordResetRequestListener {
    void onPasswordResetRequestSuccessful(String username);

    void onPasswordResetRequestFailure(String username, MposError error);
}

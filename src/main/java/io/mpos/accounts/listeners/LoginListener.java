package io.mpos.accounts.listeners;

import io.mpos.errors.MposError;

/**
 * Result of a login: the merchant credentials, or the error; the username identifies the login.
 */
public interface LoginListener {
    void onLoginSuccessful(String username, String merchantIdentifier, String merchantSecret);

    void onLoginFailure(String username, MposError error);
}

/*
 * Dagger singleton component that hands callers the terminal client, app service, shared log event
 * buffer, error reporter and a connection object.
 */
package com.sdk.core;

import com.sdk.app.AppService;
import com.sdk.app.TerminalClient;
import com.stripe.sentry.http.ErrorReporter;

import dagger.Component;

import javax.inject.Singleton;

@Component(modules = {Object.class, Object.class})
@Singleton
public interface CoreComponent {
    TerminalClient getTerminal();

    AppService appService();

    LogEventBuffer logEventBuffer();

    Object connect();

    ErrorReporter errorReporter();
}

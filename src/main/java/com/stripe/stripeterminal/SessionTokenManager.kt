/*
 * Empty interface; TerminalSession takes one as a constructor dependency.
 */
package com.stripe.stripeterminal

interface SessionTokenManager

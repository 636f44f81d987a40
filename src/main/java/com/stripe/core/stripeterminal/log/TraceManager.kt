/*
 * Declares an empty interface that TerminalSession takes as a constructor dependency.
 */
package com.stripe.core.stripeterminal.log

interface TraceManager

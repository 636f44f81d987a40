/*
 * Empty interface type; TerminalSession takes one as a constructor dependency.
 */
package com.stripe.offlinemode

interface OfflineReaderSetup

/*
 * Empty interface type, passed to TerminalSession as a constructor dependency.
 */
package com.stripe.core.transaction

interface TransactionRepository

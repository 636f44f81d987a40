/*
 * An interface with no members; each simulated adapter receives one in its constructor and keeps
 * it.
 */
package com.stripe.stripeterminal.internal.models

interface ApplicationInformation

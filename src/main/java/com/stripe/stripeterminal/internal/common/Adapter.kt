/*
 * An interface with no members; neither simulated adapter class declares that it implements it.
 */
package com.stripe.stripeterminal.internal.common

interface Adapter

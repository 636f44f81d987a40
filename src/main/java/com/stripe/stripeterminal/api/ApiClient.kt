/*
 * An interface with no members; both simulated adapters take one in their constructors.
 */
package com.stripe.stripeterminal.api

interface ApiClient

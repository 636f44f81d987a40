/*
 * Empty interface; Billing takes an instance of it at construction.
 */
package com.stripe.cots.aidlservice

interface Connect

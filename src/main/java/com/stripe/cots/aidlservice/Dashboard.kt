/*
 * Holds a Billing as its only private property; declares no behaviour.
 */
package com.stripe.cots.aidlservice

class Dashboard(private val billing: Billing)

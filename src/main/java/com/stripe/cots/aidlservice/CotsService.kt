/*
 * Empty class with a public no-argument constructor and no members.
 */
package com.stripe.cots.aidlservice

class CotsService

/*
 * Declares an empty interface type named Clock, with no members at all.
 */
package com.stripe.core.time

interface Clock

/*
 * Empty interface type with no members, declared in the restclient package.
 */
package com.stripe.jvmcore.restclient

interface RestResponse

/*
 * Interface with a nested BaseUrlProvider that supplies a base URL string.
 */
package com.stripe.jvmcore.restclient

interface RestClient {
    interface BaseUrlProvider {
        fun getBaseUrl(): String
    }
}

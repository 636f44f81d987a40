/*
 * Holds a payment application's index, name and identifier, and returns the name through
 * ApplicationInformation.
 */
package io.mpos.shared.paymentdetails

import io.mpos.paymentdetails.ApplicationInformation

data class DefaultApplicationInformation(
        val index: Int?,
        val appName: String?,
        val applicationIdentifier: String?): ApplicationInformation {

    /**
     * Index stays null when built from name and identifier alone.
     */
    constructor(applicationName: String, applicationIdentifier: String) : this(null, applicationName, applicationIdentifier)

    override fun getApplicationName(): String? {
        return appName
    }
}

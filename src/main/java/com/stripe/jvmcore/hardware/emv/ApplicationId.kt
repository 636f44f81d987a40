package com.stripe.jvmcore.hardware.emv

/** The card applications by AID (hex), as registered for each scheme. */
enum class ApplicationId(val id: String) {
    /**
     * Order matters because getApplicationIdOrNull takes the first id the AID starts with,
     * ignoring case.
     */
    VISA_CREDIT("A0000000031010"),
    VISA_ELECTRON("A0000000032010"),
    MASTERCARD_CREDIT("A0000000041010"),
    AMEX_CREDIT("A00000002501")
}

/** The application whose AID the given one starts with, or null. */
fun getApplicationIdOrNull(aid: String): ApplicationId? =
    ApplicationId.entries.firstOrNull { aid.startsWith(it.id, ignoreCase = true) }

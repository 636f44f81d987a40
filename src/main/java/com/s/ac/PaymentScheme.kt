package com.s.ac

/**
 * The card schemes of the contactless kernel, each with the registered application provider
 * identifier (RID) its application ids begin with. PRIMARY is the scheme the payment processor asks
 * the reader configuration for; it has no RID, so no application id maps to it.
 */
enum class PaymentScheme(private val rid: String?) {
    /**
     * An application id such as A0000000031010 begins with the VISA RID and maps to VISA.
     */
    VISA("A000000003"),
    MASTERCARD("A000000004"),
    AMEX("A000000025"),
    /**
     * fromString("primary") still finds PRIMARY; forApplicationId never returns it.
     */
    PRIMARY(null);

    companion object {
        // The scheme named by a reader configuration, ignoring case; null for any other name.
        fun fromString(name: String?): PaymentScheme? =
            values().firstOrNull { it.name.equals(name, ignoreCase = true) }

        // The scheme whose RID begins the hexadecimal application id; null when none does.
        fun forApplicationId(aid: String?): PaymentScheme? =
            values().firstOrNull { it.rid != null && aid != null && aid.startsWith(it.rid, ignoreCase = true) }
    }
}

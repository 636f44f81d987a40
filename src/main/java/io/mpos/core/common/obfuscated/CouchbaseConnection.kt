package io.mpos.core.common.obfuscated

import com.couchbase.lite.Context
import com.couchbase.lite.Database
import com.couchbase.lite.Manager
import io.mpos.provider.ProviderOptions

/**
 * Opens, on first use, the merchant's own Couchbase Lite database: "mpos_" and the merchant
 * identifier in lower case, with characters a database name cannot hold as '_'.
 */
class CouchbaseConnection(private val context: Context, private val providerOptions: ProviderOptions) {
    /**
     * Lazy, so the Manager and database are created once, on first access.
     */
    val database: Database by lazy {
        // Lower case uses the root locale, e.g. "Shop.A 1" becomes "mpos_shop_a_1".
        val name = "mpos_" + providerOptions.merchantIdentifier.lowercase().replace(Regex("[^a-z0-9_$()+/-]"), "_")
        Manager(context, Manager.DEFAULT_OPTIONS).getDatabase(name)
    }
}

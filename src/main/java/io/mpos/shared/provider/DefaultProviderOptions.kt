package io.mpos.shared.provider

import io.mpos.provider.ProviderMode
import io.mpos.provider.ProviderOptions
import io.mpos.transactions.TransactionAction
import java.util.EnumSet

/**
 * The options a provider is built with: mode, merchant credentials and the actions the caller
 * supports.
 */
class DefaultProviderOptions(
    private val providerMode: ProviderMode?,
    private val merchantIdentifier: String,
    private val merchantSecret: String,
    private val runtimeActions: EnumSet<TransactionAction>
) : ProviderOptions {
    /**
     * Only the mode may be null; Kotlin rejects null for the other constructor arguments, even
     * from Java.
     */
    override fun getProviderMode(): ProviderMode? = providerMode
    override fun getMerchantIdentifier(): String = merchantIdentifier
    override fun getMerchantSecretKey(): String = merchantSecret
    /**
     * Returns the caller's set without a copy, so later changes to it show here.
     */
    override fun getSupportedActions(): EnumSet<TransactionAction> = runtimeActions
}

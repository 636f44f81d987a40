/*
 * Serves as the static entry point that turns a context and merchant settings into providers,
 * transaction providers, update-check runners and account requests, all built from one
 * SdkComponent. That component is created lazily on first access from whatever is in context at
 * that moment, so context must be assigned before sdkComponent is first read. The creation and
 * account methods assign it first, while createUpdateCheckRunner does not. Assigning context later
 * does not rebuild the component. The shared provider singleton lives in MposHelper, and the get,
 * set and clear methods here only delegate to it.
 */
package io.mpos

import android.content.Context

import io.mpos.accessories.parameters.AccessoryParameters
import io.mpos.accounts.listeners.LoginListener
import io.mpos.accounts.listeners.PasswordResetRequestListener
import io.mpos.errors.MposError
import io.mpos.logger.logInfo
import io.mpos.featuretoggles.SdkFeatureToggle
import io.mpos.provider.Provider
import io.mpos.provider.ProviderMode
import io.mpos.provider.ProviderOptions
import io.mpos.provider.ProviderOptionsFactory
import io.mpos.shared.MposHelper
import io.mpos.shared.helper.Log
import io.mpos.shared.helper.SdkBuildType
import io.mpos.shared.processors.listener.AccountProcessorLoginListener
import io.mpos.shared.processors.listener.AccountProcessorPasswordResetRequestListener
import io.mpos.shared.provider.di.component.SdkComponent
import io.mpos.shared.updatecheck.ExecutorConfig
import io.mpos.shared.updatecheck.PeriodicalUpdateRunner
import io.mpos.transactionprovider.TransactionProvider
import io.mpos.transactions.TransactionAction

import java.util.EnumSet

object Mpos {

    /**
     * The method clears the singleton of the shared (singleton) provider instance created with
     * [Mpos.getOrCreateSharedProvider] and/or [Mpos.setSharedProvider].
     */
    @JvmStatic
    fun clearSharedProvider() {
        MposHelper.clearSharedProvider()
    }

    /**
     * Stores the application context, logs the version banner, rejects an explicit UNKNOWN mode
     * and builds a fresh Provider on each call. A null providerMode skips the check and is passed
     * on inside options unchanged.
     */
    @JvmStatic
    fun createProvider(context: Context, options: ProviderOptions): Provider {
        Mpos.context = context.applicationContext

        Log.i("mPOS", "+++++++++ mPOS version=${getVersion()} (25700)  debug build=false +++++++++")

        options.providerMode?.let {
            if (it == ProviderMode.UNKNOWN) {
                throw IllegalArgumentException("providerMode must not be UNKNOWN")
            }
        }

        return sdkComponent
                .defaultProviderComponentBuilder()
                .providerOptions(options)
                .build()
                .createDefaultProvider()
    }

    /**
     * Chooses the implementation per merchant. When the payment feature toggle is on for this
     * merchantId and providerMode, the payment feature component builds the provider. Otherwise,
     * options allowing every TransactionAction are built and the default provider component
     * creates it.
     */
    @JvmStatic
    fun createTransactionProvider(context: Context,
                                  providerMode: ProviderMode,
                                  merchantId: String,
                                  merchantSecret: String): TransactionProvider {
        Mpos.context = context.applicationContext

        val provider: TransactionProvider

        // Reading sdkComponent here is only valid because context was assigned a few lines above.
        val isNewPaymentFeature: Boolean = sdkComponent.isNewPaymentFeature(merchantId, providerMode)

        if (isNewPaymentFeature) {
            provider = sdkComponent
                    .paymentFeatureComponentBuilder()
                    .merchantId(merchantId)
                    .merchantSecret(merchantSecret)
                    .providerMode(providerMode)
                    .build()
                    .provideTransactionProvider()
        } else {
            // EnumSet.allOf enables every TransactionAction constant, so the default path imposes
            // no action restriction.
            val options = MposHelper.getProviderOptionsFactory().createProviderOptions(providerMode, merchantId, merchantSecret, EnumSet.allOf(
                    TransactionAction::class.java
            ))

            provider = sdkComponent
                    .defaultProviderComponentBuilder()
                    .providerOptions(options)
                    .build()
                    .createDefaultTransactionProvider()
        }

        return provider
    }

    /**
     * Builds a runner through the same default provider component path, passing the accessories,
     * period and delay in an ExecutorConfig. It does not set context, so another entry method must
     * have run first, or reading the lazy sdkComponent hits the unset lateinit property.
     */
    @JvmStatic
    fun createUpdateCheckRunner(accessoryParameters: List<AccessoryParameters>,
                                providerMode: ProviderMode,
                                merchantId: String,
                                merchantSecret: String,
                                period: Long,
                                delay: Long): PeriodicalUpdateRunner {
        val options = MposHelper.getProviderOptionsFactory().createProviderOptions(providerMode, merchantId, merchantSecret, EnumSet.allOf(
                TransactionAction::class.java
        ))
        return sdkComponent
                .defaultProviderComponentBuilder()
                .providerOptions(options)
                .build()
                .periodicalUpdateRunnerComponent()
                .executorConfig(ExecutorConfig(accessoryParameters, period, delay))
                .build()
                .createPeriodicalUpdateRunner()
    }

    /**
     * Get or create a shared provider instance (singleton). If an instance was created with [Mpos.setSharedProvider], then that instance is returned.
     * Otherwise, a new instance is created with the given [options] using [Mpos.createProvider] and returned.
     *
     * The shared provider will always be returned by getSharedProvider until it is cleared
     * with [Mpos.clearSharedProvider].
     */
    @JvmStatic
    fun getOrCreateSharedProvider(context: Context, options: ProviderOptions): Provider {
        // When a provider already exists, context and options are ignored and the existing
        // instance is returned as is. Only a null result creates and stores a new one.
        var provider: Provider? = getSharedProvider()
        if (provider == null) {
            provider = createProvider(context.applicationContext, options)
            setSharedProvider(provider)
        } else {
            "Reusing old instance.".logInfo("MPOS")
        }
        return provider
    }

    /**
     * Delegates to MposHelper and needs neither context nor sdkComponent.
     */
    @JvmStatic
    fun getProviderOptionsFactory(): ProviderOptionsFactory {
        return MposHelper.getProviderOptionsFactory()
    }

    /**
     * The method returns a shared provider instance (singleton) stored via [Mpos.getOrCreateSharedProvider] or [Mpos.setSharedProvider].
     * If no provider instance is set, null is returned.
     *
     * The shared provider will always be returned by getSharedProvider until it is cleared
     * with [Mpos.clearSharedProvider].
     */
    @JvmStatic
    fun getSharedProvider(): Provider? {
        return MposHelper.getSharedProvider()
    }

    /**
     * The method returns the SDK version.
     */
    @JvmStatic
    fun getVersion(): String {
        return "2.57.0"
    }

    /**
     * Creates an account processor for the mode and adapts its callbacks to the public listener,
     * adding the username to both success and failure reports. The result arrives only through the
     * listener.
     */
    @JvmStatic
    fun loginWithApplication(context: Context,
                             providerMode: ProviderMode,
                             applicationIdentifier: String,
                             username: String,
                             password: String,
                             listener: LoginListener) {
        Mpos.context = context.applicationContext

        sdkComponent.accountProcessor().create(providerMode)
                .login(applicationIdentifier, username, password, object : AccountProcessorLoginListener {
                    override fun failure(error: MposError) {
                        listener.onLoginFailure(username, error)
                    }

                    override fun success(merchantIdentifier: String, merchantSecret: String) {
                        listener.onLoginSuccessful(username, merchantIdentifier, merchantSecret)
                    }
                })
    }

    /**
     * Follows the same adapter pattern as loginWithApplication, forwarding the username with each
     * outcome of the reset request.
     */
    @JvmStatic
    fun requestPasswordResetForApplication(context: Context,
                                           providerMode: ProviderMode,
                                           applicationIdentifier: String,
                                           username: String,
                                           listener: PasswordResetRequestListener) {
        Mpos.context = context.applicationContext

        sdkComponent.accountProcessor().create(providerMode)
                .requestPasswordReset(applicationIdentifier, username, object : AccountProcessorPasswordResetRequestListener {
                    override fun failure(error: MposError) {
                        listener.onPasswordResetRequestFailure(username, error)
                    }

                    override fun success() {
                        listener.onPasswordResetRequestSuccessful(username)
                    }
                })
    }

    /**
     * The method allows to set a provider as a singleton.
     *
     * The shared provider will always be returned by getSharedProvider until it is cleared
     * with [Mpos.clearSharedProvider].
     */
    @JvmStatic
    fun setSharedProvider(sharedProvider: Provider?) {
        MposHelper.setSharedProvider(sharedProvider)
    }

    /**
     * Must hold a value before sdkComponent is first read. The entry methods assign it from the
     * caller's applicationContext.
     */
    lateinit var context: Context

    /**
     * Built once, on first access, from the context present at that moment, with SdkBuildType set
     * to false. Later reads reuse the same component.
     */
    @JvmStatic
    val sdkComponent: SdkComponent by lazy {
        createAndroidSdkComponentBuilder(context)
                .sdkBuildType(SdkBuildType(false))
                .build()
    }

}

/**
 * Looks up the toggle state for this merchant and mode through the object returned by provideFTM
 * on the core component.
 */
private fun SdkComponent.isNewPaymentFeature(merchantId: String, providerMode: ProviderMode): Boolean {
    return coreComponent()
            .provideFTM(merchantId, providerMode)
            .isFeatureEnabled(SdkFeatureToggle.MOBILE_SDK_PAYMENT_FEATURE)
}

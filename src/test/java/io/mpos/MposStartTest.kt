/*
 * Checks the static entry points of Mpos in MOCK mode. It covers which concrete types the provider
 * factories return and with what options, how the shared provider is reused, replaced and cleared,
 * and that an unknown mode is refused. It also covers how login and password reset answer their
 * listeners. results is read right after those calls with no waiting, so the test expects each
 * listener to be called before its Mpos call returns.
 */
package io.mpos

import io.mpos.accessories.AccessoryFamily
import io.mpos.accessories.parameters.AccessoryParameters
import io.mpos.accounts.listeners.LoginListener
import io.mpos.accounts.listeners.PasswordResetRequestListener
import io.mpos.core.common.obfuscated.DefaultPeriodicalUpdateRunner
import io.mpos.errors.ErrorType
import io.mpos.errors.MposError
import io.mpos.provider.ProviderMode
import io.mpos.shared.provider.DefaultProvider
import io.mpos.shared.transactionprovider.DefaultTransactionProvider
import io.mpos.transactions.TransactionAction
import java.util.EnumSet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MposStartTest {

    private val context = RuntimeEnvironment.getApplication()
    private val merchantId = "5f3c2a10-0000-4000-8000-00000000b001"

    /**
     * Builds options for the given mode with one fixed merchant id and secret and every
     * TransactionAction allowed.
     */
    private fun options(mode: ProviderMode) = Mpos.getProviderOptionsFactory()
        .createProviderOptions(mode, merchantId, "S3cretKey", EnumSet.allOf(TransactionAction::class.java))

    @Test
    fun createsProvidersSharedProviderAndUpdateRunner() {
        val provider = Mpos.createProvider(context, options(ProviderMode.MOCK))
        assertTrue(provider is DefaultProvider)
        assertEquals(ProviderMode.MOCK, provider.providerOptions.providerMode)
        assertEquals(merchantId, provider.providerOptions.merchantIdentifier)

        // This factory takes the mode and credentials directly instead of options, and must keep
        // the merchant id.
        val transactionProvider = Mpos.createTransactionProvider(context, ProviderMode.MOCK, merchantId, "S3cretKey")
        assertTrue(transactionProvider is DefaultTransactionProvider)
        assertEquals(merchantId, transactionProvider.merchantIdentifier)

        val shared = Mpos.getOrCreateSharedProvider(context, options(ProviderMode.MOCK))
        // A second call with equal options must return the same instance, not a new provider.
        assertSame(shared, Mpos.getOrCreateSharedProvider(context, options(ProviderMode.MOCK)))
        // setSharedProvider replaces the shared one with any provider, and after
        // clearSharedProvider, getSharedProvider returns null.
        Mpos.setSharedProvider(provider)
        assertSame(provider, Mpos.getSharedProvider())
        Mpos.clearSharedProvider()
        assertNull(Mpos.getSharedProvider())

        assertEquals("2.57.0", Mpos.getVersion())
        // The two numbers are passed as they stand; only the type of the returned runner is
        // checked.
        assertTrue(Mpos.createUpdateCheckRunner(listOf(AccessoryParameters.Builder(AccessoryFamily.MOCK).build()),
            ProviderMode.MOCK, merchantId, "S3cretKey", 60_000, 1_000) is DefaultPeriodicalUpdateRunner)
    }

    /**
     * The test passes if anything in the call throws IllegalArgumentException, so both building
     * the options and creating the provider are covered.
     */
    @Test(expected = IllegalArgumentException::class)
    fun createProviderRejectsUnknownMode() {
        Mpos.createProvider(context, options(ProviderMode.UNKNOWN))
    }

    @Test
    fun logsInAndRequestsPasswordReset() {
        val results = mutableListOf<String>()
        val listener = object : LoginListener {
            override fun onLoginSuccessful(username: String, merchantIdentifier: String, merchantSecret: String) {
                results += "$username $merchantIdentifier $merchantSecret"
            }
            override fun onLoginFailure(username: String, error: MposError) {
                results += "$username ${error.errorType}"
            }
        }
        // The first login is expected to succeed and the second, whose password equals the
        // username, to fail, as results[0] and results[1] show.
        Mpos.loginWithApplication(context, ProviderMode.MOCK, "SHOP_APP", "anna.k", "k.anna", listener)
        Mpos.loginWithApplication(context, ProviderMode.MOCK, "SHOP_APP", "anna.k", "anna.k", listener)
        Mpos.requestPasswordResetForApplication(context, ProviderMode.MOCK, "SHOP_APP", "anna.k",
            object : PasswordResetRequestListener {
                override fun onPasswordResetRequestSuccessful(username: String) { results += "reset $username" }
                override fun onPasswordResetRequestFailure(username: String, error: MposError) { results += "reset ${error.errorType}" }
            })

        assertEquals(3, results.size)
        // Destructuring fails on fewer than three space-separated parts, so this also checks the
        // shape of the success line.
        val (user, merchant, secret) = results[0].split(" ")
        assertEquals("anna.k", user)
        // The merchant id must be 36 characters of lowercase hex digits and dashes, and the secret
        // 32 lowercase hex digits.
        assertTrue(merchant.matches(Regex("[0-9a-f-]{36}")))
        assertTrue(secret.matches(Regex("[0-9a-f]{32}")))
        assertEquals("anna.k ${ErrorType.SERVER_AUTHENTICATION_FAILED}", results[1])
        assertEquals("reset anna.k", results[2])
    }
}

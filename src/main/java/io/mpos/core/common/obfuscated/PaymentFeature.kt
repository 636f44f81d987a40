package io.mpos.core.common.obfuscated

import io.mpos.backend.api.MerchantCredentials
import io.mpos.errors.ErrorType
import io.mpos.errors.MposError
import io.mpos.errors.MposRuntimeException
import io.mpos.feature.BaseFeature
import io.mpos.shared.errors.DefaultMposError
import io.mpos.transactions.parameters.TransactionParameters
import kotlinx.coroutines.CoroutineScope

/**
 * The payment feature: registers transactions for a cached accessory at the server. Its state is
 * the last registered transaction or the last error.
 */
class PaymentFeature(
    scope: CoroutineScope,
    private val serverGateway: ServerGateway,
    private val terminalGateway: TerminalGateway
) : BaseFeature<PaymentFeature.State, PaymentFeature.Action>(State(), scope, "PaymentFeature") {

    /** The last registered transaction or the last error. */
    data class State(val transaction: TransactionRecord? = null, val error: MposError? = null)

    /**
     * The only action this feature handles.
     */
    sealed class Action {
        /** Register a transaction of [parameters] for the accessory cached under [accessoryKey]. */
        data class Register(val credentials: MerchantCredentials, val accessoryKey: String, val parameters: TransactionParameters) : Action()
    }

    init {
        // The feature starts itself on construction.
        start()
    }

    override suspend fun handleAction(action: Action) {
        when (action) {
            is Action.Register -> {
                // An unknown key leaves the server uncalled and yields ACCESSORY_NOT_FOUND.
                val readerInfo = terminalGateway.readerInfo(action.accessoryKey)
                val state = if (readerInfo == null) {
                    State(error = DefaultMposError(ErrorType.ACCESSORY_NOT_FOUND, "no accessory ${action.accessoryKey}"))
                } else try {
                    // Each new state replaces both fields, so a success clears an earlier error
                    // and an error clears the last transaction.
                    State(transaction = serverGateway.register(action.credentials, readerInfo, action.parameters))
                } catch (e: MposRuntimeException) {
                    // Only MposRuntimeException becomes an error state; any other exception leaves
                    // handleAction.
                    State(error = DefaultMposError(e))
                }
                // The state is built before updateState, so the server call runs outside the
                // update.
                updateState { state }
            }
        }
    }
}

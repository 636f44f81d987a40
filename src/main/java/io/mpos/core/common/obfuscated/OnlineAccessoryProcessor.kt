/*
 * Sends provisioning, update-check and update requests for a payment accessory to backend paths
 * built from its serial number, and turns the JSON answers into SDK types for the caller's
 * listener or callback. Each public method goes through the private post, which builds a new
 * AccessoryService for one end point. That service gets an HTTP listener forwarding success and
 * failure to two lambdas, then posts the payload as JSON. None of the three requests sends a body.
 * Enum values in an answer are matched by exact name.
 */
package io.mpos.core.common.obfuscated

import io.mpos.accessories.AccessoryType
import io.mpos.accessories.AccessoryUpdateRequirement
import io.mpos.accessories.AccessoryUpdateRequirementComponent
import io.mpos.accessories.AccessoryUpdateRequirementStatus
import io.mpos.accessories.payment.PaymentAccessory
import io.mpos.errors.MposError
import io.mpos.platform.DeviceInformation
import io.mpos.provider.Provider
import io.mpos.provider.ProviderOptions
import io.mpos.shared.cache.WhitelistCache
import io.mpos.shared.provider.WhitelistAccessory
import io.mpos.shared.provider.configuration.Configuration

/**
 * Provisioning and updates through the backend's accessory end points.
 */
class OnlineAccessoryProcessor(
    private val configuration: Configuration,
    private val whitelistCache: WhitelistCache,
    private val deviceInformation: DeviceInformation,
    private val serviceConfig: ServiceConfig,
    private val httpServiceWrapper: HttpServiceWrapper,
    private val provider: Provider,
    private val providerOptions: ProviderOptions
) : AccessoryProcessor2 {

    /** A whitelist entry as the backend sends it. */
    class WhitelistEntryDTO(var serialNumber: String? = null, var type: String? = null, var status: String? = null)

    /** An update requirement as the backend sends it. */
    class UpdateRequirementDTO(var status: String? = null, var components: List<String> = emptyList())

    /**
     * Inner class so that it can pass the processor's deviceInformation, serviceConfig,
     * providerOptions and httpServiceWrapper to BaseHttpService; one instance serves one request.
     */
    private inner class AccessoryService(endPoint: String, listener: HttpServiceListener<*>) :
        BaseHttpService(deviceInformation, serviceConfig, providerOptions, httpServiceWrapper) {
        init {
            // Set before post is reachable, so createServiceUrl works from this end point.
            setEndPoint(endPoint)
            httpServiceListener = listener
        }

        /**
         * Posts the payload as JSON to the service URL and reads the answer as responseType; the
         * result goes to the listener set in init.
         */
        fun <T> post(payload: Any?, responseType: Class<T>) = postJson(createServiceUrl(), payload, responseType)
    }

    /**
     * The type parameter ties the response class to the success lambda's argument, so provision
     * gets an array of WhitelistEntryDTO and checkUpdate gets an UpdateRequirementDTO.
     */
    private fun <T> post(endPoint: String, payload: Any?, responseType: Class<T>, success: (T?) -> Unit, failure: (MposError) -> Unit) =
        AccessoryService(endPoint, object : HttpServiceListener<T> {
            override fun onHTTPServiceSuccess(service: HttpService?, response: T?) = success(response)

            override fun onHTTPServiceFailure(service: HttpService?, error: MposError) = failure(error)
        }).post(payload, responseType)

    /**
     * Null when the accessory has no details; the string template then writes the word null into
     * the path, as in accessories/null/whitelist.
     */
    private fun serial(accessory: PaymentAccessory) = accessory.accessoryDetails?.serialNumber

    /**
     * A null answer becomes an empty set. toSet merges entries that are equal under
     * WhitelistAccessory's equals.
     */
    override fun provision(accessory: PaymentAccessory, listener: AccessoryProvisionListener) =
        post("accessories/${serial(accessory)}/whitelist", null, Array<WhitelistEntryDTO>::class.java, { entries ->
            listener.success(accessory, entries.orEmpty().map {
                // An entry's type string must equal an AccessoryType name exactly, case included;
                // a missing or unmatched type gives a null type rather than a failure.
                WhitelistAccessory(it.serialNumber, AccessoryType.values().firstOrNull { type -> type.name == it.type }, it.status)
            }.toSet())
        }) { listener.failure(accessory, it) }

    /**
     * A missing or unknown status becomes UNKNOWN. Component names with no matching enum value are
     * dropped. For example, with components ["X", "Y"] where only X is a component name, the set
     * is {X}.
     */
    override fun checkUpdate(accessory: PaymentAccessory, callback: ResultCallback<AccessoryUpdateRequirement>) =
        post("accessories/${serial(accessory)}/update-check", null, UpdateRequirementDTO::class.java, { dto ->
            callback.onSuccess(AccessoryUpdateRequirement(
                AccessoryUpdateRequirementStatus.values().firstOrNull { it.name == dto?.status } ?: AccessoryUpdateRequirementStatus.UNKNOWN,
                dto?.components.orEmpty().mapNotNull { name -> AccessoryUpdateRequirementComponent.values().firstOrNull { it.name == name } }.toSet()))
        }, callback::onFailure)

    /**
     * The answer body is read as Any and discarded; success always reports null.
     */
    override fun update(accessory: PaymentAccessory, callback: ResultCallback<Void>) =
        post("accessories/${serial(accessory)}/update", null, Any::class.java, { callback.onSuccess(null) }, callback::onFailure)
}

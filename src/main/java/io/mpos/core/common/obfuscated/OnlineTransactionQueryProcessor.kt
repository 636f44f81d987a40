/*
 * Reads transactions from the backend and asks it to email a customer receipt, through
 * transactionServiceFactory's get and post. Answered transaction DTOs are converted into
 * Transactions by dtoConversionHelper. Every listener call passes back the request's own
 * arguments, so a caller running several requests can tell which answer belongs to which.
 */
package io.mpos.core.common.obfuscated

import io.mpos.errors.MposError
import io.mpos.provider.Provider
import io.mpos.shared.processors.sydatra.services.response.DTOConversionHelper
import io.mpos.shared.processors.sydatra.services.response.dto.BackendSendReceiptServicePayloadDTO
import io.mpos.shared.processors.sydatra.services.response.dto.BackendTransactionDTO
import io.mpos.shared.processors.sydatra.services.response.dto.BackendTransactionInBodyServicesResponseDTO
import io.mpos.transactionprovider.FilterParameters

/**
 * Reads transactions from the backend and has it email customer receipts.
 */
class OnlineTransactionQueryProcessor(
    private val provider: Provider,
    private val transactionServiceFactory: TransactionServiceFactory,
    private val dtoConversionHelper: DTOConversionHelper
) : TransactionQueryProcessor {

    /**
     * The email address travels in the body. The answer body is ignored, and only the transport's
     * outcome decides between success and failure.
     */
    override fun sendCustomerReceipt(transactionIdentifier: String, customerEmail: String, listener: CustomerReceiptListener) =
        transactionServiceFactory.post("transactions/$transactionIdentifier/receipts/email", BackendSendReceiptServicePayloadDTO(customerEmail),
            Any::class.java, object : HttpServiceListener<Any> {
                override fun onHTTPServiceSuccess(service: HttpService?, response: Any?) = listener.success(transactionIdentifier)

                override fun onHTTPServiceFailure(service: HttpService?, error: MposError) = listener.failure(transactionIdentifier, error)
            })

    /**
     * GETs transactions/{id}. A null response becomes an empty response DTO before conversion; the
     * listener's third argument is always null.
     */
    override fun lookupWithTransactionIdentifier(transactionIdentifier: String, accessorySerialNumber: String?, listener: TransactionLookupListener) =
        transactionServiceFactory.get("transactions/$transactionIdentifier", BackendTransactionInBodyServicesResponseDTO::class.java,
            object : HttpServiceListener<BackendTransactionInBodyServicesResponseDTO> {
                override fun onHTTPServiceSuccess(service: HttpService?, response: BackendTransactionInBodyServicesResponseDTO?) =
                    listener.success(transactionIdentifier, dtoConversionHelper.createTransactionFromBackendTransactionDTO((response ?: BackendTransactionInBodyServicesResponseDTO()).data), null)

                override fun onHTTPServiceFailure(service: HttpService?, error: MposError) = listener.failure(transactionIdentifier, error)
            })

    /**
     * Offset 20, limit 10 and withReceipt true give
     * "transactions?offset=20&limit=10&receipts=true". The answer is a bare array of transaction
     * DTOs, and a null array becomes an empty list.
     */
    override fun query(filterParameters: FilterParameters, withReceipt: Boolean, offset: Int, limit: Int, listener: TransactionQueryListener) =
        transactionServiceFactory.get("transactions?offset=$offset&limit=$limit&receipts=$withReceipt", Array<BackendTransactionDTO>::class.java,
            object : HttpServiceListener<Array<BackendTransactionDTO>> {
                override fun onHTTPServiceSuccess(service: HttpService?, response: Array<BackendTransactionDTO>?) =
                    listener.success(filterParameters, withReceipt, offset, limit, response.orEmpty().map(dtoConversionHelper::createTransactionFromBackendTransactionDTO))

                override fun onHTTPServiceFailure(service: HttpService?, error: MposError) =
                    listener.failure(filterParameters, withReceipt, offset, limit, error)
            })
}

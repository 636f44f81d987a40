package io.mpos.shared.processors.sydatra.services.response.dto

/**
 * A backend response whose body carries one transaction.
 */
data class BackendTransactionInBodyServicesResponseDTO(var data: BackendTransactionDTO = BackendTransactionDTO())

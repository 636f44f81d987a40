package io.mpos.shared.processors.sydatra.services.response.dto

/**
 * The metrics body posted to the backend.
 */
class BackendMetricsDTO

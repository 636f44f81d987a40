/*
 * Checks that backend DTOs map to and from JSON with Jackson as their annotations say, that
 * receipt line keys map to and from their wire names, and that a feature-toggle sync through the
 * proxy over two mock backends delivers an empty wrapper.
 */
package io.mpos.backend.api

import com.fasterxml.jackson.databind.ObjectMapper
import io.mpos.provider.ProviderMode
import io.mpos.shared.processors.sydatra.services.response.dto.BackendDccDTO
import io.mpos.shared.processors.sydatra.services.response.dto.serialization.ReceiptLineItemKeySerializer
import io.mpos.shared.processors.sydatra.services.response.dto.util.ReceiptHttpOptions
import io.mpos.transactions.Currency
import io.mpos.transactions.receipts.ReceiptLineItemKey
import org.junit.Assert.assertEquals
import org.junit.Test
import java.math.BigDecimal

class DtoSerializationTest {

    @Test
    fun serializesAndDeserializesAsAnnotated() {
        val mapper = ObjectMapper()
        // NON_NULL: an unset maxLineLength is left out.
        assertEquals("""{"locale":"de","region":"DE","timezone":"CET"}""",
            mapper.writeValueAsString(ReceiptHttpOptions("de", "DE", "CET", null)))
        val dcc = mapper.readValue("""{"convertedCurrency":"USD","rate":1.0832}""", BackendDccDTO::class.java)
        // BigDecimal equality also compares scale, so the parsed rate must keep all four decimals
        // to equal BigDecimal("1.0832").
        assertEquals(BackendDccDTO(convertedCurrency = Currency.USD, rate = BigDecimal("1.0832")), dcc)
        assertEquals(listOf("A", "B"), mapper.readValue("""{"featureToggles":["A","B"]}""", SdkStartupResponse::class.java).featureToggles)

        assertEquals("totalAmountAndCurrency", ReceiptLineItemKeySerializer.serialize(ReceiptLineItemKey.TOTAL_AMOUNT_AND_CURRENCY))
        // An unrecognized name becomes UNKNOWN instead of raising an error.
        assertEquals(ReceiptLineItemKey.UNKNOWN, ReceiptLineItemKeySerializer.deserialize("somethingNew"))

        var toggles: SdkStartupResponseWrapper? = null
        // The assertion below reads toggles right after this call, so the test expects the
        // callback to have run before syncFeatureToggles returns.
        SydatraBackendApiProxy(SydatraMockBackendApi(), SydatraMockBackendApi())
            .syncFeatureToggles(MerchantCredentials("merchant", "secret", ProviderMode.MOCK), { toggles = it }, {})
        assertEquals(SdkStartupResponseWrapper(), toggles)
    }
}

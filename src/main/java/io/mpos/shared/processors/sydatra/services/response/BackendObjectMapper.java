package io.mpos.shared.processors.sydatra.services.response;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The JSON mapper for backend bodies: fields the SDK does not know are ignored, null fields are
 * not written.
 */
public class BackendObjectMapper extends ObjectMapper {

    public BackendObjectMapper() {
        // Without this, any field the backend adds that the SDK does not know would make parsing
        // throw.
        configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // Null properties are left out of written bodies instead of being sent as explicit nulls.
        setSerializationInclusion(JsonInclude.Include.NON_NULL);
    }
}

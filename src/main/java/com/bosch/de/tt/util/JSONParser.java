package com.bosch.de.tt.util;

import com.bosch.de.tt.exception.JsonPaserException;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Turns the model objects into the JSON text that the app receives. Values never set are left out.
 */
public class JSONParser {

    private static final ObjectMapper MAPPER = new ObjectMapper().setSerializationInclusion(JsonInclude.Include.NON_NULL);

    public static String toJSON(Object object) throws JsonPaserException {
        try {
            return MAPPER.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            throw new JsonPaserException(e);
        }
    }
}

/* Stand-in for the platform's com.ralnoro.commons.rest.representations.util (outside code, not available): called members only. */
package com.ralnoro.commons.rest.representations.util;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.time.Instant;

/** Reads a java.time.Instant from an ISO-8601 instant. */
public class InstantDeserializer extends JsonDeserializer<java.time.Instant> {
    @Override
    public java.time.Instant deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        String text = p.getValueAsString();
        if (text == null || text.isEmpty()) {
            return null;
        }
        Instant instant = Instant.parse(text);
        return instant;
    }
}

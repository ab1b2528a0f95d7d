/* Stand-in for the platform's com.ralnoro.commons.rest.representations.util (outside code, not available): called members only. */
package com.ralnoro.commons.rest.representations.util;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.time.Instant;

/** Reads a java.util.Date from an ISO-8601 instant. */
public class DateDeserializer extends JsonDeserializer<java.util.Date> {
    @Override
    public java.util.Date deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        String text = p.getValueAsString();
        if (text == null || text.isEmpty()) {
            return null;
        }
        Instant instant = Instant.parse(text);
        return java.util.Date.from(instant);
    }
}

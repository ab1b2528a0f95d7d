/* Stand-in for the platform's com.ralnoro.commons.rest.representations.util (outside code, not available): called members only. */
package com.ralnoro.commons.rest.representations.util;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.time.format.DateTimeFormatter;

/** Writes a java.time.Instant as an ISO-8601 instant. */
public class InstantSerializer extends JsonSerializer<java.time.Instant> {
    @Override
    public void serialize(java.time.Instant value, JsonGenerator gen, SerializerProvider provider) throws IOException {
        gen.writeString(DateTimeFormatter.ISO_INSTANT.format(value));
    }
}

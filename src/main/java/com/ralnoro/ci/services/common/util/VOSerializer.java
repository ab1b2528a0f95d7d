package com.ralnoro.ci.services.common.util;

import java.io.IOException;
import java.util.Collection;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

/**
 * Writes a value of a field typed Object with its class, so that {@link VODeSerializer} reads it back as the same
 * type: {"type": class name, "value": value}; a collection as an array of such values.
 */
public class VOSerializer extends JsonSerializer<Object> {

    @Override
    public void serialize(Object value, JsonGenerator gen, SerializerProvider provider) throws IOException {
        if (value instanceof Collection) {
            gen.writeStartArray();
            for (Object item : (Collection<?>) value) {
                if (item == null)
                    gen.writeNull();
                else
                    serialize(item, gen, provider);
            }
            gen.writeEndArray();
            return;
        }
        gen.writeStartObject();
        gen.writeStringField("type", value.getClass().getName());
        gen.writeFieldName("value");
        provider.defaultSerializeValue(value, gen);
        gen.writeEndObject();
    }
}

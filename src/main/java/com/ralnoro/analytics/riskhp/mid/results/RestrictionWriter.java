package com.ralnoro.analytics.riskhp.mid.results;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

/**
 * Custom serializer for Restriction objects. This allows completely control of the JSON
 * representation of the object.
 *
 */
class RestrictionWriter extends JsonSerializer<Restriction> {

    // @formatter:off
    /**
     * Serialize restriction to JSON
     * {
     *   "type": "restriction",
     *   "id": "50001",
     *   "include": true
     * }
     *
     * @param restriction Restriction object
     * @param jsonGenerator JSON generator
     * @param serializerProvider unused
     * @throws IOException on error
     */
    // @formatter:on
    @Override
    public void serialize(Restriction restriction, JsonGenerator jsonGenerator,
                    SerializerProvider serializerProvider) throws IOException {
            // All three fields are always written; nothing is skipped when empty.
            jsonGenerator.writeStartObject();
            // The type is the restriction's own string, not an item type name as in the other
            // writers.
            jsonGenerator.writeStringField("type", restriction.getType());
            jsonGenerator.writeStringField("id", restriction.getId());
            // Include is always written, so readers can rely on the field being present.
            jsonGenerator.writeBooleanField("include", restriction.getInclude());
            jsonGenerator.writeEndObject();
    }
}

/*
 * Jackson serializer that writes an ExternalLink as one JSON object holding a type tag, label,
 * baseUrl and a parms array.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import com.ralnoro.analytics.riskhp.mid.beans.ItemType;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

class ExternalLinkWriter extends JsonSerializer<ExternalLink> {

    @Override
    public void serialize(ExternalLink externalLink, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
        jsonGenerator.writeStartObject();
        // Tags the object with the externalLink item type, which the ExternalLink fields
        // themselves do not carry.
        jsonGenerator.writeStringField("type", ItemType.externalLink.toString());
        jsonGenerator.writeStringField("label", externalLink.getLabel());
        jsonGenerator.writeStringField("baseUrl", externalLink.getBaseUrl());
        // The parms array is always written, so a null list comes out as an empty array.
        jsonGenerator.writeArrayFieldStart("parms");
        if (externalLink.getParms() != null) {
            for(ExternalLinkParm parm:externalLink.getParms()) {
                // Each parm goes through whatever serializer Jackson resolves for
                // ExternalLinkParm.
                jsonGenerator.writeObject(parm);
            }
        }
        jsonGenerator.writeEndArray();
        jsonGenerator.writeEndObject();
    }
}

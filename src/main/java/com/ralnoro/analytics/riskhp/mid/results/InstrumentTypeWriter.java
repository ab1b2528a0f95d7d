/*
 * Writes an InstrumentType as a JSON object with its name, its label and an array of instrument
 * variable names. The label is written even when null, and the array always appears.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import java.io.IOException;
import java.util.List;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

/**
 * Serialization facility for InstrumentType objects
 */
class InstrumentTypeWriter extends JsonSerializer<InstrumentType> {
    @Override
    public void serialize(InstrumentType instrumentType, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
    	
        jsonGenerator.writeStartObject();
        jsonGenerator.writeStringField("name", instrumentType.getName());

        // Always write out label, even if null
        jsonGenerator.writeStringField("label", instrumentType.getLabel());
        
        // instrumentVariables
        jsonGenerator.writeArrayFieldStart("instrumentVariables");
        List<String> instrumentVariables = instrumentType.getInstrumentVariables();
        // Writing the array start and end outside this check means a null list still produces
        // "instrumentVariables":[].
        if (instrumentVariables != null) {
	        for (String instrumentVariable : instrumentVariables) {
	            // Names are written exactly as stored, with no id encoding as in HierarchyWriter.
	            jsonGenerator.writeString(instrumentVariable);
	        }
        }
        jsonGenerator.writeEndArray();

        jsonGenerator.writeEndObject();
    }
}

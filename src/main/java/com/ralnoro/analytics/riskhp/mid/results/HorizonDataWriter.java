/*
 * Writes a HorizonData as a JSON object whose only possible field is "outputVariables". The
 * summary statistics are not written.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import java.io.IOException;
import java.util.Map;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

/**
 * Serialization facility for HorizonData objects
 */
class HorizonDataWriter extends JsonSerializer<HorizonData> {
	@Override
    public void serialize(HorizonData horizonData, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
		jsonGenerator.writeStartObject();
		
		// Write out the output variable data map
		Map<String, Object> outvarDataMap = horizonData.getOutvarDataMap();
		// A null map produces an empty object {}. A map that is present is serialized by the
		// generator's object codec under "outputVariables".
		if (outvarDataMap != null) {
			jsonGenerator.writeObjectField("outputVariables", outvarDataMap);
		}
        
        jsonGenerator.writeEndObject();
	}
}

/*
 * Writes an OutvarData as a JSON object whose only field is the statistic data map, under
 * "statistics". The raw statistic arrays are not written.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import java.io.IOException;
import java.util.Map;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

/**
 * Serialization facility for OutvarData objects
 */
class OutvarDataWriter extends JsonSerializer<OutvarData> {
	@Override
    public void serialize(OutvarData outvarData, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
		jsonGenerator.writeStartObject();
		
		Map<String, Object> statisticDataMap = outvarData.getStatisticDataMap();
        // A null map produces an empty object {}. The map's values are serialized by the
        // generator's object codec.
        if (statisticDataMap != null)
        	jsonGenerator.writeObjectField("statistics", statisticDataMap);
        
        jsonGenerator.writeEndObject();
	}
}

/*
 * Jackson serializer for ResultSetData that writes an object with optional "horizons" and
 * "scenarios" fields taken from the two string-keyed maps. The MTM data and the integer-keyed
 * scenario map are not written.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import java.io.IOException;
import java.util.Map;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

class ResultSetDataWriter extends JsonSerializer<ResultSetData> {
	@Override
	public void serialize(ResultSetData resultSetData, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
		jsonGenerator.writeStartObject();

		Map<String, Object> horizonDataMap = resultSetData.getHorizonDataMap();
		// A null map drops the field entirely, so two null maps give {}; an empty but non-null map
		// is written as an empty object.
		if (horizonDataMap != null) {
			jsonGenerator.writeObjectField("horizons", horizonDataMap);
		}

		Map<String, Object> scenarioDataMap = resultSetData.getScenarioDataMap();
		if (scenarioDataMap != null) {
			jsonGenerator.writeObjectField("scenarios", scenarioDataMap);
		}

		jsonGenerator.writeEndObject();
	}
}

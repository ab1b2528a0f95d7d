/*
 * Writes a ScenarioData as a JSON object with up to two members, cacheCounts and horizons. Each
 * member is a map serialized through the generator's codec. A null map omits its key, so two null
 * maps produce an empty object.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import java.io.IOException;
import java.util.Map;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

/**
 * Renders scenario data for a scenario horizon as JSON
 */
class ScenarioDataWriter extends JsonSerializer<ScenarioData> {
    @Override
    public void serialize(ScenarioData scenarioData, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
        jsonGenerator.writeStartObject();
        Map<String, Object> cacheCountsMap = scenarioData.getCacheCountsMap();
        if (cacheCountsMap!=null) {
            jsonGenerator.writeObjectField("cacheCounts", cacheCountsMap);
        }

        Map<String, Object> horizonDataMap = scenarioData.getHorizonDataMap();
        if (horizonDataMap!=null) {
            jsonGenerator.writeObjectField("horizons", horizonDataMap);
        }

        jsonGenerator.writeEndObject();
    }
}

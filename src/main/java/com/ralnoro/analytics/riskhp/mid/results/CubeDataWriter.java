/*
 * Writes a cube result as one JSON object with up to four fields: statistics, cacheCounts,
 * horizons and resultSets. Each field comes from the matching prepared map and is left out when
 * that map is null; an empty map still yields an empty object.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import java.io.IOException;
import java.util.Map;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

class CubeDataWriter extends JsonSerializer<CubeData> {

	@Override
	public void serialize(CubeData cubeData, JsonGenerator g, SerializerProvider serializerProvider) throws IOException {
		g.writeStartObject();
		
		Map<String,Object> statisticDataMap = cubeData.getStatisticDataMap();
		
		if (statisticDataMap != null) {
			// writeObjectField hands the map to the generator's codec, which serializes each
			// nested value according to its own type.
			g.writeObjectField("statistics",  statisticDataMap);
		}
		
		Map<String,Object> cacheCountsMap = cubeData.getCacheCountsMap();
		
		if (cacheCountsMap != null) {
			g.writeObjectField("cacheCounts",  cacheCountsMap);
		}

		Map<String,Object> horizonDataMap = cubeData.getHorizonDataMap();
		if (horizonDataMap != null) {
			g.writeObjectField("horizons", horizonDataMap);
		}
		
		Map<String,Object> resultSetDataMap = cubeData.getResultSetDataMap();
		if (resultSetDataMap != null) {
			g.writeObjectField("resultSets", resultSetDataMap);
		}
						
		g.writeEndObject();
	}



}

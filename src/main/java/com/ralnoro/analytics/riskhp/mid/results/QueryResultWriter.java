/*
 * Serializes a QueryResult as a JSON object holding only its key and its three data maps; index,
 * value and the list-form measures are left out.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import java.io.IOException;
import java.util.Map;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

/**
 * Bound to QueryResult through its JsonSerialize annotation, so Jackson uses it whenever a
 * QueryResult is written.
 */
class QueryResultWriter extends JsonSerializer<QueryResult>
{
	@Override
	public void serialize(QueryResult queryResult, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) 
			throws IOException 
	{
		jsonGenerator.writeStartObject();

		Map<String, Object> key = queryResult.getKey();
		if ( key != null )
		{
			jsonGenerator.writeObjectField("key", key );
		}
		// Benchmark and computed maps are written only when non-empty, while riskCubes appears
		// whenever its map is non-null, even if empty.
		Map<String, Object> benchmarkDataMap = queryResult.getBenchmarkDataMap();
		if ( benchmarkDataMap != null)
		{
			if (benchmarkDataMap.size() > 0)
				jsonGenerator.writeObjectField("benchmarkVariables", benchmarkDataMap );
		}

		Map<String, Object> computedDataMap = queryResult.getComputedDataMap();
		if ( computedDataMap != null)
		{
			if (computedDataMap.size() > 0)
				jsonGenerator.writeObjectField("computedVariables", computedDataMap );
		}
		Map<String, Object> cubeDataMap = queryResult.getCubeDataMap();
		if ( cubeDataMap != null)
		{
			jsonGenerator.writeObjectField("riskCubes", cubeDataMap );
		}
		jsonGenerator.writeEndObject();
	}
}

/*
 * Writes a QueryResults page as a JSON object of name, key array, row counts and a results array
 * whose entries go through QueryResult's own serializer.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

class QueryResultsWriter extends JsonSerializer<QueryResults>
{
	@Override
	public void serialize(QueryResults queryResults, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException 
	{
		jsonGenerator.writeStartObject();
		jsonGenerator.writeStringField("name", queryResults.getName());

		List<Map<String, Object>> key = queryResults.getKey();
		// The key array is always written, empty when the key list is null.
		jsonGenerator.writeArrayFieldStart("key");
		if (key != null)
		{
			for (Map<String, Object> keyEntry : key)
			{
				jsonGenerator.writeObject(keyEntry);
			}																
		}
		jsonGenerator.writeEndArray();						

		jsonGenerator.writeNumberField("startRow", queryResults.getStartRow());
		// rows is the length of this page's array while totalRows is the stored overall count; a
		// page of 50 out of 1200 gives rows 50 and totalRows 1200. The array must be non-null
		// here.
		jsonGenerator.writeNumberField("rows", queryResults.getResultRows());
		jsonGenerator.writeNumberField("totalRows", queryResults.getTotalRows());
		jsonGenerator.writeArrayFieldStart("results");
		QueryResult[] results = queryResults.getResults();
		if (results != null) 
		{
			for (int i = 0; i < results.length; i++) 
			{
				QueryResult result = results[i];
				jsonGenerator.writeObject(result); 
			}
		}

		jsonGenerator.writeEndArray();
		jsonGenerator.writeEndObject();
	}
}

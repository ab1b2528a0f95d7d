/*
 * Writes a PortfolioQuery as one JSON object: version, name, the paging numbers start, limit and
 * count, and then a "data" array of row maps. The fields are emitted in that fixed order.
 */
package com.ralnoro.analytics.riskhp.mid.beans;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

/**
 * The PortfolioWriter class represents custom writer class for PortfolioQuery class.
 *
 */
class PortfolioWriter extends JsonSerializer<PortfolioQuery>
{
	@Override
	public void serialize(PortfolioQuery portfolio, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException 
	{
	    jsonGenerator.writeStartObject();
	    
	    jsonGenerator.writeNumberField("version", portfolio.getVersion());
	    jsonGenerator.writeStringField("name", portfolio.getName());
	    
	    jsonGenerator.writeNumberField("start", portfolio.getStart());
	    jsonGenerator.writeNumberField("limit", portfolio.getLimit());
	    jsonGenerator.writeNumberField("count", portfolio.getCount());
	    
	    // Serialize data
	    List<Map<String, Object>> data = portfolio.getData();
	    jsonGenerator.writeArrayFieldStart("data");
	    for(Map<String, Object> dataEntry : data)
	    {
	    	// Each row map is handed to the generator's object writer, which writes its keys and
	    	// values as a nested JSON object.
	    	jsonGenerator.writeObject(dataEntry);
	    }
	    jsonGenerator.writeEndArray();
	    
	    // Closes the object opened at the start; each start call needs its end call, or the output
	    // is left unbalanced.
	    jsonGenerator.writeEndObject();
	}
}

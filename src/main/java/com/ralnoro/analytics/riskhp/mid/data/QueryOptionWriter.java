/*
 * Writes a QueryOption as one JSON object holding its name, then a valueType tag and a value
 * chosen by the option's integer type code: 0 writes a string, -1 an integer and -2 a double.
 */
package com.ralnoro.analytics.riskhp.mid.data;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

/**
 * A class responsible for writing the values of the query options.
 */
class QueryOptionWriter extends JsonSerializer<QueryOption> {

	@Override
	public void serialize(QueryOption queryOption, JsonGenerator jsonGenerator, SerializerProvider serializerProvider)
			throws IOException {

		jsonGenerator.writeStartObject();
		jsonGenerator.writeStringField("name", queryOption.getName());
		// Any other type code writes only the name. The value's runtime class must match its code,
		// or the cast throws ClassCastException.
		switch (queryOption.getType()) {
		case 0:
			jsonGenerator.writeStringField("valueType", "string");
			jsonGenerator.writeStringField("value", (String) queryOption.getValue());
			break;
		case -1:
			jsonGenerator.writeStringField("valueType", "integer");
			jsonGenerator.writeNumberField("value", (Integer) queryOption.getValue());
			break;
		case -2:
			jsonGenerator.writeStringField("valueType", "double");
			jsonGenerator.writeNumberField("value", (Double) queryOption.getValue());
			break;
		}

		jsonGenerator.writeEndObject();
	}
}

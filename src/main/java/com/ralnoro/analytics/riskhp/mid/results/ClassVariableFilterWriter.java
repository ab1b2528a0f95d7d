/*
 * Writes a ClassVariableFilter as a JSON object with its item type, id, includes flag and values,
 * in that order. The values are handed to writeObjectField, so their JSON shape comes from
 * Jackson's normal serialization of whatever getValues returns.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

/**
 * Custom JsonSerializer class for ClassVariableFilter object
 * 
 * Writes the item type, id, includes flag and filter values.
 */
class ClassVariableFilterWriter extends JsonSerializer<ClassVariableFilter> {
	@Override
	public void serialize(ClassVariableFilter filter,
			JsonGenerator jsonGenerator, SerializerProvider serializerProvider)
			throws IOException {
		jsonGenerator.writeStartObject();

		jsonGenerator.writeStringField("type", filter.getItemType().toString());
		jsonGenerator.writeStringField("id", filter.getId());
		jsonGenerator.writeBooleanField("includes", filter.getIncludes());
		jsonGenerator.writeObjectField("values", filter.getValues());

		jsonGenerator.writeEndObject();
	}
}

package com.ralnoro.analytics.riskhp.mid.beans;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

/**
 * Writer for values.
 */
class ValuesWriter extends JsonSerializer<Values> {

	/**
	 * Writes version, type and id in that order, then the info object (field info) if there is one.
	 */
	@Override
	public void serialize(Values values, JsonGenerator jsonGenerator, SerializerProvider serializerProvider)
			throws IOException {

		jsonGenerator.writeStartObject();
		jsonGenerator.writeNumberField("version", values.getVersion());
		jsonGenerator.writeStringField("type", values.getType().toString());
		jsonGenerator.writeStringField("id", values.getId());
		Object info = values.getInfo();
		// info is written only when present, so a null info gives an object with just the three
		// fields.
		if (info != null) {
			jsonGenerator.writeObjectField("info", info);
		}
		jsonGenerator.writeEndObject();
	}
}

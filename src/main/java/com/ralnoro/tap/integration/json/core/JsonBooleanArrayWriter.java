/*
 * Writes a List<Boolean> as a JSON array, handing each element to a new JsonBooleanWriter on the
 * same generator, so null elements go through that writer's checkNull.
 */
package com.ralnoro.tap.integration.json.core;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;

public class JsonBooleanArrayWriter extends JsonArrayWriter<Boolean> {
	public JsonBooleanArrayWriter(JsonGenerator g) {
		super(g);
	}

	@Override
	protected void writeMember(Boolean t, int i) throws JsonGenerationException, IOException {
		JsonBooleanWriter writer = new JsonBooleanWriter(_g);
		writer.writeObject(t);
	}
}

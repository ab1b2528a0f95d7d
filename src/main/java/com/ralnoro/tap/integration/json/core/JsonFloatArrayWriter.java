/*
 * Writes a List<Double> as a JSON array, delegating each element to a new JsonFloatWriter that
 * shares this writer's generator.
 */
package com.ralnoro.tap.integration.json.core;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;

public class JsonFloatArrayWriter extends JsonArrayWriter<Double> {
	public JsonFloatArrayWriter(JsonGenerator g) {
		super(g);
	}

	@Override
	protected void writeMember(Double t, int i) throws JsonGenerationException, IOException {
		JsonFloatWriter writer = new JsonFloatWriter(_g);
		writer.writeObject(t);
	}
}

/*
 * Writes each string member of a JSON array through a JsonStringWriter on the same generator, so a
 * null member is written as JSON null; the index i goes unused.
 */
package com.ralnoro.tap.integration.json.core;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;

/**
 * Write string elements to a JSON array.
 */
public class JsonStringArrayWriter extends JsonArrayWriter<String> {
	public JsonStringArrayWriter(JsonGenerator g) {
		super(g);
	}

	@Override
	protected void writeMember(String t, int i) throws JsonGenerationException, IOException {
		JsonStringWriter writer = new JsonStringWriter(_g);
		writer.writeObject(t);
	}
}

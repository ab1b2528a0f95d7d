/*
 * Writes a List<Long> as a JSON array, passing each element to a fresh JsonIntWriter on the same
 * generator, the counterpart of JsonIntArrayReader.
 */
package com.ralnoro.tap.integration.json.core;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;

public class JsonIntArrayWriter extends JsonArrayWriter<Long> {

	public JsonIntArrayWriter(JsonGenerator g) {
		super(g);
	}

	@Override
	protected void writeMember(Long t, int i) throws JsonGenerationException, IOException {
		JsonIntWriter writer = new JsonIntWriter(_g);
		writer.writeObject(t);
	}

}

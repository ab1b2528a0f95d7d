/*
 * Writes one string to the generator, or JSON null when it is null.
 */
package com.ralnoro.tap.integration.json.core;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;

public class JsonStringWriter extends JsonWriter<String> {
	public JsonStringWriter(JsonGenerator g) {
		super(g);
	}

	@Override
	public void writeObject(String t) throws JsonGenerationException, IOException {
		// checkNull has already written null, so returning here avoids writing a second value.
		if (checkNull(t)) {
			return;
		}
		_g.writeString(t);
	}
}

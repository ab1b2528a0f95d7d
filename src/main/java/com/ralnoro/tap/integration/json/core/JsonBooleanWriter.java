/*
 * Writes one Boolean as a JSON true or false literal unless checkNull reports the value as already
 * handled.
 */
package com.ralnoro.tap.integration.json.core;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;

public class JsonBooleanWriter extends JsonWriter<Boolean> {
	public JsonBooleanWriter(JsonGenerator g) {
		super(g);
	}

	@Override
	public void writeObject(Boolean t) throws JsonGenerationException, IOException {
		if (checkNull(t))
			return;
		_g.writeBoolean(t.booleanValue());
	}
}

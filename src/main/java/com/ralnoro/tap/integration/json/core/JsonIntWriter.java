/*
 * Writes one Long as a JSON integer through the generator's long overload unless checkNull handles
 * the value first.
 */
package com.ralnoro.tap.integration.json.core;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;

public class JsonIntWriter extends JsonWriter<Long> {
	public JsonIntWriter(JsonGenerator g) {
		super(g);
	}

	@Override
	public void writeObject(Long t) throws JsonGenerationException, IOException {
		if (checkNull(t))
			return;
		_g.writeNumber(t.longValue());
	}
}

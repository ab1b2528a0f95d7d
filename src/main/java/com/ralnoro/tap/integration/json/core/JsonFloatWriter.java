/*
 * Writes one Double as a JSON number unless checkNull handles it; infinities and NaN are passed to
 * writeNumber unchanged.
 */
package com.ralnoro.tap.integration.json.core;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;

public class JsonFloatWriter extends JsonWriter<Double> {
	public JsonFloatWriter(JsonGenerator g) {
		super(g);
	}

	@Override
	public void writeObject(Double t) throws JsonGenerationException, IOException {
		if (checkNull(t))
			return;
		_g.writeNumber(t.doubleValue());
	}
}

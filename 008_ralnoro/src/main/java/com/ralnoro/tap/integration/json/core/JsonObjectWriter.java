/*
 * Writes a value as a JSON object by bracketing subclass-written fields with startObject and
 * endObject. writeFieldName emits each key before its value, and checkNull can skip the whole
 * object.
 */
package com.ralnoro.tap.integration.json.core;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;

public abstract class JsonObjectWriter<T> extends JsonWriter<T> {
	public JsonObjectWriter(JsonGenerator g) {
		super(g);
	}

	@Override
	public void writeObject(T t) throws JsonGenerationException, IOException {
		if (checkNull(t))
			return;// nothing to write

		startObject();
		writeFields(t);
		endObject();
	}

	protected void writeFieldName(String fieldname) throws JsonGenerationException, IOException {
		_g.writeFieldName(fieldname);
	}

	protected abstract void writeFields(T t) throws JsonGenerationException, IOException;
}

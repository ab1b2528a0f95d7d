/*
 * Writes one object as a JSON array: startArray, then the subclass's writeFields emits the
 * elements, then endArray, with no output at all when checkNull reports the value as handled.
 */
package com.ralnoro.tap.integration.json.core;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;

public abstract class JsonArrayFromObjectWriter<T> extends JsonWriter<T> {
	public JsonArrayFromObjectWriter(JsonGenerator g) {
		super(g);
	}

	@Override
	public void writeObject(T t) throws JsonGenerationException, IOException {
		if (checkNull(t))
			return;// nothing to write

		startArray();
		writeFields(t);
		endArray();
	}

	protected abstract void writeFields(T t) throws JsonGenerationException, IOException;
}

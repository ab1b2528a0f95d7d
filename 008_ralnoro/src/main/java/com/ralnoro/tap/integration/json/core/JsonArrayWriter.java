/*
 * Writes a list as a JSON array between startArray and endArray, handing each element with its
 * zero-based position to writeMember; checkNull can skip the whole list.
 */
package com.ralnoro.tap.integration.json.core;

import java.io.IOException;
import java.util.List;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;

public abstract class JsonArrayWriter<T> extends JsonWriter<List<T>> {
	public JsonArrayWriter(JsonGenerator g) {
		super(g);
	}

	@Override
	public void writeObject(List<T> list) throws JsonGenerationException, IOException {
		if (checkNull(list))
			return;// nothing to write

		startArray();
		int i = 0;
		for (T t : list) {
			writeMember(t, i++);
		}
		endArray();
	}

	protected abstract void writeMember(T t, int i) throws JsonGenerationException, IOException;
}

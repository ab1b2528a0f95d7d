/*
 * Reads a JSON array by position into one object: createObject builds the target, getFieldValue
 * reads element i and setFieldValue stores it as field i. It stops when a null value is read at
 * the end of the array.
 */
package com.ralnoro.tap.integration.json.core;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;

public abstract class JsonArrayToObjectReader<T, U> extends JsonReader<T> {

	public JsonArrayToObjectReader(JsonParser jp, String path, int leaf) {
		super(jp, path, leaf);
	}

	public JsonArrayToObjectReader(JsonParser jp, String path, String leaf) {
		super(jp, path, leaf);
	}

	public JsonArrayToObjectReader(JsonParser jp, String path) {
		super(jp, path);
	}

	protected abstract T createObject();

	protected abstract U getFieldValue(int i) throws JsonParseException, IOException;

	protected abstract void setFieldValue(T t, int i, U u) throws JsonParseException, IOException;

	@Override
	public T readObject() throws JsonParseException, IOException {
		// A null from startArray returns null before createObject is ever called.
		if (startArray() == null) {
			return null;
		}

		T retVal = createObject();
		int i = 0;
		for (;;) {
			U u = getFieldValue(i);
			if (u == null && JsonArrayToObjectReader.this.isEndArray())
				break;
			// Both calls for an element see the same i, which increments only after storing, so
			// elements 0, 1, 2 go to field slots 0, 1, 2.
			setFieldValue(retVal, i++, u);
		}
		return retVal;
	}
}

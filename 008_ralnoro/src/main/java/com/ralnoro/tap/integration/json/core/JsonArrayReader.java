/*
 * Reads a JSON array into a list by calling the subclass's readMember once per element with a
 * zero-based index. It stops when a member comes back null while the parser sits at the end of the
 * array.
 */
package com.ralnoro.tap.integration.json.core;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;

public abstract class JsonArrayReader<T> extends JsonReader<List<T>> {
	private static final Logger _logger = Logger.getLogger(JsonArrayReader.class);

	public JsonArrayReader(JsonParser jp, String path, int leaf) {
		super(jp, path, leaf);
	}

	public JsonArrayReader(JsonParser jp, String path, String leaf) {
		super(jp, path, leaf);
	}

	public JsonArrayReader(JsonParser jp, String path) {
		super(jp, path);
	}

	@Override
	public List<T> readObject() throws JsonParseException, IOException {
		// When startArray returns null the result is null, not an empty list; an empty array still
		// yields an empty list.
		if (startArray() == null) {
			return null;
		}

		List<T> retVal = new ArrayList<T>();
		int i = 0;
		for (;;) {
			T t = readMember(i++);
			// A null alone does not end the loop; only a null read while isEndArray holds does, so
			// JSON null elements stay in the list as null entries.
			if (t == null && JsonArrayReader.this.isEndArray())
				break;
			retVal.add(t);
		}
		return retVal;
	}

	protected abstract T readMember(int i) throws JsonParseException, IOException;
}

/*
 * Reads a JSON object into a fresh instance from createObject, calling setFieldValue for each
 * field name read until the object closes. skipField lets subclasses pass over a value with a
 * JsonSkipReader.
 */
package com.ralnoro.tap.integration.json.core;

import java.io.IOException;

import org.apache.log4j.Logger;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;

public abstract class JsonObjectReader<T> extends JsonReader<T> {
	private static final Logger _logger = Logger.getLogger(JsonObjectReader.class);

	public JsonObjectReader(JsonParser jp, String path, int leaf) {
		super(jp, path, leaf);
	}

	public JsonObjectReader(JsonParser jp, String path, String leaf) {
		super(jp, path, leaf);
	}

	public JsonObjectReader(JsonParser jp, String path) {
		super(jp, path);
	}

	protected abstract T createObject();

	protected abstract void setFieldValue(T t, String fieldName) throws JsonParseException, IOException;

	@Override
	public T readObject() throws JsonParseException, IOException {
		if (startObject() == null) {
			return null;
		}

		T retVal = createObject();
		for (;;) {
			// The loop itself reads only names and checks for the closing brace; setFieldValue is
			// relied on to read each field's value.
			String fieldName = fieldName(null);

			if (fieldName != null)
				setFieldValue(retVal, fieldName);
			else if (isEndObject()) {
				return retVal;
			}
		}
	}

	/**
	 * Consumes the current field's value through a JsonSkipReader on the shared parser, passing
	 * the field name along with the path.
	 */
	protected void skipField(String fieldName) throws JsonParseException, IOException {
		JsonSkipReader reader = new JsonSkipReader(_jp, _path, fieldName);
		reader.readObject();
	}
}

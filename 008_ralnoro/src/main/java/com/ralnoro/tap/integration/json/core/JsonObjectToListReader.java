/*
 * Reads a JSON object into a list of field values. Each field goes to readField, and the result is
 * appended unless readField set _ignore during that call.
 */
package com.ralnoro.tap.integration.json.core;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;

public abstract class JsonObjectToListReader<T> extends JsonObjectReader<List<T>> {

	/**
	 * Reset to false before every readField call, so a subclass must set it again for each field
	 * it wants dropped.
	 */
	protected boolean _ignore;

	public JsonObjectToListReader(JsonParser jp, String path, int leaf) {
		super(jp, path, leaf);
	}

	public JsonObjectToListReader(JsonParser jp, String path, String leaf) {
		super(jp, path, leaf);
	}

	public JsonObjectToListReader(JsonParser jp, String path) {
		super(jp, path);
	}

	@Override
	protected List<T> createObject() {
		return new ArrayList<T>();
	}

	@Override
	protected void setFieldValue(List<T> list, String fieldName) throws JsonParseException, IOException {
		_ignore = false;
		T t = readField(fieldName);
		if (t == null && isEndObject())
			return;
		if (!_ignore) {
			list.add(t);
		}
	}

	protected abstract T readField(String fieldName) throws JsonParseException, IOException;
}

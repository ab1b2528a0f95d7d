/*
 * Writes a list as one JSON object: each element, in list order, becomes a field named by
 * getFieldName whose value is written by writeField.
 */
package com.ralnoro.tap.integration.json.core;

import java.io.IOException;
import java.util.List;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;

public abstract class JsonObjectFromListWriter<T> extends JsonObjectWriter<List<T>> {
	public JsonObjectFromListWriter(JsonGenerator g) {
		super(g);
	}

	@Override
	protected void writeFields(List<T> list) throws JsonGenerationException, IOException {
		// Duplicate names from getFieldName are written as duplicate keys; nothing here checks
		// them.
		for (T t : list) {
			String fieldname = getFieldName(t);
			writeFieldName(fieldname);
			writeField(t);
		}
	}

	protected abstract String getFieldName(T t);

	protected abstract void writeField(T t) throws JsonGenerationException, IOException;
}

package com.ralnoro.tap.integration.json.core;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;

/**
 * Base JSON writer from which all JSON writers are derived. A null
 * object is written as a JSON null.
 */
public abstract class JsonWriter<T> {
	protected final JsonGenerator _g;

	public JsonWriter(JsonGenerator g) {
		_g = g;
	}

	protected void startObject() throws JsonGenerationException, IOException {
		_g.writeStartObject();
	}

	protected void startArray() throws JsonGenerationException, IOException {
		_g.writeStartArray();
	}

	protected void endObject() throws JsonGenerationException, IOException {
		_g.writeEndObject();
	}

	protected void endArray() throws JsonGenerationException, IOException {
		_g.writeEndArray();
	}

	/**
	 * Convenience method to check for null objects within an array or
	 * object writeObject() context. A null object is written as null.
	 * 
	 * @param object
	 * @return true if the object is null. Ex: { "xxx", null, "yyyy" }
	 * @throws JsonGenerationException
	 * @throws IOException
	 */
	protected boolean checkNull(Object object) throws JsonGenerationException, IOException {
		if (object == null) {
			_g.writeNull();
			return true;
		}
		return false;
	}
	
	public abstract void writeObject(T t) throws JsonGenerationException, IOException;

}

/*
 * Reads a JSON array of booleans into a List<Boolean>, with one JsonBooleanReader per element on
 * this reader's parser and path.
 */
package com.ralnoro.tap.integration.json.core;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;

public class JsonBooleanArrayReader extends JsonArrayReader<Boolean> {
	public JsonBooleanArrayReader(JsonParser jp, String path, int leaf) {
		super(jp, path, leaf);
	}

	public JsonBooleanArrayReader(JsonParser jp, String path, String leaf) {
		super(jp, path, leaf);
	}

	public JsonBooleanArrayReader(JsonParser jp, String path) {
		super(jp, path);
	}

	@Override
	protected Boolean readMember(int i) throws JsonParseException, IOException {
		// Each new reader shares the parser, so every call consumes the next token of the same
		// stream.
		JsonBooleanReader reader = new JsonBooleanReader(_jp, _path);
		return reader.readObject();
	}
}

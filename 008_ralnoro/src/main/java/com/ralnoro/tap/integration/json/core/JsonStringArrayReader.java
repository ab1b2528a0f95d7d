/*
 * Reads a JSON array whose members are strings. Each member is handed to a JsonStringReader on the
 * same parser, so each call reads exactly one token from the shared stream.
 */
package com.ralnoro.tap.integration.json.core;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;

/**
 * Read string elements in a JSON array.
 */
public class JsonStringArrayReader extends JsonArrayReader<String> {
	public JsonStringArrayReader(JsonParser jp, String path, int leaf) {
		super(jp, path, leaf);
	}

	public JsonStringArrayReader(JsonParser jp, String path, String leaf) {
		super(jp, path, leaf);
	}
	
	public JsonStringArrayReader(JsonParser jp, String path) {
		super(jp, path);
	}

	@Override
	protected String readMember(int i) throws JsonParseException, IOException {
		// The index i is not added to the path, so an error on any member reports the array's own
		// path.
		JsonStringReader reader = new JsonStringReader(_jp, _path);
		return reader.readObject();
	}

}

/*
 * Reads a JSON array of integers into a List<Long>, each element parsed by its own JsonIntReader
 * on the shared parser; a fractional element raises INTEGER_EXPECTED and stops the read.
 */
package com.ralnoro.tap.integration.json.core;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;

public class JsonIntArrayReader extends JsonArrayReader<Long> {

	public JsonIntArrayReader(JsonParser jp, String path, int leaf) {
		super(jp, path, leaf);
	}

	public JsonIntArrayReader(JsonParser jp, String path, String leaf) {
		super(jp, path, leaf);
	}

	public JsonIntArrayReader(JsonParser jp, String path) {
		super(jp, path);
	}

	@Override
	protected Long readMember(int i) throws JsonParseException, IOException {
		JsonIntReader reader = new JsonIntReader(_jp, _path);
		return reader.readObject();
	}
}

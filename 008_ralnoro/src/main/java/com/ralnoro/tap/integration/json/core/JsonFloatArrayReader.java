/*
 * Reads a JSON array of numbers into a List<Double>, with one JsonFloatReader per element, so
 * elements may be integers or the special strings that reader accepts.
 */
package com.ralnoro.tap.integration.json.core;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;

public class JsonFloatArrayReader extends JsonArrayReader<Double> {
	public JsonFloatArrayReader(JsonParser jp, String path, int leaf) {
		super(jp, path, leaf);
	}

	public JsonFloatArrayReader(JsonParser jp, String path, String leaf) {
		super(jp, path, leaf);
	}

	public JsonFloatArrayReader(JsonParser jp, String path) {
		super(jp, path);
	}

	@Override
	protected Double readMember(int i) throws JsonParseException, IOException {
		JsonFloatReader reader = new JsonFloatReader(_jp, _path);
		return reader.readObject();
	}
}

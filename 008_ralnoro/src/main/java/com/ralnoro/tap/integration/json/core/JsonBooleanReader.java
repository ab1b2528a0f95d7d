/*
 * Reads one JSON boolean token. True and false become Boolean values, and a null token or a
 * closing bracket becomes null; any other token raises a BOOLEAN_EXPECTED parse error carrying the
 * path and token text.
 */
package com.ralnoro.tap.integration.json.core;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class JsonBooleanReader extends JsonReader<Boolean> {
	public JsonBooleanReader(JsonParser jp, String path) {
		super(jp, path);
	}

	public JsonBooleanReader(JsonParser jp, String path, String leaf) {
		super(jp, path, leaf);
	}

	public JsonBooleanReader(JsonParser jp, String path, int leaf) {
		super(jp, path, leaf);
	}

	@Override
	public Boolean readObject() throws JsonParseException, IOException {
		JsonToken token = advance("boolean");
		// Returning null at a closing bracket is what lets JsonArrayReader detect the end of an
		// array through its null-and-isEndArray check.
		if (JsonToken.VALUE_NULL.equals(token) || isEndArray() || isEndObject())
			return null;
		else if (JsonToken.VALUE_FALSE.equals(token))
			return false;
		else if (JsonToken.VALUE_TRUE.equals(token))
			return true;
		else
			throw new SASDSJsonParseException(_jp, SASDSJsonParseException.ErrorCode.BOOLEAN_EXPECTED, _path, _jp.getText(),
					"boolean");
	}
}

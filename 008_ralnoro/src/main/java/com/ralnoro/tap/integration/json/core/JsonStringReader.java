/*
 * Reads one JSON string value by moving the shared parser one token forward. It returns the text,
 * returns null for an absent value, or throws SASDSJsonParseException carrying this reader's path.
 */
package com.ralnoro.tap.integration.json.core;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class JsonStringReader extends JsonReader<String> {
	public JsonStringReader(JsonParser jp, String path) {
		super(jp, path);
	}

	public JsonStringReader(JsonParser jp, String path, String leaf) {
		super(jp, path, leaf);
	}

	public JsonStringReader(JsonParser jp, String path, int leaf) {
		super(jp, path, leaf);
	}

	@Override
	public String readObject() throws JsonParseException, IOException {
		JsonToken token = advance("string");
		// isEndArray and isEndObject test the token just advanced to, so a closing ] or } also
		// yields null; that bracket is then already consumed.
		if (JsonToken.VALUE_NULL.equals(token) || isEndArray() || isEndObject()) {
			// This addresses the case where fields are omitted instead of being represented by an explicit null.
			return null;
		}
		if (JsonToken.VALUE_STRING.equals(token)) {
			return _jp.getText();
		}
		// Any other token, such as a number or START_OBJECT, fails with STRING_EXPECTED and that
		// token's text.
		throw new SASDSJsonParseException(_jp, SASDSJsonParseException.ErrorCode.STRING_EXPECTED, _path, _jp.getText(), "string");
	}
}

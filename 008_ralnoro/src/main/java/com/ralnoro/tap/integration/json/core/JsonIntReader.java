/*
 * Reads one JSON integer token as a Long. A null token or closing bracket gives null; any other
 * token, including a float such as 1.0 or a numeric string, raises an INTEGER_EXPECTED parse
 * error.
 */
package com.ralnoro.tap.integration.json.core;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class JsonIntReader extends JsonReader<Long> {
	public JsonIntReader(JsonParser jp, String path) {
		super(jp, path);
	}

	public JsonIntReader(JsonParser jp, String path, String leaf) {
		super(jp, path, leaf);
	}

	public JsonIntReader(JsonParser jp, String path, int leaf) {
		super(jp, path, leaf);
	}

	@Override
	public Long readObject() throws JsonParseException, IOException {
		JsonToken token = advance("integer");
		if (JsonToken.VALUE_NULL.equals(token) || isEndArray() || isEndObject())
			return null;
		else if (JsonToken.VALUE_NUMBER_INT.equals(token))
			return _jp.getLongValue();
		else
			throw new SASDSJsonParseException(_jp, SASDSJsonParseException.ErrorCode.INTEGER_EXPECTED, _path, _jp.getText(),
					"integer");
	}
}

/*
 * Reads one JSON number as a Double, accepting float and integer tokens alike, plus three exact
 * strings for the infinities and NaN, which plain JSON numbers cannot express. A null token or
 * closing bracket yields null; anything else yields a FLOAT_EXPECTED error.
 */
package com.ralnoro.tap.integration.json.core;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class JsonFloatReader extends JsonReader<Double> {
	/**
	 * These spellings match exactly and case-sensitively, so "infinity" or "+Infinity" is
	 * rejected.
	 */
	private static final String POSITIVE_INFINITY = "Infinity";
	private static final String NEGATIVE_INFINITY = "-Infinity";
	private static final String NAN = "NaN";

	public JsonFloatReader(JsonParser jp, String path) {
		super(jp, path);
	}

	public JsonFloatReader(JsonParser jp, String path, String leaf) {
		super(jp, path, leaf);
	}

	public JsonFloatReader(JsonParser jp, String path, int leaf) {
		super(jp, path, leaf);
	}

	@Override
	public Double readObject() throws JsonParseException, IOException {
		JsonToken token = advance("decimal");
		if (JsonToken.VALUE_NULL.equals(token) || isEndArray() || isEndObject())
			return null;
		else if (JsonToken.VALUE_NUMBER_FLOAT.equals(token))
			return _jp.getDoubleValue();
		else if (JsonToken.VALUE_NUMBER_INT.equals(token))
			return _jp.getDoubleValue();
		else if (JsonToken.VALUE_STRING.equals(token)) {
			String val = _jp.getText();
			if (POSITIVE_INFINITY.equals(val))
				return Double.POSITIVE_INFINITY;
			else if (NEGATIVE_INFINITY.equals(val))
				return Double.NEGATIVE_INFINITY;
			else if (NAN.equals(val))
				return Double.NaN;
			else
				throw new SASDSJsonParseException(_jp, SASDSJsonParseException.ErrorCode.FLOAT_EXPECTED, _path, _jp.getText());
		} else
			throw new SASDSJsonParseException(_jp, SASDSJsonParseException.ErrorCode.FLOAT_EXPECTED, _path, _jp.getText());
	}
}

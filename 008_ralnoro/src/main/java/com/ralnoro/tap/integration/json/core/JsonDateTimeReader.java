/*
 * Reads one JSON string and parses it as a lexical XML date-time with the datatype factory
 * obtained from TCache. Null tokens or a closing bracket give null; a non-string token or
 * unparsable text raises a DATETIME_EXPECTED parse error.
 */
package com.ralnoro.tap.integration.json.core;

import com.ralnoro.rtdm.implementation.activity.xmlhttp.xml.TCache;

import java.io.IOException;

import javax.xml.datatype.XMLGregorianCalendar;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class JsonDateTimeReader extends JsonReader<XMLGregorianCalendar> {
	public JsonDateTimeReader(JsonParser jp, String path) {
		super(jp, path);
	}

	public JsonDateTimeReader(JsonParser jp, String path, String leaf) {
		super(jp, path, leaf);
	}

	public JsonDateTimeReader(JsonParser jp, String path, int leaf) {
		super(jp, path, leaf);
	}

	@Override
	public XMLGregorianCalendar readObject() throws JsonParseException, IOException {
		JsonToken token = advance("dateTime");
		if (JsonToken.VALUE_NULL.equals(token) || isEndArray() || isEndObject())
			return null;
		else if (JsonToken.VALUE_STRING.equals(token)) {
			try {
				String s = _jp.getText();
				// newXMLGregorianCalendar throws IllegalArgumentException for text that is not a
				// valid lexical representation, which the catch below turns into a parse error.
				XMLGregorianCalendar retVal = TCache.getDatatypeFactory().newXMLGregorianCalendar(s);
				return retVal;
			} catch (IllegalArgumentException e) {
				// The original exception is attached as the cause, so the parse detail survives.
				throw new SASDSJsonParseException(_jp, SASDSJsonParseException.ErrorCode.DATETIME_EXPECTED, _path, _jp.getText(),
						"dateTime", e);
			}
		} else
			throw new SASDSJsonParseException(_jp, SASDSJsonParseException.ErrorCode.DATETIME_EXPECTED, _path, _jp.getText(),
					"dateTime");
	}
}

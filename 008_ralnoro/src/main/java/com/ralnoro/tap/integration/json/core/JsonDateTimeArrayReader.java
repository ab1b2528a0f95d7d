/*
 * Reads a JSON array of date-time strings into a list of XMLGregorianCalendar, with one
 * JsonDateTimeReader per element on the shared parser and path.
 */
package com.ralnoro.tap.integration.json.core;

import java.io.IOException;

import javax.xml.datatype.XMLGregorianCalendar;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;

public class JsonDateTimeArrayReader extends JsonArrayReader<XMLGregorianCalendar> {
	public JsonDateTimeArrayReader(JsonParser jp, String path, int leaf) {
		super(jp, path, leaf);
	}

	public JsonDateTimeArrayReader(JsonParser jp, String path, String leaf) {
		super(jp, path, leaf);
	}

	public JsonDateTimeArrayReader(JsonParser jp, String path) {
		super(jp, path);
	}

	@Override
	protected XMLGregorianCalendar readMember(int i) throws JsonParseException, IOException {
		// A malformed element raises DATETIME_EXPECTED from this reader and aborts reading the
		// whole array.
		JsonDateTimeReader reader = new JsonDateTimeReader(_jp, _path);
		return reader.readObject();
	}
}

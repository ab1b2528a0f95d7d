/*
 * Writes a list of XMLGregorianCalendar values as a JSON array of strings, with one
 * JsonDateTimeWriter per element on the shared generator, the counterpart of
 * JsonDateTimeArrayReader.
 */
package com.ralnoro.tap.integration.json.core;

import java.io.IOException;

import javax.xml.datatype.XMLGregorianCalendar;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;

public class JsonDateTimeArrayWriter extends JsonArrayWriter<XMLGregorianCalendar> {
	public JsonDateTimeArrayWriter(JsonGenerator g) {
		super(g);
	}

	@Override
	protected void writeMember(XMLGregorianCalendar t, int i) throws JsonGenerationException, IOException {
		JsonDateTimeWriter writer = new JsonDateTimeWriter(_g);
		writer.writeObject(t);
	}
}

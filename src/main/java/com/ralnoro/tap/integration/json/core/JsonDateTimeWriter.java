/*
 * Writes one XMLGregorianCalendar as a JSON string in its toXMLFormat lexical form, the form
 * JsonDateTimeReader parses back, unless checkNull handles the value.
 */
package com.ralnoro.tap.integration.json.core;

import java.io.IOException;

import javax.xml.datatype.XMLGregorianCalendar;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;

public class JsonDateTimeWriter extends JsonWriter<XMLGregorianCalendar> {
	public JsonDateTimeWriter(JsonGenerator g) {
		super(g);
	}

	@Override
	public void writeObject(XMLGregorianCalendar t) throws JsonGenerationException, IOException {
		if (checkNull(t))
			return;
		_g.writeString(t.toXMLFormat());
	}
}

/*
 * Converts a JSON value into a java.util.Date for the Jackson 1.x mapper. It reads the text of the
 * current token and passes it to the shared timestamp parser.
 */
package com.ralnoro.analytics.factoryminer.services.spring.json;

import com.ralnoro.commons.rest.util.Timestamp;

import java.io.IOException;
import java.util.Date;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.JsonDeserializer;

/**
 * Date JSON deserializer.
 */
public class DateDeserializer extends JsonDeserializer<Date> {

	/* (non-Javadoc)
	 * @see org.codehaus.jackson.map.JsonDeserializer#deserialize(org.codehaus.jackson.JsonParser, org.codehaus.jackson.map.DeserializationContext)
	 */
	@Override
	public Date deserialize(final JsonParser jsonparser,
			final DeserializationContext deserializationcontext)
			throws IOException, JsonProcessingException {

		// getText returns the current token's text, so the parser must already be on the date
		// value; Timestamp.parseTimestampAsDate sets the accepted format.
		return Timestamp.parseTimestampAsDate(jsonparser.getText());
	}
}

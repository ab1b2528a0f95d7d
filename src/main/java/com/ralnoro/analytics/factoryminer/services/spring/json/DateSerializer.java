package com.ralnoro.analytics.factoryminer.services.spring.json;

import com.ralnoro.commons.rest.util.Timestamp;

import java.io.IOException;
import java.util.Date;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

/**
 * Date JSON serializer: writes the date in the time-stamp form that {@link DateDeserializer} reads.
 */
public class DateSerializer extends JsonSerializer<Date> {

	@Override
	public void serialize(final Date date, final JsonGenerator generator, final SerializerProvider provider)
			throws IOException, JsonProcessingException {

		generator.writeString(Timestamp.formatTimestamp(date));
	}
}

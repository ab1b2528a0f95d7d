/*
 * Converts JSON request bodies into EventType objects and EventResponseType objects into JSON,
 * using the Jackson streaming parser and generator. read moves the parser to its first token. An
 * anonymous JsonObjectReader then dispatches each top-level field either to a header setter or,
 * for inputs, to JsonParametersReader, which types each value from the event definition's request
 * variables. write emits version, an optional correlationId, start and end timestamps and outputs
 * in that order, then closes the generator. Both methods share the instance's JsonFactory and
 * ObjectFactory.
 */
package com.ralnoro.tap.integration.json;

import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.analytics.ph.common.jaxb.EventResponseType;
import com.ralnoro.analytics.ph.common.jaxb.EventType;
import com.ralnoro.analytics.ph.common.jaxb.HeaderType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.tap.integration.json.core.JsonObjectReader;
import com.ralnoro.tap.integration.json.core.JsonObjectWriter;
import com.ralnoro.tap.integration.json.core.JsonReader;
import com.ralnoro.tap.integration.json.core.JsonWriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;

import org.apache.log4j.Logger;
import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;

/**
 * Class responsible for converting between a JSON Event and JAXB objects.
 * 
 */
public class JsonMarshaller {

	private static final String VERSION = "version";
	private static final String CORRELATION_ID = "correlationId";
	private static final String CLIENT_TIME_ZONE = "clientTimeZone";
	private static final String SIMULATION_DATETIME = "simulationDateTime";
	private static final String SIM_DATETIME = "dateTime";
	private static final String SIM_TIME_ZONE = "timeZone";
	private static final String START_TIMESTAMP = "startTimestamp";
	private static final String END_TIMESTAMP = "endTimestamp";
	private static final String INPUTS = "inputs";
	private static final String OUTPUTS = "outputs";
	
	private static final Logger _logger = Logger.getLogger(JsonMarshaller.class);
	

	/**
	 * Reused across calls; each call creates its own parser or generator from it.
	 */
	private final JsonFactory _jsonFactory = new JsonFactory();
	private final ObjectFactory _objectFactory = new ObjectFactory();

	
	public EventType read(final EventDefinition eventDefinition, 
						  final InputStream in) throws JsonParseException, IOException {
		JsonParser parser = _jsonFactory.createJsonParser(in);
		// The object reader is handed a parser already positioned on the first token, which is the
		// opening brace for a well-formed body.
		parser.nextToken();
		
		final JsonParser jp = parser;
		final JsonReaderJAXBUtil util = new JsonReaderJAXBUtil(jp, _objectFactory);	
		// Metadata comes from the request variables only, so any input name missing there makes
		// JsonParametersReader throw.
		final ParameterMetadata metadata = new ParameterMetadata(eventDefinition.getRequestMessage().getVariables());
	
		JsonObjectReader<EventType> eventReader = new JsonObjectReader<EventType>(parser) {

			@Override
			protected EventType createObject() {
				// Header and body are created up front so that the field handlers below can call
				// getHeader() and getBody() directly.
				EventType retVal = _objectFactory.createEventType();
				retVal.setHeader(_objectFactory.createHeaderType());
				retVal.setBody(_objectFactory.createBody());
				return retVal;
			}

			@Override
			protected void setFieldValue(EventType object, String fieldName) throws JsonParseException, IOException {
				

				
				if (fieldName.equals(VERSION)) {
					// Read our version.

					JsonReader<Long> reader = new JsonReader<Long>(jp) {
						@Override
						public Long readObject() throws JsonParseException, IOException {
							// The value is read to move past it but is then discarded; the
							// resulting event stores no version.
							return util.readIntValue(false, VERSION);
						}
					};

					reader.readObject();
					
				}
				else if (fieldName.equals(CORRELATION_ID)) {
					// Read our correlationId
					JsonReader<String> reader = new JsonReader<String>(jp) {
						@Override
						public String readObject() throws JsonParseException, IOException {
							return util.readStringValue(false, CORRELATION_ID);
						}
					};
					// The JSON correlationId becomes the header identity.
					object.getHeader().setIdentity(reader.readObject());
				}
				else if (fieldName.equals(CLIENT_TIME_ZONE)) {
					// Read our client time zone
					JsonReader<String> reader = new JsonReader<String>(jp) {
						@Override
						public String readObject() throws JsonParseException, IOException {
							return util.readStringValue(true, CLIENT_TIME_ZONE);
						}
					};
					object.getHeader().setClientTimeZoneID(reader.readObject());
				}
				else if (fieldName.equals(SIMULATION_DATETIME)) {
					// Read our simulation date time

					JsonObjectReader<HeaderType.SimulationDate> reader = new JsonObjectReader<HeaderType.SimulationDate>(jp) {
						@Override
						protected HeaderType.SimulationDate createObject() {
							return _objectFactory.createHeaderTypeSimulationDate();
						}

						@Override
						protected void setFieldValue(HeaderType.SimulationDate object, String fieldName) throws JsonParseException, IOException {
							// The nested object accepts only dateTime and timeZone; any other
							// field aborts the read with IOException.
							if (SIM_DATETIME.equals(fieldName)) {
								object.setDate(util.readDateTimeValue());
							}
							else if (SIM_TIME_ZONE.equals(fieldName)) {
								object.setTimeZoneID(util.readStringValue());
							}
							else {
								throw new IOException("Error parsing " + SIMULATION_DATETIME + ". Unknown field " + fieldName);
							}
						}
					};
					object.getHeader().setSimulationDate(reader.readObject());
				}
				else if (fieldName.equals(INPUTS)) {
					// Read our decision inputs
					JsonParametersReader reader = new JsonParametersReader(util, metadata);
					// The parsed DataType list is appended to the body data through a raw
					// Collection. If "inputs" appears twice, both sets are appended.
					object.getBody().getData().addAll((Collection) reader.readObject());					
				}
				else {
					// Any other top-level field fails the whole read. This includes fields that
					// write emits, such as outputs or the timestamps.
					throw new IOException("Error parsing event. Unknown field " + fieldName);
				}
			}
		};

		// Read in the JSON
		EventType retVal = eventReader.readObject();

		// The event name is taken from the event definition, not from the JSON stream.
		retVal.setName(eventDefinition.getName());
		
		return retVal;
	}

	public void write(final EventDefinition eventDefinition,
			   		  final EventResponseType eventResponse,
			   		  final OutputStream out) throws IOException {

		final JsonGenerator generator = _jsonFactory.createJsonGenerator(out);

		// Pretty printing is turned on only when trace logging is enabled; otherwise the output is
		// compact.
		if (_logger.isTraceEnabled())
			generator.useDefaultPrettyPrinter();
		
		final JsonWriterJAXBUtil util = new JsonWriterJAXBUtil(generator);

		JsonWriter<EventResponseType> writer = new JsonObjectWriter<EventResponseType>(generator) {

			@Override
			protected void writeFields(EventResponseType response) throws JsonGenerationException, IOException {
				generator.writeFieldName(VERSION);
				// Always writes version 1, whatever the request held.
				util.writeIntValue(1L);

				String identity = response.getHeader().getCorrelationId();
				// correlationId is omitted when null, while both timestamps are written
				// unconditionally.
				if (identity != null) {
					generator.writeFieldName(CORRELATION_ID);
					util.writeStringValue(identity);
				}

				generator.writeFieldName(START_TIMESTAMP);
				util.writeDateTimeValue(response.getHeader().getStartTime());

				generator.writeFieldName(END_TIMESTAMP);
				util.writeDateTimeValue(response.getHeader().getCompletionTime());

				generator.writeFieldName(OUTPUTS);
				JsonParametersWriter writer = new JsonParametersWriter(util);
				// The response body data is written under the outputs field by
				// JsonParametersWriter, using the same util and generator.
				writer.writeObject(response.getBody().getData());
			}
		};
		
		writer.writeObject(eventResponse);
		
		// Closing flushes buffered output. With Jackson's default settings it also closes the
		// target stream, so callers should not write to out afterwards.
		generator.close();
	}
}

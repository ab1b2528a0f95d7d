package com.ralnoro.tap.integration.json;

import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.analytics.ph.common.jaxb.EventResponseType;
import com.ralnoro.analytics.ph.common.jaxb.EventType;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.log4j.Logger;
import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;

/**
 * Main JSON marshaller for converting input to its JAXB equivalent object or vice-versa.
 */
public class JsonMarshaller
{
    private static final Logger _logger = Logger.getLogger(JsonMarshaller.class);
    /**
     * One factory serves the whole marshaller. Each call to read or write creates its own parser
     * or generator from it.
     */
    private final JsonFactory _jsonFactory;
    {
        _jsonFactory = new JsonFactory();
    }

    /**
     * Get the JAXB EventType object representation of the JSON based InputStream.
     */
    public EventType read(EventDefinition eventDefinition, InputStream in) throws JsonParseException, IOException
    {
        JsonParser jp = _jsonFactory.createJsonParser(in);
        JsonEventReader reader = new JsonEventReader(jp, eventDefinition);
        return reader.readObject();
    }

    /**
     * Write a JSON representation of a EventResponseType object to an OutputStream.
     */
    public void write(EventResponseType eventResponse, OutputStream out) throws IOException
    {
        JsonGenerator g = _jsonFactory.createJsonGenerator(out);

        // in the debugging mode, use pretty printing to make the output more readable
        if (_logger.isTraceEnabled())
        {
            // Only the layout changes with the log level. The JSON content is the same either way.
            g.useDefaultPrettyPrinter();
        }

        JsonEventWriter writer = new JsonEventWriter(g);

        try
        {
            writer.writeObject(eventResponse);
        } finally
        {
            // Closing in finally flushes buffered output even when writing throws. With the
            // default factory settings used here, it also closes out.
            g.close();
        }
    }
}

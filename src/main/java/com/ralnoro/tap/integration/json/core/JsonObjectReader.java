package com.ralnoro.tap.integration.json.core;

import java.io.IOException;

import org.apache.log4j.Logger;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * An object that reads JSON objects and converts them to Java objects.
 * 
 * 
 * @param <T>
 *            The Java type for this reader
 */
public abstract class JsonObjectReader<T> extends JsonReader<T> {
    /** Logger */
    private static final Logger _logger = Logger.getLogger(JsonObjectReader.class);

    /**
     * Constructs an object to read a JSON object into a Java object.
     * 
     * @param jp
     *            The underlying JSON parser.
     */
    public JsonObjectReader(JsonParser jp) {
        super(jp);
    }

    protected abstract T createObject();

    protected abstract void setFieldValue(T t, String fieldName) throws JsonParseException, IOException;

    /**
     * Expects the parser on '{' or null and leaves it just past '}'. Each loop pass starts with
     * the parser on a field name token.
     */
    @Override
    public T readObject() throws JsonParseException, IOException {

        if (_jp.getCurrentToken().equals(JsonToken.VALUE_NULL)) {
            // Next token
            _jp.nextToken();
            return null;
        }

        // Create the return value object
        T retVal = createObject();

        // Expect start object
        acceptStartObject();

        // Read the fields
        while (!_jp.getCurrentToken().equals(JsonToken.END_OBJECT)) {
            String fieldName = _jp.getCurrentName();
            _logger.trace("Reading field " + fieldName);

            // Advance to the value
            _jp.nextToken();

            // Starts on the value token and must consume the whole value, leaving the parser on
            // the next field name or on '}'.
            setFieldValue(retVal, fieldName);
        }

        acceptEndObject();
        return retVal;

    }

}

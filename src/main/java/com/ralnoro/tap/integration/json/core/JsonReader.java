package com.ralnoro.tap.integration.json.core;

import java.io.IOException;

import org.apache.log4j.Logger;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * An object that reads JSON data and converts it to a Java type.
 * 
 * 
 * @param <T>
 *            The Java type for this reader
 */
public abstract class JsonReader<T> {
    /** Logger */
    private static final Logger _logger = Logger.getLogger(JsonReader.class);

    /** The underlying JSON parser. */
    protected final JsonParser _jp;

    /**
     * Constructs an object to read JSON data into a Java object.
     * 
     * @param jp
     *            The underlying JSON parser.
     */
    public JsonReader(JsonParser jp) {
        // All readers follow one convention: the current token is the next one to consume. Each
        // read leaves the parser one token past what it used.
        _jp = jp;
    }

    /**
     * Reads the JSON data and creates the corresponding Java object.
     * 
     * @return The Java object from the JSON data.
     */
    public abstract T readObject() throws JsonParseException, IOException;

    // Utility functions

    // Utility function to check for start of an object
    protected void acceptStartObject() throws JsonParseException, IOException {
        // Each accept helper checks the current token and fails with an IOException naming the
        // expected character. It advances only when the check passes, so on failure the parser
        // stays put.
        _logger.trace("Read: " + _jp.getCurrentToken());
        if (_jp.getCurrentToken() != JsonToken.START_OBJECT) {
            throw new IOException("Error parsing event: { expected");
        }

        // Next token
        _jp.nextToken();
    }

    // Utility function to check for end of an object
    protected void acceptEndObject() throws JsonParseException, IOException {
        _logger.trace("Read: " + _jp.getCurrentToken());
        if (_jp.getCurrentToken() != JsonToken.END_OBJECT) {
            throw new IOException("Error parsing event: } expected");
        }

        // Next token
        _jp.nextToken();
    }

    // Utility function to check for start of an array
    protected void acceptStartArray() throws JsonParseException, IOException {
        _logger.trace("Read: " + _jp.getCurrentToken());
        if (_jp.getCurrentToken() != JsonToken.START_ARRAY) {
            throw new IOException("Error parsing event: [ expected");
        }

        // Next token
        _jp.nextToken();
    }

    // Utility function to check for end of an array
    protected void acceptEndArray() throws JsonParseException, IOException {
        _logger.trace("Read: " + _jp.getCurrentToken());
        if (_jp.getCurrentToken() != JsonToken.END_ARRAY) {
            throw new IOException("Error parsing event: ] expected");
        }

        // Next token
        _jp.nextToken();
    }
}

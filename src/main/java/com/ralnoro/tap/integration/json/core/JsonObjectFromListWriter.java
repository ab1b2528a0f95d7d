package com.ralnoro.tap.integration.json.core;

import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;
import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;

/**
 * An object that writes JSON objects from Java objects.
 * 
 * 
 * @param <T>
 *            The Java type for this writer
 */
public abstract class JsonObjectFromListWriter<T> extends JsonObjectWriter<List<T>> {
    /** Logger */
    private static final Logger _logger = Logger.getLogger(JsonObjectFromListWriter.class);

    /**
     * Constructs an object to write from Java to JSON object.
     * 
     * @param g
     *            The underlying JSON generator.
     */
    public JsonObjectFromListWriter(JsonGenerator g) {
        super(g);
    }

    /**
     * Each list element becomes one field, in list order: the name comes from getFieldName, then
     * writeField writes the value. Duplicate names are not checked here.
     */
    @Override
    protected void writeFields(List<T> list) throws JsonGenerationException, IOException {
        // Write the members from the list
        for (T t : list) {
            String fieldName = getFieldName(t);

            _logger.trace("Writing field " + fieldName);

            writeFieldName(fieldName);
            writeField(t);
        }
    }

    protected abstract String getFieldName(T t);

    /**
     * Must write exactly one value, because the field name has already been written.
     */
    protected abstract void writeField(T t) throws JsonGenerationException, IOException;
}

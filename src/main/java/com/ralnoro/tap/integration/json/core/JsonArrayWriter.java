package com.ralnoro.tap.integration.json.core;

import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;
import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;

/**
 * An object that writes JSON arrays from Java objects.
 * 
 * 
 * @param <T>
 *            The Java type for this writer
 */
public abstract class JsonArrayWriter<T> extends JsonWriter<List<T>> {
    /** Logger */
    private static final Logger _logger = Logger.getLogger(JsonArrayWriter.class);

    /**
     * Constructs an object to write from Java to JSON array.
     * 
     * @param g
     *            The underlying JSON generator.
     */
    public JsonArrayWriter(JsonGenerator g) {
        super(g);
    }

    /**
     * i is the zero-based list position; exactly one JSON value must be written per call.
     */
    protected abstract void writeMember(T t, int i) throws JsonGenerationException, IOException;

    /**
     * A null list becomes JSON null and an empty list becomes [], so readers can tell the two
     * apart.
     */
    @Override
    public void writeObject(List<T> list) throws JsonGenerationException, IOException {
        if (list == null) {
            _g.writeNull();
            return;
        }

        emitStartArray();

        // Write the members
        int i = 0;
        for (T t : list) {
            writeMember(t, i++);
        }

        emitEndArray();
    }

}

package com.ralnoro.tap.integration.json.core;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;

/**
 * An object that writes JSON arrays from Java objects.
 * 
 * 
 * @param <T>
 *            The Java type for this writer
 */
public abstract class JsonArrayFromObjectWriter<T> extends JsonWriter<T> {

    /**
     * Constructs an object to write from Java to JSON array.
     * 
     * @param g
     *            The underlying JSON generator.
     */
    public JsonArrayFromObjectWriter(JsonGenerator g) {
        super(g);
    }

    /**
     * A null object is written as JSON null rather than an empty array; otherwise writeFields
     * emits the elements by position between the brackets.
     */
    @Override
    public void writeObject(T t) throws JsonGenerationException, IOException {
        if (t == null) {
            _g.writeNull();
            return;
        }

        emitStartArray();

        // Write the fields out
        writeFields(t);

        emitEndArray();
    }

    /**
     * Must write bare values only, with no field names, since they sit inside an array.
     */
    protected abstract void writeFields(T t) throws JsonGenerationException, IOException;
}

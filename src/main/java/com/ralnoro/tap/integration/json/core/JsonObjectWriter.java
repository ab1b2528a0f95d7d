package com.ralnoro.tap.integration.json.core;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;

/**
 * An object that writes JSON objects from Java objects.
 * 
 * 
 * @param <T>
 *            The Java JSON object type for this writer
 */
public abstract class JsonObjectWriter<T> extends JsonWriter<T> {

    /**
     * Constructs an object to write from Java to JSON object.
     * 
     * @param g
     *            The underlying JSON generator.
     */
    public JsonObjectWriter(JsonGenerator g) {
        super(g);
    }

    /**
     * Always emits braces around whatever writeFields writes; writeFields must produce name/value
     * pairs only.
     */
    @Override
    public void writeObject(T t) throws JsonGenerationException, IOException {
        emitStartObject();

        // Write the fields out
        writeFields(t);

        emitEndObject();
    }

    /**
     * Subclasses call this before each value, because a generator in object context needs a name
     * before every value.
     */
    protected void writeFieldName(String fieldName) throws JsonGenerationException, IOException {
        _g.writeFieldName(fieldName);
    }

    protected abstract void writeFields(T t) throws JsonGenerationException, IOException;
}

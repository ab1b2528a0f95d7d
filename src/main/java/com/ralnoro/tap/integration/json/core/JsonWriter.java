package com.ralnoro.tap.integration.json.core;

import java.io.IOException;

import org.apache.log4j.Logger;
import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonToken;

/**
 * An object that writes Java objects to JSON output.
 * 
 * 
 * @param <T>
 *            The Java type for this writer
 */
public abstract class JsonWriter<T> {
    /** Logger */
    private static final Logger _logger = Logger.getLogger(JsonWriter.class);

    /** The underlying JSON generator. */
    protected final JsonGenerator _g;

    /**
     * Constructs an object to write from Java to JSON.
     * 
     * @param g
     *            The underlying JSON generator.
     */
    public JsonWriter(JsonGenerator g) {
        // Nested writers share this generator and write in call order. A member writer must
        // therefore finish its value before the outer writer continues.
        _g = g;
    }

    /**
     * Writes the Java object to JSON.
     * 
     * @param t
     *            The Java object to write
     */
    public abstract void writeObject(T t) throws JsonGenerationException, IOException;

    // Utility methods

    protected void emitStartObject() throws JsonGenerationException, IOException {
        // Each emit helper writes first and logs afterwards, so the trace shows only tokens the
        // generator accepted. Callers must pair every start with its matching end.
        _g.writeStartObject();
        _logger.trace("Write: " + JsonToken.START_OBJECT); //$NON-NLS-1$
    }

    protected void emitEndObject() throws JsonGenerationException, IOException {
        _g.writeEndObject();
        _logger.trace("Write: " + JsonToken.END_OBJECT); //$NON-NLS-1$
    }

    protected void emitStartArray() throws JsonGenerationException, IOException {
        _g.writeStartArray();
        _logger.trace("Write: " + JsonToken.START_ARRAY); //$NON-NLS-1$
    }

    protected void emitEndArray() throws JsonGenerationException, IOException {
        _g.writeEndArray();
        _logger.trace("Write: " + JsonToken.END_ARRAY); //$NON-NLS-1$
    }

    // The forms that the typed writers of 008's generation call (the same tokens as the emit
    // methods above).

    protected void startObject() throws JsonGenerationException, IOException {
        emitStartObject();
    }

    protected void startArray() throws JsonGenerationException, IOException {
        emitStartArray();
    }

    protected void endObject() throws JsonGenerationException, IOException {
        emitEndObject();
    }

    protected void endArray() throws JsonGenerationException, IOException {
        emitEndArray();
    }

    /**
     * Writes a null object as a JSON null (within an array or an object).
     * 
     * @return true if the object is null
     */
    protected boolean checkNull(Object object) throws JsonGenerationException, IOException {
        if (object == null) {
            _g.writeNull();
            return true;
        }
        return false;
    }
}

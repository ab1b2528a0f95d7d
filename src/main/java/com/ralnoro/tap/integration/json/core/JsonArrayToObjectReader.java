package com.ralnoro.tap.integration.json.core;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * An object that reads JSON arrays and converts them to Java objects.
 * 
 * 
 * @param <T> The Java type for this reader
 */
public abstract class JsonArrayToObjectReader<T> extends JsonReader<T> {
    /**
     * Constructs an object to read a JSON array into a Java object.
     * 
     * @param jp
     *            The underlying JSON parser.
     */
    public JsonArrayToObjectReader(JsonParser jp) {
        super(jp);
    }

    protected abstract T createObject();

    /**
     * i is the element's zero-based position. The implementation must consume exactly that one
     * value so the loop moves on.
     */
    protected abstract void setFieldValue(T t, int i) throws JsonParseException, IOException;

    /**
     * JSON null yields null without calling createObject. Otherwise the object is created before
     * the '[' check, and an empty array returns it with no fields set.
     */
    @Override
    public T readObject() throws JsonParseException, IOException {

        JsonToken valTok = _jp.getCurrentToken();
        if (valTok == JsonToken.VALUE_NULL) {
            // Next token
            _jp.nextToken();
            return null;
        }

        // Create the return value object
        T retVal = createObject();

        // Expect start array
        acceptStartArray();

        // Read the fields
        int i = 0;
        while (!_jp.getCurrentToken().equals(JsonToken.END_ARRAY)) {
            setFieldValue(retVal, i++);
        }

        acceptEndArray();
        return retVal;
    }

}

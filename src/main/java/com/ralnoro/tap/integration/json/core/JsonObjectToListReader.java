package com.ralnoro.tap.integration.json.core;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;

/**
 * An object that reads JSON objects and converts them to Java object lists.
 * 
 * 
 * @param <T>
 *            The Java type for this reader
 */
public abstract class JsonObjectToListReader<T> extends JsonObjectReader<List<T>> {
    /**
     * Constructs an object to read a JSON object into a Java list.
     * 
     * @param jp
     *            The underlying JSON parser.
     */
    public JsonObjectToListReader(JsonParser jp) {
        super(jp);
    }

    @Override
    protected List<T> createObject() {
        return new ArrayList<T>();
    }

    /**
     * Field names are only passed to readField. The list keeps values in input order, so names
     * survive only if readField stores them.
     */
    @Override
    protected void setFieldValue(List<T> list, String fieldName) throws JsonParseException, IOException {
        list.add(readField(fieldName));
    }

    protected abstract T readField(String fieldName) throws JsonParseException, IOException;
}

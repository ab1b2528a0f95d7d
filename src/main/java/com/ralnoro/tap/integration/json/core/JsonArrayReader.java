package com.ralnoro.tap.integration.json.core;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * An object that reads JSON arrays and converts them to Java objects.
 * 
 * 
 * @param <T>
 *            The Java type for this reader
 */
public abstract class JsonArrayReader<T> extends JsonReader<List<T>> {
    /** Logger */
    private static final Logger _logger = Logger.getLogger(JsonArrayReader.class);

    /**
     * Constructs an object to read a JSON array into a Java object.
     * 
     * @param jp
     *            The underlying JSON parser.
     */
    public JsonArrayReader(JsonParser jp) {
        super(jp);
    }

    /**
     * Expects the parser on the array's first token and leaves it on the token after the closing
     * bracket. JSON null yields null, while [] yields an empty list.
     */
    @Override
    public List<T> readObject() throws JsonParseException, IOException {

        JsonToken valTok = _jp.getCurrentToken();
        if (valTok == JsonToken.VALUE_NULL) {
            // Next token
            _jp.nextToken();
            return null;
        }

        List<T> retVal = new ArrayList<T>();

        // Expect start array
        acceptStartArray();

        // Read the fields
        int i = 0;
        while (!_jp.getCurrentToken().equals(JsonToken.END_ARRAY)) {
            retVal.add(readMember(i++));
        }

        acceptEndArray();
        return retVal;
    }

    /**
     * Must consume exactly one member and leave the parser on the next token; otherwise the
     * END_ARRAY loop never advances.
     */
    protected abstract T readMember(int i) throws JsonParseException, IOException;
}

/*
 * Reads one JSON boolean at the current parser position and wraps it in a JAXB Boolean. It returns
 * null when positioned at the end of the enclosing array or object.
 */
package com.ralnoro.tap.integration.json;

import com.ralnoro.analytics.ph.common.jaxb.Boolean;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.tap.integration.json.core.JsonBooleanReader;
import com.ralnoro.tap.integration.json.core.JsonReader;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;

public class JsonJAXBBooleanReader extends JsonReader<Boolean> {

    private final ObjectFactory _objectFactory = new ObjectFactory();

    public JsonJAXBBooleanReader(JsonParser jp, String path) {
        super(jp, path);
    }

    public JsonJAXBBooleanReader(JsonParser jp, String path, String leaf) {
        super(jp, path, leaf);
    }

    public JsonJAXBBooleanReader(JsonParser jp, String path, int leaf) {
        super(jp, path, leaf);
    }

    @Override
    public Boolean readObject() throws JsonParseException, IOException {
        JsonBooleanReader r = new JsonBooleanReader(_jp, _path);
        java.lang.Boolean val = r.readObject();
        // Unlike the array readers, the end check ignores the value read. A null value at any
        // other position still yields a wrapper whose val is null.
        if(isEndArray() || isEndObject())
            return null;
        Boolean retVal = _objectFactory.createBoolean();
        retVal.setVal(val);
        return retVal;
    }
}

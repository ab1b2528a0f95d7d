/*
 * Reads a JSON array of booleans at the current parser position and wraps it in a JAXB
 * BooleanArray. It tells "no value here" (null) apart from a value that produced no list (an empty
 * wrapper without Val).
 */
package com.ralnoro.tap.integration.json;

import com.ralnoro.analytics.ph.common.jaxb.BooleanArray;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.tap.integration.json.core.JsonBooleanArrayReader;
import com.ralnoro.tap.integration.json.core.JsonReader;

import java.io.IOException;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;

public class JsonJAXBBooleanArrayReader extends JsonReader<BooleanArray> {
    private final ObjectFactory _objectFactory = new ObjectFactory();

    public JsonJAXBBooleanArrayReader(JsonParser jp, String path) {
        super(jp, path);
    }

    public JsonJAXBBooleanArrayReader(JsonParser jp, String path,
            String leaf) {
        super(jp, path, leaf);
    }

    public JsonJAXBBooleanArrayReader(JsonParser jp, String path,
            int leaf) {
        super(jp, path, leaf);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.tap.integration.json.core.JsonReader#readObject()
     */
    @Override
    public BooleanArray readObject() throws JsonParseException, IOException {
        JsonBooleanArrayReader r = new JsonBooleanArrayReader(_jp, _path);
        List<Boolean> list = r.readObject();
        // A null list while the parser sits on an end-array or end-object token means no element
        // was present, so null is returned instead of a wrapper.
        if(list == null && (isEndArray() || isEndObject()))
            return null;
        BooleanArray retVal = _objectFactory.createBooleanArray();
        // Val is attached only when a list was read. Any other null list gives a BooleanArray with
        // no Val, which the array writer then treats through checkNull.
        if(list != null) {
            BooleanArray.Val val = _objectFactory.createBooleanArrayVal();
            val.getItem().addAll(list);
            retVal.setVal(val);
        }
        return retVal;
    }

}

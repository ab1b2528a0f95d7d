/*
 * Reads a JSON array of numbers at the current parser position as Doubles and wraps them in a JAXB
 * FloatArray. It returns null only when no list was read at the end of an array or object.
 */
package com.ralnoro.tap.integration.json;

import com.ralnoro.analytics.ph.common.jaxb.FloatArray;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.tap.integration.json.core.JsonFloatArrayReader;
import com.ralnoro.tap.integration.json.core.JsonReader;

import java.io.IOException;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;

public class JsonJAXBFloatArrayReader extends JsonReader<FloatArray> {
    private final ObjectFactory _objectFactory = new ObjectFactory();

    public JsonJAXBFloatArrayReader(JsonParser jp, String path) {
        super(jp, path);
    }

    public JsonJAXBFloatArrayReader(JsonParser jp, String path,
            String leaf) {
        super(jp, path, leaf);
    }

    public JsonJAXBFloatArrayReader(JsonParser jp, String path,
            int leaf) {
        super(jp, path, leaf);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.tap.integration.json.core.JsonReader#readObject()
     */
    @Override
    public FloatArray readObject() throws JsonParseException, IOException {
        JsonFloatArrayReader r = new JsonFloatArrayReader(_jp, _path);
        List<Double> list = r.readObject();
        // A null list at an end-array or end-object token signals a missing element, so null is
        // returned rather than an empty wrapper.
        if(list == null && (isEndArray() || isEndObject()))
            return null;
        FloatArray retVal = _objectFactory.createFloatArray();
        // Any other null list yields a FloatArray without a Val. Otherwise the Double items are
        // copied in with addAll.
        if(list != null) {
            FloatArray.Val val = _objectFactory.createFloatArrayVal();
            val.getItem().addAll(list);
            retVal.setVal(val);
        }
        return retVal;
    }
}

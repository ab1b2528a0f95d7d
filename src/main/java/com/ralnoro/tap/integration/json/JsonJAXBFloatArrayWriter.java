/*
 * Writes a JAXB FloatArray as a JSON array of numbers by unwrapping its Val and passing the Double
 * items to JsonFloatArrayWriter.
 */
package com.ralnoro.tap.integration.json;

import com.ralnoro.analytics.ph.common.jaxb.FloatArray;
import com.ralnoro.tap.integration.json.core.JsonFloatArrayWriter;
import com.ralnoro.tap.integration.json.core.JsonWriter;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;

public class JsonJAXBFloatArrayWriter extends JsonWriter<FloatArray> {

    public JsonJAXBFloatArrayWriter(JsonGenerator g) {
        super(g);
    }

    @Override
    public void writeObject(FloatArray t) throws JsonGenerationException,
            IOException {
        FloatArray.Val val = t.getVal();
        // When the Val is missing, checkNull handles it and the method returns before reading
        // items.
        if(checkNull(val))
            return;
            
        JsonFloatArrayWriter w = new JsonFloatArrayWriter(_g);
        w.writeObject(val.getItem());
    }

}

/*
 * Writes a JAXB BooleanArray as a plain JSON boolean array by unwrapping its Val and passing the
 * items to JsonBooleanArrayWriter.
 */
package com.ralnoro.tap.integration.json;

import com.ralnoro.analytics.ph.common.jaxb.BooleanArray;
import com.ralnoro.tap.integration.json.core.JsonBooleanArrayWriter;
import com.ralnoro.tap.integration.json.core.JsonWriter;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;

public class JsonJAXBBooleanArrayWriter extends JsonWriter<BooleanArray> {

    public JsonJAXBBooleanArrayWriter(JsonGenerator g) {
        super(g);
    }

    @Override
    public void writeObject(BooleanArray t) throws JsonGenerationException,
            IOException {
        BooleanArray.Val val = t.getVal();
        // When checkNull reports true for a missing Val, nothing else is written; the item list is
        // never reached.
        if(checkNull(val))
            return;

        JsonBooleanArrayWriter w = new JsonBooleanArrayWriter(_g);
        w.writeObject(val.getItem());
    }

}

/*
 * Writes a JAXB DateTimeArray as a JSON array of date-times by unwrapping its Val and handing the
 * items to JsonDateTimeArrayWriter.
 */
package com.ralnoro.tap.integration.json;

import com.ralnoro.analytics.ph.common.jaxb.DateTimeArray;
import com.ralnoro.tap.integration.json.core.JsonDateTimeArrayWriter;
import com.ralnoro.tap.integration.json.core.JsonWriter;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;

public class JsonJAXBDateTimeArrayWriter extends JsonWriter<DateTimeArray> {

    public JsonJAXBDateTimeArrayWriter(JsonGenerator g) {
        super(g);
    }

    @Override
    public void writeObject(DateTimeArray t) throws JsonGenerationException,
            IOException {
        DateTimeArray.Val val = t.getVal();
        // A missing Val is handled through checkNull and ends the method before any items are
        // touched.
        if(checkNull(val))
            return;

        JsonDateTimeArrayWriter w = new JsonDateTimeArrayWriter(_g);
        w.writeObject(val.getItem());
    }

}

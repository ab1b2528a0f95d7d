/*
 * Writes a JAXB DateTime by unwrapping its XMLGregorianCalendar value and delegating to
 * JsonDateTimeWriter, the same writer used for the event timestamps.
 */
package com.ralnoro.tap.integration.json;

import com.ralnoro.analytics.ph.common.jaxb.DateTime;
import com.ralnoro.tap.integration.json.core.JsonDateTimeWriter;
import com.ralnoro.tap.integration.json.core.JsonWriter;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;

public class JsonJAXBDateTimeWriter extends JsonWriter<DateTime> {

    public JsonJAXBDateTimeWriter(JsonGenerator g) {
        super(g);
    }

    @Override
    public void writeObject(DateTime t) throws JsonGenerationException,
            IOException {
        JsonDateTimeWriter w = new JsonDateTimeWriter(_g);
        // t itself must be non-null; the calendar inside is passed on unchecked.
        w.writeObject(t.getVal());
    }

}

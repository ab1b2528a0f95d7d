/*
 * Writes a JAXB Boolean as a JSON boolean by unwrapping isVal() and delegating to
 * JsonBooleanWriter.
 */
package com.ralnoro.tap.integration.json;

import com.ralnoro.analytics.ph.common.jaxb.Boolean;
import com.ralnoro.tap.integration.json.core.JsonBooleanWriter;
import com.ralnoro.tap.integration.json.core.JsonWriter;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;

public class JsonJAXBBooleanWriter extends JsonWriter<Boolean> {

    public JsonJAXBBooleanWriter(JsonGenerator g) {
        super(g);
    }

    @Override
    public void writeObject(Boolean t) throws JsonGenerationException,
            IOException {
        JsonBooleanWriter w = new JsonBooleanWriter(_g);
        // t must be non-null; the unwrapped value, including a null val, goes to JsonBooleanWriter
        // as is.
        w.writeObject(t.isVal());
    }

}

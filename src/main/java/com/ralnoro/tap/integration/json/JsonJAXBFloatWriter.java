/*
 * Writes a JAXB Float by passing its value to JsonFloatWriter on the same generator.
 */
package com.ralnoro.tap.integration.json;

import com.ralnoro.tap.integration.json.core.JsonFloatWriter;
import com.ralnoro.tap.integration.json.core.JsonWriter;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;

public class JsonJAXBFloatWriter extends JsonWriter<com.ralnoro.analytics.ph.common.jaxb.Float>
{
    public JsonJAXBFloatWriter(JsonGenerator g)
    {
        super(g);
    }

    @Override
    public void writeObject(com.ralnoro.analytics.ph.common.jaxb.Float t) throws JsonGenerationException, IOException
    {
        JsonFloatWriter writer = new JsonFloatWriter(_g);
        // Only the inner value is written; the wrapper adds no JSON structure of its own.
        writer.writeObject(t.getVal());
    }
}

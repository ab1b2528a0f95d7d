/*
 * Writes the JAXB String type by passing its value to JsonStringWriter on the same generator.
 */
package com.ralnoro.tap.integration.json;

import com.ralnoro.tap.integration.json.core.JsonStringWriter;
import com.ralnoro.tap.integration.json.core.JsonWriter;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;

public class JsonJAXBStringWriter extends JsonWriter<com.ralnoro.analytics.ph.common.jaxb.String>
{
    public JsonJAXBStringWriter(JsonGenerator g)
    {
        super(g);
    }

    @Override
    public void writeObject(com.ralnoro.analytics.ph.common.jaxb.String t) throws JsonGenerationException, IOException
    {
        JsonStringWriter writer = new JsonStringWriter(_g);
        // Only the wrapped value is emitted; the JAXB wrapper adds no JSON structure of its own.
        writer.writeObject(t.getVal());
    }
}

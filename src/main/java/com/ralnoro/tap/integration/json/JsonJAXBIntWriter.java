/*
 * Writes a JAXB Int by handing its value to JsonIntWriter on the shared generator.
 */
package com.ralnoro.tap.integration.json;

import com.ralnoro.analytics.ph.common.jaxb.Int;
import com.ralnoro.tap.integration.json.core.JsonIntWriter;
import com.ralnoro.tap.integration.json.core.JsonWriter;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;

public class JsonJAXBIntWriter extends JsonWriter<Int>
{
    public JsonJAXBIntWriter(JsonGenerator g)
    {
        super(g);
    }

    @Override
    public void writeObject(Int t) throws JsonGenerationException, IOException
    {
        JsonIntWriter writer = new JsonIntWriter(_g);
        // The wrapper is unwrapped to its value and adds no JSON structure of its own.
        writer.writeObject(t.getVal());
    }
}

/*
 * Writes a JAXB IntArray as a JSON array by unwrapping its Val and passing the item list to
 * JsonIntArrayWriter.
 */
package com.ralnoro.tap.integration.json;

import com.ralnoro.analytics.ph.common.jaxb.IntArray;
import com.ralnoro.tap.integration.json.core.JsonIntArrayWriter;
import com.ralnoro.tap.integration.json.core.JsonWriter;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;

public class JsonJAXBIntArrayWriter extends JsonWriter<IntArray>
{
    public JsonJAXBIntArrayWriter(JsonGenerator g)
    {
        super(g);
    }

    @Override
    public void writeObject(IntArray t) throws JsonGenerationException, IOException
    {
        IntArray.Val val = t.getVal();

        // When checkNull returns true for the Val, this method writes nothing more and no array is
        // started here.
        if (checkNull(val))
        {
            return;
        }

        JsonIntArrayWriter writer = new JsonIntArrayWriter(_g);
        writer.writeObject(val.getItem());
    }
}

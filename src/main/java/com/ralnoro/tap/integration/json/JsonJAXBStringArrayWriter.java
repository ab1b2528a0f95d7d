/*
 * Writes a JAXB StringArray as a JSON array by unwrapping its Val and passing the item list to
 * JsonStringArrayWriter.
 */
package com.ralnoro.tap.integration.json;

import com.ralnoro.analytics.ph.common.jaxb.StringArray;
import com.ralnoro.tap.integration.json.core.JsonStringArrayWriter;
import com.ralnoro.tap.integration.json.core.JsonWriter;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;

public class JsonJAXBStringArrayWriter extends JsonWriter<StringArray>
{
    public JsonJAXBStringArrayWriter(JsonGenerator g)
    {
        super(g);
    }

    @Override
    public void writeObject(StringArray t) throws JsonGenerationException, IOException
    {
        StringArray.Val val = t.getVal();

        // When checkNull returns true for the Val, nothing more is written by this method and no
        // array is begun.
        if (checkNull(val))
        {
            return;
        }

        JsonStringArrayWriter writer = new JsonStringArrayWriter(_g);
        writer.writeObject(val.getItem());
    }
}

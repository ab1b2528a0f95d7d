/*
 * Reads one JSON string through JsonStringReader and wraps it in the JAXB String type made by an
 * ObjectFactory. If the parser is flagged at the end of an array or object after the read, null is
 * returned instead. java.lang.String is written out in full wherever the JAXB type of the same
 * simple name would clash.
 */
package com.ralnoro.tap.integration.json;

import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.tap.integration.json.core.JsonReader;
import com.ralnoro.tap.integration.json.core.JsonStringReader;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;

public class JsonJAXBStringReader extends JsonReader<com.ralnoro.analytics.ph.common.jaxb.String>
{
    public JsonJAXBStringReader(JsonParser jp, String path)
    {
        super(jp, path);
    }

    public JsonJAXBStringReader(JsonParser jp, String path, String leaf)
    {
        super(jp, path, leaf);
    }

    public JsonJAXBStringReader(JsonParser jp, String path, int leaf)
    {
        super(jp, path, leaf);
    }

    @Override
    public com.ralnoro.analytics.ph.common.jaxb.String readObject() throws JsonParseException, IOException
    {
        // Only _path is given to the inner reader; a leaf from a constructor is not passed along.
        JsonStringReader reader = new JsonStringReader(_jp, _path);

        java.lang.String val = reader.readObject();

        // Placed after the read so it sees the parser state the inner reader leaves. A null val
        // outside that state is still wrapped.
        if (isEndArray() || isEndObject())
        {
            return null;
        }

        com.ralnoro.analytics.ph.common.jaxb.String retVal = _objectFactory.createString();
        retVal.setVal(val);
        return retVal;
    }

    private final ObjectFactory _objectFactory;
    {
        _objectFactory = new ObjectFactory();
    }
}

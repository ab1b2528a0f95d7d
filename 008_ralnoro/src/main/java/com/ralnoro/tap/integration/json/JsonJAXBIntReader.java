/*
 * Reads one JSON integer through JsonIntReader and wraps the Long in a JAXB Int from an
 * ObjectFactory. If the parser is flagged at the end of an array or object after the read, null is
 * returned instead.
 */
package com.ralnoro.tap.integration.json;

import com.ralnoro.analytics.ph.common.jaxb.Int;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.tap.integration.json.core.JsonIntReader;
import com.ralnoro.tap.integration.json.core.JsonReader;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;

public class JsonJAXBIntReader extends JsonReader<Int>
{
    public JsonJAXBIntReader(JsonParser jp, String path)
    {
        super(jp, path);
    }

    public JsonJAXBIntReader(JsonParser jp, String path, String leaf)
    {
        super(jp, path, leaf);
    }

    public JsonJAXBIntReader(JsonParser jp, String path, int leaf)
    {
        super(jp, path, leaf);
    }

    @Override
    public Int readObject() throws JsonParseException, IOException
    {
        // Only _path is passed on; any leaf given to a constructor is not forwarded to the inner
        // reader.
        JsonIntReader reader = new JsonIntReader(_jp, _path);

        Long val = reader.readObject();

        // Must follow the read, since it tests the parser state the inner reader leaves. A null
        // val outside that state is still wrapped in an Int.
        if (isEndArray() || isEndObject())
        {
            return null;
        }

        Int retVal = _objectFactory.createInt();
        retVal.setVal(val);
        return retVal;
    }

    private final ObjectFactory _objectFactory;
    {
        _objectFactory = new ObjectFactory();
    }
}

/*
 * Reads one JSON number through JsonFloatReader and wraps the resulting Double in a JAXB Float
 * made by an ObjectFactory. If the parser is flagged at the end of an array or object once that
 * read has run, null is returned instead of a wrapper.
 */
package com.ralnoro.tap.integration.json;

import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.tap.integration.json.core.JsonFloatReader;
import com.ralnoro.tap.integration.json.core.JsonReader;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;

public class JsonJAXBFloatReader extends JsonReader<com.ralnoro.analytics.ph.common.jaxb.Float>
{
    public JsonJAXBFloatReader(JsonParser jp, String path)
    {
        super(jp, path);
    }

    public JsonJAXBFloatReader(JsonParser jp, String path, String leaf)
    {
        super(jp, path, leaf);
    }

    public JsonJAXBFloatReader(JsonParser jp, String path, int leaf)
    {
        super(jp, path, leaf);
    }

    @Override
    public com.ralnoro.analytics.ph.common.jaxb.Float readObject() throws JsonParseException, IOException
    {
        // The inner reader gets only _path, so a leaf passed to the second or third constructor is
        // not forwarded to it.
        JsonFloatReader reader = new JsonFloatReader(_jp, _path);

        Double val = reader.readObject();

        // This test must come after the read because it checks the parser state the inner reader
        // leaves behind. A null val outside that state is still wrapped.
        if (isEndArray() || isEndObject())
        {
            return null;
        }

        com.ralnoro.analytics.ph.common.jaxb.Float retVal = _objectFactory.createFloat();
        retVal.setVal(val);
        return retVal;
    }

    /**
     * Set by the instance initializer, which runs for every constructor, so each reader has its
     * own factory.
     */
    private final ObjectFactory _objectFactory;
    {
        _objectFactory = new ObjectFactory();
    }
}

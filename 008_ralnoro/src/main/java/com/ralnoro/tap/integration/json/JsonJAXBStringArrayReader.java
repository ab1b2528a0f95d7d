/*
 * Reads a JSON array of strings through JsonStringArrayReader and turns the List<String> into a
 * JAXB StringArray. The result is null only when the list is null and the parser is flagged at the
 * end of an array or object. A null list anywhere else gives a StringArray whose Val is left
 * unset.
 */
package com.ralnoro.tap.integration.json;

import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.StringArray;
import com.ralnoro.tap.integration.json.core.JsonReader;
import com.ralnoro.tap.integration.json.core.JsonStringArrayReader;

import java.io.IOException;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;

public class JsonJAXBStringArrayReader extends JsonReader<StringArray>
{
    public JsonJAXBStringArrayReader(JsonParser jp, String path)
    {
        super(jp, path);
    }

    public JsonJAXBStringArrayReader(JsonParser jp, String path, String leaf)
    {
        super(jp, path, leaf);
    }

    public JsonJAXBStringArrayReader(JsonParser jp, String path, int leaf)
    {
        super(jp, path, leaf);
    }

    @Override
    public StringArray readObject() throws JsonParseException, IOException
    {
        // The inner reader gets only _path, so a leaf passed to a constructor is not forwarded to
        // it.
        JsonStringArrayReader reader = new JsonStringArrayReader(_jp, _path);

        List<String> list = reader.readObject();

        // Both parts are required: a non-null list is always wrapped, even if an end flag is set
        // once the read is done.
        if (list == null && (isEndArray() || isEndObject()))
        {
            return null;
        }

        StringArray retVal = _objectFactory.createStringArray();

        // do we have a list of values
        if (list != null)
        {
            // The strings are added to the Val's item list with addAll. An empty list still yields
            // a Val, just one with no items.
            StringArray.Val val = _objectFactory.createStringArrayVal();
            val.getItem().addAll(list);
            retVal.setVal(val);
        }

        return retVal;
    }

    /**
     * Filled by the instance initializer, which runs whichever constructor is used.
     */
    private final ObjectFactory _objectFactory;
    {
        _objectFactory = new ObjectFactory();
    }
}

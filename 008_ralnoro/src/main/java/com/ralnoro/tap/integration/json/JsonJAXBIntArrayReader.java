/*
 * Reads a JSON array of integers through JsonIntArrayReader and turns the List<Long> into a JAXB
 * IntArray. The result is null only when the list is null and the parser is flagged at the end of
 * an array or object. A null list in any other position gives an IntArray whose Val is left unset.
 */
package com.ralnoro.tap.integration.json;

import com.ralnoro.analytics.ph.common.jaxb.IntArray;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.tap.integration.json.core.JsonIntArrayReader;
import com.ralnoro.tap.integration.json.core.JsonReader;

import java.io.IOException;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;

public class JsonJAXBIntArrayReader extends JsonReader<IntArray>
{
    public JsonJAXBIntArrayReader(JsonParser jp, String path)
    {
        super(jp, path);
    }

    public JsonJAXBIntArrayReader(JsonParser jp, String path, String leaf)
    {
        super(jp, path, leaf);
    }

    public JsonJAXBIntArrayReader(JsonParser jp, String path, int leaf)
    {
        super(jp, path, leaf);
    }

    @Override
    public IntArray readObject() throws JsonParseException, IOException
    {
        // Only _path reaches the inner reader; a leaf given to a constructor stays with the base
        // class.
        JsonIntArrayReader reader = new JsonIntArrayReader(_jp, _path);

        List<Long> list = reader.readObject();

        // Both conditions are needed: a non-null list is always wrapped, even if the end flags are
        // set after the read.
        if (list == null && (isEndArray() || isEndObject()))
        {
            return null;
        }

        IntArray retVal = _objectFactory.createIntArray();

        // do we have a list of values
        if (list != null)
        {
            // The items are added to the Val's item list with addAll. An empty list still produces
            // a Val, just one with no items.
            IntArray.Val val = _objectFactory.createIntArrayVal();
            val.getItem().addAll(list);
            retVal.setVal(val);
        }

        return retVal;
    }

    /**
     * Created by the instance initializer for every constructor.
     */
    private final ObjectFactory _objectFactory;
    {
        _objectFactory = new ObjectFactory();
    }
}

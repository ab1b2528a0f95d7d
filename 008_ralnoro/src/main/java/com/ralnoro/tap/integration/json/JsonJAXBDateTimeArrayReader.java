/*
 * Reads a JSON array of date-times at the current parser position and wraps it in a JAXB
 * DateTimeArray. It returns null only when nothing was read at the end of an array or object.
 */
package com.ralnoro.tap.integration.json;

import com.ralnoro.analytics.ph.common.jaxb.DateTimeArray;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.tap.integration.json.core.JsonDateTimeArrayReader;
import com.ralnoro.tap.integration.json.core.JsonReader;

import java.io.IOException;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;

public class JsonJAXBDateTimeArrayReader extends JsonReader<DateTimeArray> {
    private final ObjectFactory _objectFactory = new ObjectFactory();

    public JsonJAXBDateTimeArrayReader(JsonParser jp, String path) {
        super(jp, path);
    }

    public JsonJAXBDateTimeArrayReader(JsonParser jp, String path,
            String leaf) {
        super(jp, path, leaf);
    }

    public JsonJAXBDateTimeArrayReader(JsonParser jp, String path,
            int leaf) {
        super(jp, path, leaf);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.tap.integration.json.core.JsonReader#readObject()
     */
    @Override
    public DateTimeArray readObject() throws JsonParseException, IOException {
        JsonDateTimeArrayReader r = new JsonDateTimeArrayReader(_jp, _path);
        List<XMLGregorianCalendar> list = r.readObject();
        // A null list at an end-array or end-object token means there was no element, so the
        // caller gets null rather than an empty wrapper.
        if(list == null && (isEndArray() || isEndObject()))
            return null;
        DateTimeArray retVal = _objectFactory.createDateTimeArray();
        // With a null list at any other position, the DateTimeArray is returned without a Val.
        // Items are copied into the JAXB list with addAll only when a list exists.
        if(list != null) {
            DateTimeArray.Val val = _objectFactory.createDateTimeArrayVal();
            val.getItem().addAll(list);
            retVal.setVal(val);
        }
        return retVal;
    }
}

/*
 * Reads one JSON date-time at the current parser position into an XMLGregorianCalendar and wraps
 * it in a JAXB DateTime. It returns null at the end of an array or object.
 */
package com.ralnoro.tap.integration.json;

import com.ralnoro.analytics.ph.common.jaxb.DateTime;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.tap.integration.json.core.JsonDateTimeReader;
import com.ralnoro.tap.integration.json.core.JsonReader;

import java.io.IOException;

import javax.xml.datatype.XMLGregorianCalendar;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;

public class JsonJAXBDateTimeReader extends JsonReader<DateTime> {

    private final ObjectFactory _objectFactory = new ObjectFactory();

    public JsonJAXBDateTimeReader(JsonParser jp, String path) {
        super(jp, path);
    }

    public JsonJAXBDateTimeReader(JsonParser jp, String path, String leaf) {
        super(jp, path, leaf);
    }

    public JsonJAXBDateTimeReader(JsonParser jp, String path, int leaf) {
        super(jp, path, leaf);
    }

    @Override
    public DateTime readObject() throws JsonParseException, IOException {
        JsonDateTimeReader r = new JsonDateTimeReader(_jp, _path);
        XMLGregorianCalendar val = r.readObject();
        // The end check ignores the value read, so a null calendar at any other token still
        // produces a DateTime whose val is null.
        if(isEndArray() || isEndObject())
            return null;
        DateTime retVal = _objectFactory.createDateTime();
        retVal.setVal(val);
        return retVal;
    }

}

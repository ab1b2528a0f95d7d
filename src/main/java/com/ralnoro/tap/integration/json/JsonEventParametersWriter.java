/*
 * Writes a list of event parameters as one JSON object, where each DataType becomes a field named
 * by getName. The value is written by a writer chosen from whichever typed member of the DataType
 * is set. Scalars and arrays go through the matching JAXB writer classes. Tables use
 * JsonTableWriter over a JsonWriterJAXBUtil wrapper. A table array is written inline as a JSON
 * array of tables.
 */
package com.ralnoro.tap.integration.json;

import com.ralnoro.analytics.ph.common.jaxb.DataType;
import com.ralnoro.analytics.ph.common.jaxb.TableArray;
import com.ralnoro.analytics.ph.common.jaxb.TableType;
import com.ralnoro.tap.integration.json.core.JsonArrayWriter;
import com.ralnoro.tap.integration.json.core.JsonObjectFromListWriter;

import java.io.IOException;
import java.util.List;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;

public class JsonEventParametersWriter extends JsonObjectFromListWriter<DataType> {

    public JsonEventParametersWriter(JsonGenerator g) {
        super(g);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.tap.integration.json.core.JsonObjectFromListWriter#getFieldName(java.lang.Object)
     */
    @Override
    protected String getFieldName(DataType t) {
        // The parameter's name is used unchanged as the JSON key, so two parameters with the same
        // name produce duplicate keys.
        return t.getName();
    }

    /* (non-Javadoc)
     * @see com.ralnoro.tap.integration.json.core.JsonObjectFromListWriter#writeField(java.lang.Object)
     */
    @Override
    protected void writeField(DataType t)
            throws JsonGenerationException, IOException {
        // Only the first set member, in this fixed order, is written. If a DataType has both
        // Boolean and Float set, only the Boolean is output.
        if(t.isSetBoolean()) {
            JsonJAXBBooleanWriter w = new JsonJAXBBooleanWriter(_g);
            w.writeObject(t.getBoolean());
        } else if(t.isSetDateTime()) {
            JsonJAXBDateTimeWriter w = new JsonJAXBDateTimeWriter(_g);
            w.writeObject(t.getDateTime());
        } else if(t.isSetFloat()) {
            JsonJAXBFloatWriter w = new JsonJAXBFloatWriter(_g);
            w.writeObject(t.getFloat());
        } else if(t.isSetInt()) {
            JsonJAXBIntWriter w = new JsonJAXBIntWriter(_g);
            w.writeObject(t.getInt());
        } else if(t.isSetString()) {
            JsonJAXBStringWriter w = new JsonJAXBStringWriter(_g);
            w.writeObject(t.getString());
        } else if(t.isSetTable()) {
            // The writer receives the table's unwrapped Val, not the JAXB Table wrapper.
            JsonTableWriter w = new JsonTableWriter(new JsonWriterJAXBUtil(_g));
            w.writeObject(t.getTable().getVal());
        } else if(t.isSetBooleanArray()) {
            JsonJAXBBooleanArrayWriter w = new JsonJAXBBooleanArrayWriter(_g);
            w.writeObject(t.getBooleanArray());
        } else if(t.isSetDateTimeArray()) {
            JsonJAXBDateTimeArrayWriter w = new JsonJAXBDateTimeArrayWriter(_g);
            w.writeObject(t.getDateTimeArray());
        } else if(t.isSetFloatArray()) {
            JsonJAXBFloatArrayWriter w = new JsonJAXBFloatArrayWriter(_g);
            w.writeObject(t.getFloatArray());
        } else if(t.isSetIntArray()) {
            JsonJAXBIntArrayWriter w = new JsonJAXBIntArrayWriter(_g);
            w.writeObject(t.getIntArray());
        } else if(t.isSetStringArray()) {
            JsonJAXBStringArrayWriter w = new JsonJAXBStringArrayWriter(_g);
            w.writeObject(t.getStringArray());
        } else if(t.isSetTableArray()) {
            // If checkNull reports true for the Val or for its item list, this method writes
            // nothing further for the field.
            TableArray.Val val = t.getTableArray().getVal();
            if(checkNull(val))
                return;
                
            List<TableType> list = val.getItem();
            if(checkNull(list))
                return;

            // Each table in the array gets a fresh JsonTableWriter; the member index i is not
            // used.
            JsonArrayWriter<TableType> w = new JsonArrayWriter<TableType>(_g) {
                @Override
                protected void writeMember(TableType t, int i)
                        throws JsonGenerationException, IOException {
                    JsonTableWriter w = new JsonTableWriter(new JsonWriterJAXBUtil(_g));
                    w.writeObject(t);
                }
            };
            w.writeObject(list);
        } else {
            // A DataType with no supported member set aborts output with a RuntimeException, after
            // its field name may already have been emitted.
            throw new RuntimeException("Unsupported data type in event. Only Boolean, DateTime, Float, Int, String Table and their arrays are supported.");
        }
    }
}

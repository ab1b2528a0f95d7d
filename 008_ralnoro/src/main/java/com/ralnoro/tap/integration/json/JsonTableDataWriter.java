package com.ralnoro.tap.integration.json;

import com.ralnoro.analytics.ph.common.jaxb.TableRowType;
import com.ralnoro.tap.integration.json.core.JsonArrayWriter;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;

/**
 * Writer to convert a list of TableRowType objects to JSON array format
 */
public class JsonTableDataWriter extends JsonArrayWriter<TableRowType>
{
    public JsonTableDataWriter(JsonGenerator g)
    {
        super(g);
    }

    /**
     * Write a member of a JSON array, an entire row of data
     */
    @Override
    protected void writeMember(TableRowType t, int index) throws JsonGenerationException, IOException
    {
        // Each row gets a fresh JsonTableRowWriter on the shared generator. This mirrors
        // JsonTableDataReader on the read side.
        JsonTableRowWriter writer = new JsonTableRowWriter(_g);
        writer.writeObject(t);
    }
}

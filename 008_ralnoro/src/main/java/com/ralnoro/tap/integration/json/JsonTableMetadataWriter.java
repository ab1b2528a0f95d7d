package com.ralnoro.tap.integration.json;

import com.ralnoro.analytics.ph.common.jaxb.TableColumnType;
import com.ralnoro.tap.integration.json.core.JsonArrayWriter;
import com.ralnoro.tap.integration.json.core.JsonObjectWriter;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;

/**
 * Writer to convert a list of TableColumnType objects to JSON array format
 */
public class JsonTableMetadataWriter extends JsonArrayWriter<TableColumnType>
{
    public JsonTableMetadataWriter(JsonGenerator g)
    {
        super(g);
    }

    @Override
    protected void writeMember(TableColumnType t, int index) throws JsonGenerationException, IOException
    {
        // we have to use an object writer here since the Column Name is used as
        // key and the value is type and explicitly write the fields
        JsonObjectWriter<TableColumnType> writer = new JsonObjectWriter<TableColumnType>(_g)
        {
            @Override
            protected void writeFields(TableColumnType t) throws JsonGenerationException, IOException
            {
                // Writes the column as a single field, with the name as key and the type as value.
                // A column named age becomes {"age": ...}, the shape JsonTableMetadataReader
                // expects.
                _g.writeFieldName(t.getName());
                JsonDataTypesWriter writer = new JsonDataTypesWriter(_g);
                writer.writeObject(t.getType());
            }
        };

        writer.writeObject(t);
    }
}

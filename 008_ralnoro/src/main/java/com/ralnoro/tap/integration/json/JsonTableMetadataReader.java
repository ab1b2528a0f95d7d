package com.ralnoro.tap.integration.json;

import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.TableColumnType;
import com.ralnoro.tap.integration.json.core.JsonArrayReader;
import com.ralnoro.tap.integration.json.core.JsonObjectReader;

import java.io.IOException;

import org.apache.log4j.Logger;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;

/**
 * Reader to convert JSON array to a list of TableColumnType objects
 */
public class JsonTableMetadataReader extends JsonArrayReader<TableColumnType>
{
    private static final Logger _logger = Logger.getLogger(JsonTableMetadataReader.class);
    private final ObjectFactory _objectFactory;
    {
        _objectFactory = new ObjectFactory();
    }

    public JsonTableMetadataReader(JsonParser jp, String path, String leaf)
    {
        super(jp, path, leaf);
    }

    public JsonTableMetadataReader(JsonParser jp, String path)
    {
        super(jp, path);
    }

    /**
     * Read a member of the JSON array, a TableColumnType object
     */
    @Override
    protected TableColumnType readMember(int index) throws JsonParseException, IOException
    {
        // Each array member is an object whose field name is the column name and whose value is
        // read by JsonDataTypesReader. For example, a member {"age": ...} becomes a column named
        // age. The member index is passed as the leaf.
        JsonObjectReader<TableColumnType> reader = new JsonObjectReader<TableColumnType>(_jp, _path, index)
        {
            /**
             * Factory to create a TableColumnType object
             */
            @Override
            protected TableColumnType createObject()
            {
                return _objectFactory.createTableColumnType();
            }

            /**
             * Based on the field name, set the appropriate field value to the JSON element
             */
            @Override
            protected void setFieldValue(TableColumnType object, String fieldName) throws JsonParseException,
                    IOException
            {
                // the field name is the column name, its value is the column type
                object.setName(fieldName);
                JsonDataTypesReader reader = new JsonDataTypesReader(_jp, _path, fieldName);
                object.setType(reader.readObject());
            }
        };

        TableColumnType retVal = reader.readObject();

        // A null result at the closing bracket marks the end of the array. Any other null result
        // is rejected with NULL_VALUE_NOT_ALLOWED, so a column entry can never be null.
        if (retVal == null)
        {
            if (isEndArray())
            {
                return null;
            }
            throw new SASDSDataJsonParseException(_jp, SASDSDataJsonParseException.ErrorCode.NULL_VALUE_NOT_ALLOWED,
                    _path, _jp.getText());
        } else
        {
            return retVal;
        }
    }
}

package com.ralnoro.tap.integration.json;

import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.TableColumnType;
import com.ralnoro.analytics.ph.common.jaxb.TableRowType;
import com.ralnoro.analytics.ph.common.jaxb.TableType;
import com.ralnoro.tap.integration.json.core.JsonArrayToObjectReader;
import com.ralnoro.tap.integration.json.core.JsonObjectReader;

import java.io.IOException;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;

/**
 * Reader to convert a JSON object string to TableType object.
 */
public class JsonTableReader extends JsonArrayToObjectReader<TableType, Pair>
{
    public JsonTableReader(JsonParser jp, String path, int leaf)
    {
        super(jp, path, leaf);
    }

    public JsonTableReader(JsonParser jp, String path, String leaf)
    {
        super(jp, path, leaf);
    }

    public JsonTableReader(JsonParser jp, String path)
    {
        super(jp, path);
    }

    @Override
    protected TableType createObject()
    {
        return _objectFactory.createTableType();
    }

    /**
     * For a table type, possible field names under TABLE key are "data" or "metadata". Use a helper
     * JSON object reader to get the field name and corresponding field value, and store the value
     * in a Pair object
     */
    @Override
    protected Pair getFieldValue(int fieldNo) throws JsonParseException, IOException
    {
        // Fields are handled in document order, so "metadata" must come before "data". Rows are
        // converted using the columns already read, and data seen first fails with
        // TABLE_METADATA_EXPECTED. Fields with other names are skipped.
        JsonObjectReader<Pair> reader = new JsonObjectReader<Pair>(_jp, _path, fieldNo)
        {
            /**
             * Factory to create a Pair object
             */
            @Override
            protected Pair createObject()
            {
                return new Pair();
            }

            /**
             * Based on the field name either to read the metadata or the data.
             */
            @Override
            protected void setFieldValue(Pair object, final String fieldName) throws JsonParseException, IOException
            {
                // for metadata, use JsonTableMetadataReader to get the result
                if (METADATA.equals(fieldName))
                {
                    // metadata already set
                    if (_metadata != null)
                    {
                        // skip this field
                        skipField(fieldName);
                        return;
                    }
                    JsonTableMetadataReader reader = new JsonTableMetadataReader(_jp, _path, fieldName);
                    // we need this metadata for data conversion
                    _metadata = reader.readObject();
                    object.value = _metadata;
                    object.key = fieldName;
                }
                // for data, use JsonTableDataReader to get the result
                else if (DATA.equals(fieldName))
                {
                    // data already set
                    if (_data != null)
                    {
                        // skip this field
                        skipField(fieldName);
                        return;
                    }

                    // metadata expected
                    if (_metadata == null)
                    {
                        throw new SASDSDataJsonParseException(_jp,
                                SASDSDataJsonParseException.ErrorCode.TABLE_METADATA_EXPECTED, _path, DATA);
                    }
                    JsonTableDataReader reader = new JsonTableDataReader(_jp, _metadata, _path, fieldName);
                    _data = reader.readObject();
                    object.value = _data;
                    object.key = fieldName;
                } else
                {
                    // skip unknown fields
                    skipField(fieldName);
                }
            }
        };

        return reader.readObject();
    }

    /**
     * Store the field value into JAXB parent class object, based on the field name in pair. For
     * metadata, there will be multiple column type objects list, so we use getColumn().addAll();
     * while for data, there will be multiple row values, so we use getRow().addAll().
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void setFieldValue(TableType object, int fieldNo, Pair pair) throws JsonParseException, IOException
    {
        if (pair != null)
        {
            // The casts match what getFieldValue stores: the column list under METADATA and the
            // row list under DATA. Null pairs and pairs with any other key add nothing to the
            // table.
            if (METADATA.equals(pair.key))
            {
                object.getColumn().addAll((List<TableColumnType>) pair.value);
            }
            else if (DATA.equals(pair.key))
            {
                object.getRow().addAll((List<TableRowType>) pair.value);
            }
        }
    }

    /**
     * Override the readObject and check if data or metadata is missing in TABLE type column.
     */
    @Override
    public TableType readObject() throws JsonParseException, IOException
    {
        // Reset on each call so that a reused reader does not accept a table on the strength of
        // metadata or data from an earlier one.
        _metadata = null;
        _data = null;

        TableType retVal = super.readObject();

        // Null from the base reader means no table was present. The missing-field checks below
        // apply only when an object was actually read.
        if (retVal == null)
        {
            return null;
        }

        // if metadata missing
        if (_metadata == null)
        {
            throw new SASDSDataJsonParseException(_jp, SASDSDataJsonParseException.ErrorCode.TABLE_METADATA_EXPECTED,
                    _path, DATA);
            // if data missing
        } else if (_data == null)
        {
            throw new SASDSDataJsonParseException(_jp, SASDSDataJsonParseException.ErrorCode.TABLE_DATA_EXPECTED,
                    _path, DATA);
        }

        return retVal;
    }

    /**
     * These are kept on the instance rather than only in the Pair. Reading data needs the metadata
     * read earlier in the same object, and readObject checks both afterwards.
     */
    private List<TableColumnType> _metadata = null;
    private List<TableRowType> _data = null;
    /** Our 'field names' used to parse JSON objects for a table representation */
    private static final String METADATA = "metadata";
    private static final String DATA = "data";
    private final ObjectFactory _objectFactory;
    {
        _objectFactory = new ObjectFactory();
    }
}

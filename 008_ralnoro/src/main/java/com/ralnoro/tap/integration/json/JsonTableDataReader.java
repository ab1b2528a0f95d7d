/*
 * Reads a JSON array whose members are table rows, handing each member to a JsonTableRowReader
 * along with the column metadata. JsonTableReader creates this reader only after its metadata
 * field has been read, and throws TABLE_METADATA_EXPECTED otherwise, so every row is converted
 * against known column types.
 */
package com.ralnoro.tap.integration.json;

import com.ralnoro.analytics.ph.common.jaxb.TableColumnType;
import com.ralnoro.analytics.ph.common.jaxb.TableRowType;
import com.ralnoro.tap.integration.json.core.JsonArrayReader;

import java.io.IOException;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;

/**
 * Reader to convert JSON array to a list of TableRowType objects
 */
public class JsonTableDataReader extends JsonArrayReader<TableRowType>
{
    /**
     * The three constructors differ only in how the leaf is given to JsonArrayReader. Each one
     * stores metadata as passed, without copying it.
     */
    public JsonTableDataReader(JsonParser jp, final List<TableColumnType> metadata, String path, int leaf)
    {
        super(jp, path, leaf);
        this._metadata = metadata;
    }

    public JsonTableDataReader(JsonParser jp, final List<TableColumnType> metadata, String path, String leaf)
    {
        super(jp, path, leaf);
        this._metadata = metadata;
    }

    public JsonTableDataReader(JsonParser jp, final List<TableColumnType> metadata, String path)
    {
        super(jp, path);
        this._metadata = metadata;
    }

    /**
     * Read a member of the JSON array, that is, a row of data
     */
    @Override
    protected TableRowType readMember(int index) throws JsonParseException, IOException
    {
        // index is not used. A new row reader is built for each member, with the shared metadata
        // and the same _path rather than a per-row path.
        JsonTableRowReader reader = new JsonTableRowReader(_jp, _metadata, _path);
        return reader.readObject();
    }

    /**
     * Never reassigned after construction and shared by every row this reader reads.
     */
    private final List<TableColumnType> _metadata;
}

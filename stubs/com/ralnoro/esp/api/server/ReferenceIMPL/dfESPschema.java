// Stand-in for the event stream processing client API (com.ralnoro.esp.api.server.ReferenceIMPL.dfESPschema): the fields of a window,
// read from its schema string ("name:type" pairs separated by commas, a key field marked with "*").
package com.ralnoro.esp.api.server.ReferenceIMPL;

import com.ralnoro.esp.api.dfESPException;
import com.ralnoro.esp.api.server.datavar;

import java.util.ArrayList;

/**
 * Parses the schema string, split at commas, into three lists kept in step by field index; a field
 * with no name before its colon, or a type other than the seven matched here, throws.
 */
public class dfESPschema {
    private final ArrayList<String> names = new ArrayList<String>();
    private final ArrayList<datavar.FieldTypes> types = new ArrayList<datavar.FieldTypes>();
    private final ArrayList<Boolean> keys = new ArrayList<Boolean>();

    public dfESPschema(String schema) throws dfESPException {
        for (String field : schema.split(",")) {
            int colon = field.indexOf(':');
            if (colon < 1) {
                throw new dfESPException("not a field: " + field);
            }
            String name = field.substring(0, colon).trim();
            names.add(name.endsWith("*") ? name.substring(0, name.length() - 1) : name);
            keys.add(Boolean.valueOf(name.endsWith("*")));
            types.add(type(field.substring(colon + 1).trim()));
        }
    }

    private static datavar.FieldTypes type(String name) throws dfESPException {
        switch (name.toLowerCase()) {
            case "int32": return datavar.FieldTypes.INT32;
            case "int64": return datavar.FieldTypes.INT64;
            case "double": return datavar.FieldTypes.DOUBLE;
            case "money": return datavar.FieldTypes.MONEY;
            case "date": return datavar.FieldTypes.DATETIME;
            case "stamp": return datavar.FieldTypes.TIMESTAMP;
            case "string": return datavar.FieldTypes.UTF8STR;
            default: throw new dfESPException("not a field type: " + name);
        }
    }

    public ArrayList<String> getNames() { return names; }

    public ArrayList<datavar.FieldTypes> getTypes() { return types; }

    public int getNumFields() { return names.size(); }

    /** For each field, whether it is a key field. */
    public ArrayList<Boolean> getKeys() { return keys; }
}

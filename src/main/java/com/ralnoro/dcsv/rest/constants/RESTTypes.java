package com.ralnoro.dcsv.rest.constants;

import com.ralnoro.analytics.ph.common.jaxb.DataTypes;

/**
 * The data types as the REST interface names them, one for each data type of the metadata and
 * one for an array of it.
 */
public enum RESTTypes
{
    STRING(DataTypes.STRING, false, "string"),
    INT(DataTypes.INT, false, "integer"),
    FLOAT(DataTypes.FLOAT, false, "decimal"),
    DATETIME(DataTypes.DATETIME, false, "datetime"),
    BOOLEAN(DataTypes.BOOLEAN, false, "boolean"),
    TABLE(DataTypes.TABLE, false, "table"),
    ANY(DataTypes.ANY, false, "any"),
    STRING_ARRAY(DataTypes.STRING, true, "string[]"),
    INT_ARRAY(DataTypes.INT, true, "integer[]"),
    FLOAT_ARRAY(DataTypes.FLOAT, true, "decimal[]"),
    DATETIME_ARRAY(DataTypes.DATETIME, true, "datetime[]"),
    BOOLEAN_ARRAY(DataTypes.BOOLEAN, true, "boolean[]"),
    TABLE_ARRAY(DataTypes.TABLE, true, "table[]"),
    ANY_ARRAY(DataTypes.ANY, true, "any[]");

    private final DataTypes _dataType;
    private final boolean _isArray;
    private final String _restName;

    RESTTypes(DataTypes dataType, boolean isArray, String restName)
    {
        _dataType = dataType;
        _isArray = isArray;
        _restName = restName;
    }

    public String getRestName()
    {
        return _restName;
    }

    /**
     * The REST type of a data type of the metadata, or of an array of it.
     */
    public static RESTTypes fromDataTypes(DataTypes dataType, boolean isArray)
    {
        for (RESTTypes curType : values())
        {
            if (curType._dataType == dataType && curType._isArray == isArray)
                return curType;
        }
        throw new IllegalArgumentException(dataType + (isArray ? "[]" : ""));
    }
}

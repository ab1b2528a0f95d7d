/*
 * Value holder for a named, typed variable: its data type, a location string, and an optional
 * conversion from long to date, all set once in the constructor. It serves both as a table column
 * description from ColumnsConfig and as the base of ParameterInfo.
 */
package com.ralnoro.rtdm.implementation.activity.xmlhttp.config;

import com.ralnoro.analytics.ph.common.jaxb.DataTypes;

import java.io.Serializable;

public class VarInfo implements Serializable
{
    private static final long serialVersionUID             = -6711324051150849579L;

    private final String               _name;
    private final DataTypes            _dataType;
    /**
     * For columns this is the text of the xPath element; for parameters it is the $Location
     * property.
     */
    private final String               _location;
    /**
     * Null when no long-to-date conversion applies.
     */
    private final LongToDateInfo       _longToDateInfo;
    
    public VarInfo(final String name, final DataTypes dataType, final String location, final LongToDateInfo longToDateInfo)
    {
        _name = name;
        _dataType = dataType;
        _location = location;
        _longToDateInfo = longToDateInfo;
    }

    public String getName()
    {
        return _name;
    }

    public DataTypes getDataType()
    {
        return _dataType;
    }

    public String getLocation()
    {
        return _location;
    }

    public LongToDateInfo getLongToDateInfo()
    {
        return _longToDateInfo;
    }

    @Override
    public String toString() 
    {
        return "VarInfo [_name=" + _name + ", _dataType=" + _dataType + ", _location=" + _location + ", _longToDateInfo="
                + _longToDateInfo + "]";
    } 
}

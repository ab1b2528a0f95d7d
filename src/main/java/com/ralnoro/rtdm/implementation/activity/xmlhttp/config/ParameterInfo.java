/*
 * Extends the basic variable description with how a method parameter is carried over HTTP, whether
 * it is an array and, for table parameters, the table's columns. MethodConfig builds the
 * instances, and every field is set once in the constructor.
 */
package com.ralnoro.rtdm.implementation.activity.xmlhttp.config;

import com.ralnoro.analytics.ph.common.jaxb.DataTypes;

import java.util.List;

public class ParameterInfo extends VarInfo
{
    private static final long serialVersionUID = -3376653378114714516L;

    private final HttpParameterType     _httpParameterType;
    private final boolean               _isArray;
    /**
     * Null unless the parameter's type is TABLE; each entry is one column description as read by
     * ColumnsConfig.
     */
    private final List<VarInfo>         _tableColumns;
    
    public ParameterInfo(final String              name, 
                         final DataTypes           dataType, 
                         final String              location, 
                         final LongToDateInfo      longToDateInfo, 
                         final HttpParameterType   httpParameterType,
                         final boolean             isArray,
                         final List<VarInfo>       tableColumns)
    {
        super(name, dataType, location, longToDateInfo);
        _httpParameterType = httpParameterType;
        _isArray = isArray;
        _tableColumns = tableColumns;
    }

    public HttpParameterType getHttpParameterType()
    {
        return _httpParameterType;
    }

    public boolean isArray()
    {
        return _isArray;
    }

    public List<VarInfo> getTableColumns()
    {
        return _tableColumns;
    }

    @Override
    public String toString() 
    {
        return "ParameterInfo [" 
                + super.toString() 
                + ", _isArray=" + _isArray + ", _httpParameterType="
                + _httpParameterType + ", _tableColumns=" + _tableColumns + "]";
    }
}

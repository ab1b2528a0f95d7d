package com.ralnoro.analytics.ph.common.jaxb;

/**
 * A command on the data cache: the library and table it concerns.
 */
public class DataCacheCmd
{
    protected java.lang.String libName;
    protected java.lang.String tableName;

    public java.lang.String getLibName()
    {
        return libName;
    }

    public void setLibName(java.lang.String value)
    {
        this.libName = value;
    }

    public java.lang.String getTableName()
    {
        return tableName;
    }

    public void setTableName(java.lang.String value)
    {
        this.tableName = value;
    }
}

/*
 * Holds one table cell as five optional references, one per scalar value type. Each isSet method
 * reports whether its field is non-null. The setters do not clear the other fields, so a reader
 * should check the isSet methods rather than assume that only one is filled.
 */
package com.ralnoro.analytics.ph.common.jaxb;

/**
 * One value of a table row: one of the scalar types.
 */
public class TableDataType
{
    protected Boolean _boolean;
    protected DateTime dateTime;
    protected Float _float;
    protected Int _int;
    /**
     * The type is this package's own String value class, which shadows java.lang.String throughout
     * this file.
     */
    protected String string;

    public Boolean getBoolean()
    {
        return _boolean;
    }

    public void setBoolean(Boolean value)
    {
        this._boolean = value;
    }

    public boolean isSetBoolean()
    {
        return _boolean != null;
    }

    public DateTime getDateTime()
    {
        return dateTime;
    }

    public void setDateTime(DateTime value)
    {
        this.dateTime = value;
    }

    public boolean isSetDateTime()
    {
        return dateTime != null;
    }

    public Float getFloat()
    {
        return _float;
    }

    public void setFloat(Float value)
    {
        this._float = value;
    }

    public boolean isSetFloat()
    {
        return _float != null;
    }

    public Int getInt()
    {
        return _int;
    }

    public void setInt(Int value)
    {
        this._int = value;
    }

    public boolean isSetInt()
    {
        return _int != null;
    }

    public String getString()
    {
        return string;
    }

    public void setString(String value)
    {
        this.string = value;
    }

    public boolean isSetString()
    {
        return string != null;
    }
}

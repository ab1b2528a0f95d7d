/*
 * Carries one named value of a message in one of twelve typed slots: six kinds (Boolean, DateTime,
 * Float, Int, String, Table) and their six array kinds. Each slot is a plain reference with a
 * getter, a setter and an isSet check that is only a null test. A reader finds the value's kind by
 * testing the isSet methods in turn.
 */
package com.ralnoro.analytics.ph.common.jaxb;

/**
 * A named value of a message: exactly one of the scalar, table and array types is set.
 */
public class DataType
{
    protected java.lang.String name;
    /**
     * Boolean and Float here are this package's value classes, not the java.lang ones.
     */
    protected Boolean _boolean;
    protected DateTime dateTime;
    protected Float _float;
    protected Int _int;
    protected String string;
    protected Table table;
    protected BooleanArray booleanArray;
    protected DateTimeArray dateTimeArray;
    protected FloatArray floatArray;
    protected IntArray intArray;
    protected StringArray stringArray;
    protected TableArray tableArray;

    public java.lang.String getName()
    {
        return name;
    }

    public void setName(java.lang.String value)
    {
        this.name = value;
    }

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
        // Tests only for the holder object, so a Boolean holder whose val is null still counts as
        // set; a present but missing value is thus told apart from an absent slot.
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

    public Table getTable()
    {
        return table;
    }

    public void setTable(Table value)
    {
        this.table = value;
    }

    public boolean isSetTable()
    {
        return table != null;
    }

    public BooleanArray getBooleanArray()
    {
        return booleanArray;
    }

    public void setBooleanArray(BooleanArray value)
    {
        this.booleanArray = value;
    }

    public boolean isSetBooleanArray()
    {
        return booleanArray != null;
    }

    public DateTimeArray getDateTimeArray()
    {
        return dateTimeArray;
    }

    public void setDateTimeArray(DateTimeArray value)
    {
        this.dateTimeArray = value;
    }

    public boolean isSetDateTimeArray()
    {
        return dateTimeArray != null;
    }

    public FloatArray getFloatArray()
    {
        return floatArray;
    }

    public void setFloatArray(FloatArray value)
    {
        this.floatArray = value;
    }

    public boolean isSetFloatArray()
    {
        return floatArray != null;
    }

    public IntArray getIntArray()
    {
        return intArray;
    }

    public void setIntArray(IntArray value)
    {
        this.intArray = value;
    }

    public boolean isSetIntArray()
    {
        return intArray != null;
    }

    public StringArray getStringArray()
    {
        return stringArray;
    }

    public void setStringArray(StringArray value)
    {
        this.stringArray = value;
    }

    public boolean isSetStringArray()
    {
        return stringArray != null;
    }

    public TableArray getTableArray()
    {
        return tableArray;
    }

    public void setTableArray(TableArray value)
    {
        this.tableArray = value;
    }

    /**
     * Like the other isSet checks, this is a null test only; setting tableArray clears no other
     * slot.
     */
    public boolean isSetTableArray()
    {
        return tableArray != null;
    }
}

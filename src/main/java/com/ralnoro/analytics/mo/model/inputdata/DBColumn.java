package com.ralnoro.analytics.mo.model.inputdata;

/**
 * A column of a database table: its name and type.
 */
public class DBColumn implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    private String name;
    private DBColumnType type;

    public DBColumn (String name, DBColumnType type)
    {
        this.name = name;
        this.type = type;
    }

    public String getName ()
    {
        return name;
    }

    public DBColumnType getType ()
    {
        return type;
    }
}

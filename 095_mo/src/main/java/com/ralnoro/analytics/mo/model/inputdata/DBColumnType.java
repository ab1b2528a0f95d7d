package com.ralnoro.analytics.mo.model.inputdata;

import java.io.Serializable;
import java.sql.Types;

/**
 * The type of a database column as the input data sees it: character or numeric.
 */
public class DBColumnType implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final int STRING_CODE = 1;
    public static final int NUMERIC_CODE = 2;

    public static final DBColumnType STRING = new DBColumnType(STRING_CODE);
    public static final DBColumnType NUMERIC = new DBColumnType(NUMERIC_CODE);

    private final int code;

    private DBColumnType (int code)
    {
        this.code = code;
    }

    public int getCode ()
    {
        return code;
    }

    /** The column type of a JDBC type (java.sql.Types): character types are strings, all others numeric. */
    public static DBColumnType getColumnType (int sqlType)
    {
        switch (sqlType) {
            case Types.CHAR:
            case Types.VARCHAR:
            case Types.LONGVARCHAR:
            case Types.NCHAR:
            case Types.NVARCHAR:
            case Types.LONGNVARCHAR:
            case Types.CLOB:
                return STRING;
            default:
                return NUMERIC;
        }
    }

    public boolean isString ()
    {
        return this == STRING;
    }

    public boolean isNumeric ()
    {
        return this == NUMERIC;
    }

    private Object readResolve ()
    {
        return code == STRING_CODE ? STRING : NUMERIC;
    }
}

package com.ralnoro.analytics.mo.model.inputdata;

import java.io.Serializable;
import java.sql.Types;

/**
 * The type of a database column as the input data sees it: character or numeric, an integer
 * being a numeric type of its own.
 */
public class DBColumnType implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final int STRING_CODE = 1;
    public static final int NUMERIC_CODE = 2;
    public static final int INTEGER_CODE = 3;

    public static final DBColumnType STRING = new DBColumnType(STRING_CODE);
    public static final DBColumnType NUMERIC = new DBColumnType(NUMERIC_CODE);
    public static final DBColumnType INTEGER = new DBColumnType(INTEGER_CODE);

    private final int code;

    private DBColumnType (int code)
    {
        this.code = code;
    }

    public int getCode ()
    {
        return code;
    }

    /** The column type of a JDBC type (java.sql.Types): character types are strings, integer types integers, all others numeric. */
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
            case Types.TINYINT:
            case Types.SMALLINT:
            case Types.INTEGER:
            case Types.BIGINT:
                return INTEGER;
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
        return this == NUMERIC || this == INTEGER;
    }

    public boolean isInteger ()
    {
        return this == INTEGER;
    }

    private Object readResolve ()
    {
        return code == STRING_CODE ? STRING : (code == INTEGER_CODE ? INTEGER : NUMERIC);
    }
}

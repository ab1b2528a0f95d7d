package com.ralnoro.analytics.spkviewer.retrieve;

/**
 * One value of one observation of a data set entry.
 */
public abstract class ObsValue {
    protected Column column;
    protected int sqlType;
    protected boolean missing;

    public ObsValue(Column c) {
        column = c;
    }

    public Column getColumn() {
        return column;
    }

    public int getSQLType() {
        return sqlType;
    }

    public abstract Object toSQLType();

    public abstract String toSQLString(int len);

    public abstract boolean isMissing();
}

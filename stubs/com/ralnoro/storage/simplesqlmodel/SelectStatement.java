/*
 * Stand-in for the platform's com.ralnoro.storage.simplesqlmodel.SelectStatement (outside code that cannot be had
 * here): a simple SQL query (columns of one table, optionally distinct, with a condition), written as SQL text.
 */
package com.ralnoro.storage.simplesqlmodel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SelectStatement implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    private boolean distinct;
    private String table;
    private List columns = new ArrayList();
    private WhereClause whereClause;

    public void setDistinct(boolean distinct) { this.distinct = distinct; }
    public boolean isDistinct() { return distinct; }
    public void setTable(String table) { this.table = table; }
    public String getTable() { return table; }
    /** The columns (ColumnInfo). */
    public void setColumns(List columns) { this.columns = columns; }
    public List getColumns() { return columns; }
    public void setWhereClause(WhereClause whereClause) { this.whereClause = whereClause; }
    public WhereClause getWhereClause() { return whereClause; }

    /** The query as SQL; the context holds what prompt value operands of the condition read. */
    public String getSelectStatement(Map context)
    {
        StringBuilder b = new StringBuilder("SELECT ");
        if (distinct)
            b.append("DISTINCT ");
        for (int i = 0; i < columns.size(); i++)
        {
            if (i > 0)
                b.append(", ");
            Object c = columns.get(i);
            b.append(c instanceof ColumnInfo ? ((ColumnInfo) c).getName() : String.valueOf(c));
        }
        b.append(" FROM ").append(table);
        if (whereClause != null && whereClause.getCondition() != null)
            b.append(" WHERE ").append(whereClause.getCondition().getSQL(context));
        return b.toString();
    }

    public String toString() { return getSelectStatement(Collections.emptyMap()); }
}

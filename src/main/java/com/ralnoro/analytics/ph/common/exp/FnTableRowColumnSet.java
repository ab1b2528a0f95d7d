/*
 * Writes a value into a named column of the row at the table's current cursor, then evaluates to
 * null. The children supply the table, the column name and the value, in that order.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.RTDMTable;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

public class FnTableRowColumnSet
    extends FunctionCallBuiltinTable
{
    private static final long serialVersionUID = 1L;

    public FnTableRowColumnSet(Token tok)
    {
        super(tok);
    }

    @Override
    public Object execSelf(ParseTreeExecutionContext cxt)
        throws EvaluationException
    {
        // The left child is the table
        // Cursor for called table
        RTDMTable table = left().getTableValue(cxt);
      RTDMTable.Cursor tableCursor = table.currentCursor();

        // Column name
        String colName = right().getStringValue(cxt);
        // The value is evaluated before the column name is validated, so its side effects happen
        // even when validation then fails.
        Object value = execAndAllowNull(third(), cxt);

        validateColumnName(table, right().getText(), colName);
        RTDMTable.Row row = tableCursor.current();
        row.columnDataSet(colName, value);

        return null;
    }
}

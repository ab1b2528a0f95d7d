package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.RTDMTable;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

public class FnTableRowColumnGet
    extends FunctionCallBuiltinTable
{
 	private static final long serialVersionUID = 1L;
 	public FnTableRowColumnGet(Token tok)
    {
        super(tok);
    }

	/**
	 * Reads one column of the row under the table's shared current cursor. The column name is
	 * validated, but no column type is enforced.
	 */
	@Override
	public Object execSelf(ParseTreeExecutionContext cxt) throws EvaluationException {
		// The left child is the table, the right child is the column name
	    // Cursor for called table
        RTDMTable table = left().getTableValue(cxt);
      RTDMTable.Cursor tableCursor = table.currentCursor();
        
        // Column name
        String colName = right().getStringValue(cxt);
        validateColumnName(table, right().getText(), colName);
        RTDMTable.Row row = tableCursor.current();
        Object value = row.columnDataGet(colName);
        return value;
	}


}

/*
 * Calls first on the table's current cursor and evaluates to the boolean it returns. The row
 * column get/set and row delete functions also act through currentCursor's current row.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.RTDMTable;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

public class FnTableRowFirst
    extends FunctionCallBuiltinTable
{
 	private static final long serialVersionUID = 1L;

    public FnTableRowFirst(Token tok)
    {
        super(tok);
    }

	@Override
	protected boolean getBooleanValue(ParseTreeExecutionContext cxt) throws EvaluationException {
		// The left child is the table
        RTDMTable table = left().getTableValue(cxt);
      RTDMTable.Cursor tableCursor = table.currentCursor();
        return tableCursor.first();
	}

}

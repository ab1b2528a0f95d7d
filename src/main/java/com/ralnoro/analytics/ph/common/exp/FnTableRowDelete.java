/*
 * Removes the current row by calling remove on the cursor the table returns from currentCursor.
 * That is the same call through which the row navigation and column get/set functions in this
 * package reach the table's rows.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.RTDMTable;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

public class FnTableRowDelete
    extends FunctionCallBuiltinTable
{
 	private static final long serialVersionUID = 1L;

    public FnTableRowDelete(Token tok)
    {
        super(tok);
    }

    @Override
    protected void getVoidValue(ParseTreeExecutionContext cxt)
        throws EvaluationException
    {
        // The left child is the table
        // Cursor for called table
        RTDMTable table = left().getTableValue(cxt);
      RTDMTable.Cursor tableCursor = table.currentCursor();
        tableCursor.remove();
    }

}

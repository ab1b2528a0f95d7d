/*
 * Evaluates to the number of rows the table in the first child reports. The count is read fresh on
 * every evaluation and returned as a long.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.RTDMTable;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

public class FnTableRowCount
	extends FunctionCallBuiltinTable
{
    private static final long serialVersionUID = 1L;

    public FnTableRowCount(Token tok)
    {
        super(tok);
    }

    @Override
    protected long getLongValue(ParseTreeExecutionContext cxt)
        throws EvaluationException
    {
    	RTDMTable table = left().getTableValue(cxt);
    	return table.rowCount();
    }
}

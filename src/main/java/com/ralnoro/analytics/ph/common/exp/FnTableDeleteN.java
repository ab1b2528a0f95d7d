/*
 * Deletes rows from one end of a table in place. The first child yields the table and the second a
 * row count, and the node's function type decides which end the rows come from.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.RTDMTable;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

public class FnTableDeleteN
    extends FunctionCallBuiltinTable
{
    private static final long serialVersionUID = 1L;

    public FnTableDeleteN(Token tok)
    {
        super(tok);
    }

    @Override
    protected void getVoidValue(ParseTreeExecutionContext cxt)
        throws EvaluationException
    {
        // first child is table and 2nd is nSelect
      RTDMTable table = left().getTableValue(cxt);
        // The count is evaluated before the function type is checked. An unsupported type
        // therefore still evaluates both children before the assertion error is thrown.
        long nSelect = right().getLongValue(cxt);
        if (_fnType == FnType.TABLEDELETETOPN) {
            table.deleteTopN(nSelect);
        }
        else if (_fnType == FnType.TABLEDELETEBOTTOMN) {
            table.deleteBottomN(nSelect);
        }
        else {
            throw new RDMAssertionException("Invalid operation");
        }
    }
}

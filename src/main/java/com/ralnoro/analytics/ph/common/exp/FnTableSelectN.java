/*
 * Takes a table from the first child and a long count from the second, then dispatches on the
 * node's function type. TABLESELECTTOPN and TABLESELECTBOTTOMN each map to their own table method,
 * and any other type raises RDMAssertionException.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.RTDMTable;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

/**
 * getTableValue method of this class simply calls RTDMTable.selectTopN or RTDMTable.selectBottomN method.
 *
 */
public class FnTableSelectN
    extends FunctionCallBuiltinTable
{
    private static final long serialVersionUID = 1L;

    public FnTableSelectN(Token tok)
    {
        super(tok);
    }

    @Override
    protected RTDMTable getTableValue(ParseTreeExecutionContext cxt)
        throws EvaluationException
    {
        // first child is table and 2nd is nSelect
        RTDMTable table = left().getTableValue(cxt);
        // The count is passed on as a long with no range check here, so zero or negative values
        // reach the table method unchanged.
        long nSelect = right().getLongValue(cxt);

        if (_fnType == FnType.TABLESELECTTOPN) {
            return table.selectTopN(nSelect);
        }
        else if (_fnType == FnType.TABLESELECTBOTTOMN) {
            return table.selectBottomN(nSelect);
        }
        throw new RDMAssertionException("Invalid operation");
    }
}

package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.RTDMTable;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

public class FnTableSort
    extends FunctionCallBuiltinTable
{
    private static final long serialVersionUID = 1L;

    public FnTableSort(Token tok)
    {
        super(tok);
    }

    @Override
    protected void getVoidValue(ParseTreeExecutionContext cxt)
        throws EvaluationException
    {
        // The left child is the table, the right child is the by clause
      RTDMTable table = left().getTableValue(cxt);
        String byClause = right().getStringValue(cxt);
        // The by clause is passed to the table as text. Nothing is returned, so the sort's effect
        // is on the table object itself.
        table.sort(byClause);
    }
}

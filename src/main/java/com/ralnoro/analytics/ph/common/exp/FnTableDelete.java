package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.ConstVariableInterface;
import com.ralnoro.analytics.ph.common.RTDMTable;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

/**
 * Deletes the rows of a table variable that match a where clause. The call returns nothing.
 */
public class FnTableDelete
    extends FunctionCallBuiltinTable
{
    private static final long serialVersionUID = 1L;

    public FnTableDelete(Token tok)
    {
        super(tok);
    }

    @Override
    protected void getVoidValue(ParseTreeExecutionContext cxt)
        throws EvaluationException
    {
        // First child is the table reference. Second argument is a String holding
        // the where clause selecting the rows that need to be deleted.

        ParseTree left = left();
        RTDMTable table = left.getTableValue(cxt);
        String whereClause = right().getStringValue(cxt);

        ConstVariableInterface tableVar = null;
        // delete needs the variable's name, so only a plain variable reference is accepted. The
        // table and the where clause are evaluated before this check.
        if (left instanceof LValue) {
            // The table reference is a terminal symbol.
            tableVar = ((LValue) left).getVariable(cxt.getSymbolTable());
            table.delete(cxt.getSymbolTable(), tableVar.getName(), cxt.getClientTimeZoneID(), whereClause, cxt.getSystemLogger());
            return;
        }
        throw new RDMAssertionException("Invalid table reference");
    }
}

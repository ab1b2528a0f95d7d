/*
 * Appends rows to a table in place. The first child yields the table and the second an array whose
 * elements are each one row's value list. The static helper adds them in array order and is
 * reachable by other classes in the package.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.RTDMTable;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

import java.util.List;

public class FnTableRowsAdd
    extends FunctionCallBuiltinTable
{
 	private static final long serialVersionUID = 1L;

    public FnTableRowsAdd(Token tok)
    {
        super(tok);
    }

    @Override
    protected void getVoidValue(ParseTreeExecutionContext cxt)
        throws EvaluationException
    {
        // The left child is the table, the right child is the list of rows
        RTDMTable table = left().getTableValue(cxt);
        List<Object> values = right().getArrayValue(cxt);
        addValues(table, values);
    }

    protected static void addValues(RTDMTable table,
                                    List<Object> values)
    {
        for (Object curRowObj : values) {
            // Each element must itself be a List, or this cast throws ClassCastException. Rows
            // from earlier elements have already been added by then and stay in the table.
            List<Object> curRow = (List<Object>) curRowObj;
            table.rowAdd(curRow);
        }
    }

}

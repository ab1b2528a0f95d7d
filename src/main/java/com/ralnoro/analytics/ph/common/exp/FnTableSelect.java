/*
 * Evaluates to the table returned by select. It is given the table variable's name, a columns
 * clause string, a where clause string, the symbol table, the client time zone ID and the system
 * logger. The table argument must be a variable reference (LValue), because its variable name is
 * what select receives.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.ConstVariableInterface;
import com.ralnoro.analytics.ph.common.RTDMTable;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

/**
 * getTableValue method of this class simply calls RTDMTable.select method.
 *
 */
public class FnTableSelect extends FunctionCallBuiltinTable {

	private static final long serialVersionUID = 1L;

	public FnTableSelect(Token tok) {
		super(tok);
	}

  @Override
  protected RTDMTable getTableValue(ParseTreeExecutionContext cxt) throws EvaluationException {
    ParseTree left = left();
        // All three children are evaluated before the LValue check. A table expression that is not
        // a plain variable therefore runs fully before the assertion error.
        RTDMTable table = left.getTableValue(cxt);
        String columnsClause = right().getStringValue(cxt);
        // The 3rd clause contains information for the where clause
        String whereClause = third().getStringValue(cxt);

        ConstVariableInterface tableVar = null;
        if (left instanceof LValue) {
            // The table reference is a terminal symbol.
            tableVar = ((LValue) left).getVariable(cxt.getSymbolTable());
            return table.select(cxt.getSymbolTable(), tableVar.getName(), cxt.getClientTimeZoneID(), columnsClause, whereClause, cxt.getSystemLogger());
        }
        throw new RDMAssertionException("Invalid table reference");
      }
}

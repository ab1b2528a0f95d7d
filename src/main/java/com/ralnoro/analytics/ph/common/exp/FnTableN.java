/*
 * Passes one column of the table in the first child to FnN and returns its long result. Unlike the
 * double-valued column statistics, the column is validated against ANY, and the traverser is built
 * with ValuesAreDouble.False, so this code does not restrict the column to FLOAT.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.RTDMTable;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

public class FnTableN extends FunctionCallBuiltinTable {

	private static final long serialVersionUID = 1L;

	public FnTableN(Token tok) {
		super(tok);
	}
	
	@Override
	protected long getLongValue(ParseTreeExecutionContext cxt) throws EvaluationException {
		// First child is the table. Right is the name of the column for the table.
		RTDMTable table = left().getTableValue(cxt);

		String colName = right().getStringValue(cxt);
                    validateColumn(table, right().getText(), colName, ParseTreeType.ANY);

		TableValueTraverser traverser = new TableValueTraverser(ValueTraverser.ValuesAreDouble.False, table, colName);
		return FnN.getLongValue(_fnType.getBaseType(), traverser);
	}

}

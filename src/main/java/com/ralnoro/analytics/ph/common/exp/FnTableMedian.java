/*
 * Feeds one table column to FnMedian and returns its double result. The first child gives the
 * table and the second the column name. The column is validated as FLOAT first, then a traverser
 * reading its values as doubles is passed to FnMedian along with this node's base function type.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.RTDMTable;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

public class FnTableMedian extends FunctionCallBuiltinTable {

	private static final long serialVersionUID = 1L;

	public FnTableMedian(Token tok) {
		super(tok);
	}
	
	@Override
	protected double getDoubleValue(ParseTreeExecutionContext cxt) throws EvaluationException {
		// First child is the table. Right is the name of the column for the table.
		RTDMTable table = left().getTableValue(cxt);

		String colName = right().getStringValue(cxt);
		validateColumn(table, right().getText(), colName, ParseTreeType.FLOAT);

		TableValueTraverser traverser = new TableValueTraverser(ValueTraverser.ValuesAreDouble.True, table, colName);
		return FnMedian.getDoubleValue(_fnType.getBaseType(), traverser);
	}

}

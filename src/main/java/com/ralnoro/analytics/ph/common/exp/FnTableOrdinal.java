package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.RTDMTable;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

public class FnTableOrdinal extends FunctionCallBuiltinTable {

	private static final long serialVersionUID = 1L;

	public FnTableOrdinal(Token tok) {
		super(tok);
	}

	@Override
	protected double getDoubleValue(ParseTreeExecutionContext cxt) throws EvaluationException {
		// First child is the table. Second is the name of the column for the table. Third specifies the ordinal.
		RTDMTable table = left().getTableValue(cxt);

		String colName = right().getStringValue(cxt);
		// The ordinal is evaluated before the column is validated.
		long ordinal = third().getLongValue(cxt);
		
		validateColumn(table, right().getText(), colName, ParseTreeType.FLOAT);

		TableValueTraverser traverser = new TableValueTraverser(ValueTraverser.ValuesAreDouble.True, table, colName);
		// The cast to int keeps only the low 32 bits, so an ordinal of 4294967297 becomes 1.
		return FnOrdinal.getDoubleValue((int)ordinal, _fnType.getBaseType(), traverser);
	}

}

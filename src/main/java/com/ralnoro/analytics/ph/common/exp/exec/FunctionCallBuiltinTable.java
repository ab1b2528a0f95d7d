/*
 * Checks, while table built-in functions are evaluated, that a named column exists in an RTDMTable
 * and, when asked, that its type fits what the function expects. A failed check becomes an
 * evaluation exception that carries the argument token and the column name.
 */
package com.ralnoro.analytics.ph.common.exp.exec;

import com.ralnoro.analytics.ph.common.RTDMTable;
import com.ralnoro.analytics.ph.common.exp.AbstractTreeFactory;
import com.ralnoro.analytics.ph.common.exp.CompiledTree;
import com.ralnoro.analytics.ph.common.exp.ParseTreeType;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.TableColumnNotFoundEvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.TableDataTypeUnexpectedEvaluationException;

public abstract class FunctionCallBuiltinTable extends FunctionCallBuiltin {

	private static final long serialVersionUID = 1L;

	public FunctionCallBuiltinTable(AbstractTreeFactory f, CompiledTree hnd) {
		super(f, hnd);
	}
	
	
	/**
	 * The column is looked up first, so a missing column is reported as not found before any type
	 * check runs. For example, expecting FLOAT passes for a FLOAT or INT column but throws for a
	 * STRING column.
	 */
	protected static void validateColumn(RTDMTable table, String colNameToken, String colNameValue, ParseTreeType expectedType) throws EvaluationException {
		RTDMTable.Column col = validateColumnName(table, colNameToken, colNameValue);
		
		// a type mismatch is only rejected when a numeric type is expected; INT and FLOAT are accepted for each other
		ParseTreeType actualType = ParseTreeType.valueOf(col.getType(), false);
		if ( actualType!=expectedType ) {
			if ( (expectedType==ParseTreeType.FLOAT && actualType!=ParseTreeType.INT) ||
				 (expectedType==ParseTreeType.INT && actualType!=ParseTreeType.FLOAT) ) {
				throw new TableDataTypeUnexpectedEvaluationException(colNameToken, colNameValue, expectedType, actualType);
			}
		}
	}
	
	protected static RTDMTable.Column validateColumnName(RTDMTable table, String colNameToken, String colNameValue) throws EvaluationException {
		// A null result from columnFind means the name is absent.
		RTDMTable.Column col = table.columnFind(colNameValue);
		if ( null==col ) {
			throw new TableColumnNotFoundEvaluationException(colNameToken, colNameValue);
		}
		
		return col;
	}

}

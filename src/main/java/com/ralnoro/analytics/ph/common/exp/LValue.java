package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.ConstVariableInterface;
import com.ralnoro.analytics.ph.common.RTDMTable;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.SemanticException;

import java.util.List;

/**
 * This class is used to represent an lvalue, the left hand side of an assignment operator.
 */

public abstract class LValue extends ParseTree {

	public LValue(Token tok) {
		super(tok);
	}

	/**
	 * This routine is used to perform assignments to variables.
	 */

	abstract void setValue(ParseTreeExecutionContext cxt, Object value) throws EvaluationException;
	abstract void assignTo(ParseTreeExecutionContext cxt, Object value) throws EvaluationException;

	/**
	 * Routine is used to retrieve the specified variable entry.
	 */

	abstract ConstVariableInterface getVariable(SymbolTable symbolTable)
			throws EvaluationException;

	/**
	 * Returns the maximum number of dimensions contained within the LValue.
	 */

	abstract int getMaxDimensions(ParseTreeCompileContext cxt) throws SemanticException;

	/**
	 * Used for assignment operations that work over arrays.
	 * <p>
	 * Tables are copied so that the value being passed does not share them with the original. Lists are not
	 * copied themselves; the tables they contain are replaced in place with copies.
	 * </p>
	 *
	 * @param value - Raw value to be evaluated and potentially copied.
	 * @return Returns the original value if it is not a table; for a table, a copy is returned.
	 */

	@SuppressWarnings("unchecked")
	public static Object mimicDeepCopy(Object value) {
		// Values that are neither lists nor tables are returned unchanged and stay shared. A list
		// is returned as the same object, with its tables replaced in place.
		Object retVal = value;
		if (value instanceof List<?>) {
			createTableCopies((List<Object>) value);
		} else if (null != value) {
			if (value instanceof RTDMTable) {
				retVal = new RTDMTable((RTDMTable) value);
			}
		}
		return retVal;
	}

	/**
	 * This function runs through a list (array) of values. When it finds a table, it replaces it with a copy. When it
	 * finds a list, it processes that list recursively.
	 *
	 * @param val - Array of values to be copied.
	 */

	@SuppressWarnings("unchecked")
	private static void createTableCopies(List<Object> val) {
		if (null != val)
		{
			// The loop is index-based so that set can swap elements without a
			// concurrent-modification error. The caller's list therefore ends up holding the
			// copies.
			for (int ndx = 0; ndx < val.size(); ++ndx) {
				Object curVal = val.get(ndx);
				// Null elements are left as they are.
				if (null == curVal) continue;
				if (curVal instanceof RTDMTable) {
					val.set(ndx, new RTDMTable((RTDMTable) curVal));
				} else if (curVal instanceof List<?>) {
					createTableCopies((List<Object>) curVal);
				}
			}
		}
	}


}

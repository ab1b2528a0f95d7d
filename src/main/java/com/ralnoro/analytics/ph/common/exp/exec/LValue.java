package com.ralnoro.analytics.ph.common.exp.exec;

import com.ralnoro.analytics.ph.common.exp.AbstractTreeFactory;
import com.ralnoro.analytics.ph.common.exp.CompiledTree;
import com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

/**
 * A node that names a variable or an element of one: the left-hand side of an assignment, and a
 * variable reference whose null value a comparison may allow.
 */
public abstract class LValue extends ExecutableTree {

	private static final long serialVersionUID = 1L;

	public LValue(AbstractTreeFactory factory, CompiledTree inVal) {
		super(factory, inVal);
	}

	/**
	 * Stores the value in the variable or element that this node names.
	 */
	public abstract void assignTo(ParseTreeExecutionContext cxt, Object newValue) throws EvaluationException;

	/**
	 * The value to assign, its tables copied (as 002's LValue does).
	 */
	public static Object mimicDeepCopy(Object value) {
		return com.ralnoro.analytics.ph.common.exp.LValue.mimicDeepCopy(value);
	}
}

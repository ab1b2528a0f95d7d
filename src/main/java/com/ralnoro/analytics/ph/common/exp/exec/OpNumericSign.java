/*
 * Evaluates a unary sign node over its single operand. Code 61 negates the operand and code 60
 * returns it unchanged, as an integer or a floating-point value depending on which getter the
 * caller uses. Each getter reads the code from getType and evaluates argument 1 anew on every
 * call.
 */
package com.ralnoro.analytics.ph.common.exp.exec;

import com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext;
import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.exp.AbstractTreeFactory;
import com.ralnoro.analytics.ph.common.exp.CompiledTree;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

/**
 * Operator codes: 61 unary '-', 60 unary '+'.
 */
public class OpNumericSign extends ExecutableTree {

	private static final long serialVersionUID = 1L;

	public OpNumericSign(AbstractTreeFactory factory, CompiledTree amp) {
		super(factory, amp);
	}

	/**
	 * Unary signs reuse the binary '+' and '-' codes; this node's class, not the code, marks them
	 * as unary. Any other code raises RDMAssertionException.
	 */
	@Override
	protected long getLongValue(ParseTreeExecutionContext cxt) throws EvaluationException {
		int op = getType();
		if ( op==61 ) {
			// Negating Long.MIN_VALUE wraps back to Long.MIN_VALUE under Java's two's-complement
			// arithmetic, with no exception.
			return -(getArg(1).getLongValue(cxt));
		}
		else if ( op==60 ) {
			return (getArg(1).getLongValue(cxt));
		}
		else {
			throw new RDMAssertionException("Invalid numeric sign operation");
		}
	}

	@Override
	protected double getDoubleValue(ParseTreeExecutionContext cxt) throws EvaluationException {
		int op = getType();
		if ( op==61 ) {
			// Double negation only flips the sign bit, so 0.0 becomes -0.0 and NaN stays NaN.
			return -(getArg(1).getDoubleValue(cxt));
		}
		else if ( op==60 ) {
			return (getArg(1).getDoubleValue(cxt));
		}
		else {
			throw new RDMAssertionException("Invalid numeric sign operation");
		}
	}
}

/*
 * Evaluates an inclusive range test, value between low and high, and inverts the result when the
 * NOT modifier is present.
 */
package com.ralnoro.analytics.ph.common.exp.exec;

import com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext;
import com.ralnoro.analytics.ph.common.exp.AbstractTreeFactory;
import com.ralnoro.analytics.ph.common.exp.CompiledTree;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

public class OpBetween extends OpWithOptionalNot {

	private static final long serialVersionUID = 1L;

	public OpBetween(AbstractTreeFactory factory, CompiledTree intval) {
		super(factory, (com.ralnoro.analytics.ph.common.exp.OpWithOptionalNot)intval);
	}

	@Override
	protected boolean getBooleanValue(ParseTreeExecutionContext cxt) throws EvaluationException {
		// The value node is evaluated once for each bound comparison, and the upper bound is
		// skipped when the lower check fails. A null in any operand throws
		// NullValueEvaluationException, because neither operator is an equality test.
		ExecutableTree valueArg = getArg(1);
		ExecutableTree lowBoundArg = getArg(2);
		ExecutableTree hiBoundArg = getArg(3);
		
		// 39 is '>=', 41 is '<='
		boolean isBetween = OpBooleanBinary.compare(39, valueArg, lowBoundArg, cxt) &&
				        	OpBooleanBinary.compare(41, valueArg, hiBoundArg, cxt);
		return _hasNotModifier ? !isBetween : isBetween;
	}
}

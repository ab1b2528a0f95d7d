package com.ralnoro.analytics.ph.common.exp.exec;

import com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext;
import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.exp.AbstractTreeFactory;
import com.ralnoro.analytics.ph.common.exp.CompiledTree;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.NullValueEvaluationException;

/**
 * Handles AND (34) and OR (35); any other code raises RDMAssertionException.
 */
public class OpBooleanAndOr extends ExecutableTree {
	
	private static final long serialVersionUID = 1L;

	public OpBooleanAndOr(AbstractTreeFactory factory, CompiledTree val) {
		super(factory, val);
	}

	@Override
	protected boolean getBooleanValue(ParseTreeExecutionContext cxt) throws EvaluationException {
		int op = getType();

		// 34 is AND
		if (op == 34) {
			// For AND, a false first operand skips the second, and a null first operand throws
			// NullValueEvaluationException.
			boolean val1 = getArg(1).getBooleanValue(cxt);
			return val1 ? val1 && getArg(2).getBooleanValue(cxt) : false;
		}
		// 35 is OR
		else if (op == 35) {
			// short circuit the evaluation so that the second arg isn't evaluated if the first is true
			boolean bVal = false;
			try {
				// For OR, only a null first operand counts as false; a null second operand still
				// throws.
				bVal = getArg(1).getBooleanValue(cxt);
			}
			catch (NullValueEvaluationException ex) {
				// treat this as if it evaluated to "false"
			}
			return bVal ? bVal : getArg(2).getBooleanValue(cxt);
		}
		else {
			throw new RDMAssertionException("Unsupported binary boolean operation");
		}
	}
};

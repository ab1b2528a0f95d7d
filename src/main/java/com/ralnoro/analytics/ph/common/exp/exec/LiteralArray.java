package com.ralnoro.analytics.ph.common.exp.exec;

import com.ralnoro.analytics.ph.common.exp.AbstractTreeFactory;
import com.ralnoro.analytics.ph.common.exp.CompiledTree;
import com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

import java.util.ArrayList;
import java.util.List;

/**
 * Array literal node: one value for each element, in order (as 002's LiteralArray).
 */
public class LiteralArray extends ExecutableTree {

	private static final long serialVersionUID = 1L;

	public LiteralArray(AbstractTreeFactory factory, CompiledTree inVal) {
		super(factory, inVal);
	}

	@Override
	protected List<Object> getArrayValue(ParseTreeExecutionContext cxt) throws EvaluationException {
		List<Object> retVal = new ArrayList<Object>();
		for (ExecutableTree curNode : getChildren()) {
			retVal.add(execAndAllowNull(curNode, cxt));
		}
		return retVal;
	}

	/**
	 * Nested array and date literals give new values, so the assigned value is not shared with the literal.
	 */
	protected List<Object> execForAssignment(ParseTreeExecutionContext cxt) throws EvaluationException {
		List<Object> retVal = new ArrayList<Object>();
		for (ExecutableTree curNode : getChildren()) {
			if (curNode instanceof LiteralDate) {
				retVal.add(((LiteralDate) curNode).execForAssignment(cxt));
			} else if (curNode instanceof LiteralArray) {
				retVal.add(((LiteralArray) curNode).execForAssignment(cxt));
			} else {
				retVal.add(execAndAllowNull(curNode, cxt));
			}
		}
		return retVal;
	}
}

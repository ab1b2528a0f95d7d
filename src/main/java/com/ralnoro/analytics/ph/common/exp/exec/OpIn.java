/*
 * Tests whether the first argument equals any later argument, stopping at the first match; the NOT
 * modifier inverts the result.
 */
package com.ralnoro.analytics.ph.common.exp.exec;

import com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext;
import com.ralnoro.analytics.ph.common.exp.AbstractTreeFactory;
import com.ralnoro.analytics.ph.common.exp.CompiledTree;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

public class OpIn extends OpWithOptionalNot {

	private static final long serialVersionUID = 1L;

	private static final int _nRequiredArgs = 1;

	public OpIn(AbstractTreeFactory factory, CompiledTree amp) {
		super(factory, (com.ralnoro.analytics.ph.common.exp.OpWithOptionalNot)amp);
	}

	@Override
	protected boolean getBooleanValue(ParseTreeExecutionContext cxt) throws EvaluationException {
		ExecutableTree lhs = getArg(1);
		boolean found = false;
		int nChildren = getChildren().size();
		ExecutableTree curNode;
		// Candidates start after the _nRequiredArgs leading argument. Each '==' comparison
		// re-evaluates lhs and follows compare's null rules. With no candidates the loop never
		// runs, so IN yields false and NOT IN yields true.
		int curArgNum = _nRequiredArgs + 1;
		while ( (!found) && (curArgNum<=nChildren) ) {
			curNode = getArg(curArgNum);
			// 36 is '=='
			found = OpBooleanBinary.compare(36, lhs, curNode, cxt);
			curArgNum++;
		}

		return _hasNotModifier ? !found : found;
	}
	
}

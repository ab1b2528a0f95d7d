package com.ralnoro.analytics.ph.common.exp.toDS2;

import com.ralnoro.analytics.ph.common.exp.AbstractTreeFactory;

/**
 * Base class for operators that may carry a not modifier, providing the DS2 NOT keyword or operator
 *
 */
public abstract class OpWithOptionalNot extends DS2TranslationTree {
	
	private final boolean _hasNotModifier;
	
		
	public OpWithOptionalNot(AbstractTreeFactory factory, com.ralnoro.analytics.ph.common.exp.OpWithOptionalNot inVal) {
		super(factory, inVal);

		// The modifier is read once at construction and stays fixed for the life of the node.
		_hasNotModifier = inVal.hasNotModifier();
	}

	/**
	 * Get keyword indicating expression should be negated
	 * @return 'NOT' if hasNotModifier() else null
	 */
	protected String getNotKeyword() {
		// This returns null, not an empty string, when there is no modifier, so callers must
		// handle null.
		return (_hasNotModifier) ? "NOT" : null;
	}
	
	/**
	 * Get operator character for negating result of expression (not operator)
	 * @return operator if hasNotModifier() else null
	 */
	protected String getNotOperator() {
		return (_hasNotModifier) ? OperatorMapping.getMapping(33) : null;
	}
}

package com.ralnoro.analytics.ph.common.exp.exec;

import com.ralnoro.analytics.ph.common.exp.AbstractTreeFactory;
import com.ralnoro.analytics.ph.common.exp.CompiledTree;

/**
 * A node that names a variable or an element of one: the left-hand side of an assignment, and a
 * variable reference whose null value a comparison may allow.
 */
public abstract class LValue extends ExecutableTree {

	private static final long serialVersionUID = 1L;

	public LValue(AbstractTreeFactory factory, CompiledTree inVal) {
		super(factory, inVal);
	}
}

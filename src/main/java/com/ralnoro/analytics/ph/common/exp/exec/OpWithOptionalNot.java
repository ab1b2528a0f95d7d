package com.ralnoro.analytics.ph.common.exp.exec;

import com.ralnoro.analytics.ph.common.exp.AbstractTreeFactory;

/**
 * Base class of the operators that may carry a not modifier (not between, not in).
 */
public abstract class OpWithOptionalNot extends ExecutableTree
{
    private static final long serialVersionUID = 1L;

    protected final boolean _hasNotModifier;

    public OpWithOptionalNot(AbstractTreeFactory factory, com.ralnoro.analytics.ph.common.exp.OpWithOptionalNot inVal)
    {
        super(factory, inVal);
        _hasNotModifier = inVal.hasNotModifier();
    }
}

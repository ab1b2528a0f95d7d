package com.ralnoro.analytics.ph.common.exp;

import org.antlr.runtime.Token;

/**
 * A compiled operator that may carry a not modifier (not between, not in).
 */
public class OpWithOptionalNot extends CompiledTree
{
    private final boolean _hasNotModifier;

    public OpWithOptionalNot(Token tok, boolean hasNotModifier)
    {
        super(tok);
        _hasNotModifier = hasNotModifier;
    }

    public boolean hasNotModifier()
    {
        return _hasNotModifier;
    }
}

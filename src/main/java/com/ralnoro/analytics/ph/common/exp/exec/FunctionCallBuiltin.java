package com.ralnoro.analytics.ph.common.exp.exec;

import com.ralnoro.analytics.ph.common.exp.AbstractTreeFactory;
import com.ralnoro.analytics.ph.common.exp.CompiledTree;
import com.ralnoro.analytics.ph.common.exp.FunctionType;

import java.util.Locale;

/**
 * A call of a built-in function; the function is the one that the call's name gives, without
 * regard to case.
 */
public abstract class FunctionCallBuiltin extends ExecutableTree
{
    private static final long serialVersionUID = 1L;

    protected final FunctionType _fnType;

    public FunctionCallBuiltin(AbstractTreeFactory factory, CompiledTree inVal)
    {
        super(factory, inVal);
        _fnType = FunctionType.valueOf(inVal.getText().toUpperCase(Locale.ROOT));
    }
}

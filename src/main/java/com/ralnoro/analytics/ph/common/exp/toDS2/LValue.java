package com.ralnoro.analytics.ph.common.exp.toDS2;

import com.ralnoro.analytics.ph.common.exp.AbstractTreeFactory;
import com.ralnoro.analytics.ph.common.exp.CompiledTree;

/**
 * The left-hand side of an assignment (a variable or an element of an array); its exec gives the
 * DS2 name to assign to.
 */
public abstract class LValue extends DS2TranslationTree
{
    public LValue (AbstractTreeFactory factory, CompiledTree inVal)
    {
        super(factory, inVal);
    }

    /**
     * @return true if the variable is a global one, declared in the package rather than in the
     *         method
     */
    public abstract boolean isGlobal ();
}

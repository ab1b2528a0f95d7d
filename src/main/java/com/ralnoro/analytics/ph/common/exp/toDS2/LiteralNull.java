package com.ralnoro.analytics.ph.common.exp.toDS2;

import com.ralnoro.analytics.ph.common.exp.AbstractTreeFactory;
import com.ralnoro.analytics.ph.common.exp.CompiledTree;
import com.ralnoro.analytics.ph.common.exp.ParseTreeContext;

/**
 * The null literal (.), translated as DS2's NULL keyword (as 002's ToDS2 grammar does).
 */
public class LiteralNull extends DS2TranslationTree
{
    public LiteralNull (AbstractTreeFactory factory, CompiledTree inVal)
    {
        super(factory, inVal);
    }

    @Override
    public String exec (ParseTreeContext cxt)
    {
        return "NULL";
    }
}

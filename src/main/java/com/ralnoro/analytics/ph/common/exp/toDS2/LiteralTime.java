package com.ralnoro.analytics.ph.common.exp.toDS2;

import com.ralnoro.analytics.ph.common.exp.AbstractTreeFactory;
import com.ralnoro.analytics.ph.common.exp.CompiledTree;
import com.ralnoro.analytics.ph.common.exp.ParseTreeContext;

/**
 * A time literal ('10:30't): its text is the quoted DS2 string, its value a new tap_time (as 002's
 * Utilities translates it).
 */
public class LiteralTime extends DS2TranslationTree
{
    private final String _ds2;

    public LiteralTime (AbstractTreeFactory factory, CompiledTree inVal)
    {
        super(factory, inVal);
        _ds2 = Utilities.generateTimeLiteralForAssignment(inVal.getText(), false);
        setText(Utilities.undoLiteralGenerationForAssignment(_ds2));
    }

    @Override
    public String exec (ParseTreeContext cxt)
    {
        return _ds2;
    }
}

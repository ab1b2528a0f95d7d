/*
 * Size node that parses its token text as a decimal long; text that is not a number or is out of
 * range throws NumberFormatException.
 */
package com.ralnoro.analytics.ph.common.exp.DS2;

import antlr.Token;

public class ASTSizeSpec extends ASTDS2
{
    private long _size;
    public ASTSizeSpec(Token t)
    {
        super(t);
    }

    @Override
    public void compile()
    {
        _size = Long.parseLong(getText());
    }

    public long getSize()
    {
        return _size;
    }
}

/*
 * Array specification node whose compile step records a size of zero, returned later by getSize.
 */
package com.ralnoro.analytics.ph.common.exp.DS2;

import antlr.Token;

public class ASTArraySpec extends ASTDS2
{
    private long _size;
    public ASTArraySpec(Token t)
    {
        super(t);
    }

    @Override
    public void compile()
    {
        _size = 0; 
    }

    public long getSize()
    {
        return _size;
    }
}

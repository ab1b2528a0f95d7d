/*
 * Holds a data type's name, whether it has a size, and that size; subclasses fill these fields in
 * compile, and the size only counts when hasSize is true.
 */
package com.ralnoro.analytics.ph.common.exp.DS2;

import antlr.Token;

public class ASTType extends ASTDS2
{
    protected boolean _hasSize;
    protected long _size;
    protected String _name;
    
    public ASTType(Token t)
    {
        super(t);
    }

    public boolean hasSize()
    {
        return _hasSize;
    }

    public long getSize()
    {
        return _size;
    }

    public String getName()
    {
        return _name;
    }
}

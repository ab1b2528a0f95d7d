/*
 * Type node that always has a size, taken from a required first child size spec, and is named by
 * its token text.
 */
package com.ralnoro.analytics.ph.common.exp.DS2;

import antlr.Token;

public class ASTSizedType extends ASTType
{
    public ASTSizedType(Token t)
    {
        super(t);
    }

    @Override
    public void compile()
    {
        _name = getText();
        _hasSize = true;
        
        ASTSizeSpec sizeSpec = (ASTSizeSpec)getArg(0, Required.True);
        _size = sizeSpec.getSize();
    }
}

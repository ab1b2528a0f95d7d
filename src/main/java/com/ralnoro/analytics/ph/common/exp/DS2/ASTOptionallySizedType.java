/*
 * Type node named by its own token text; a size spec as first child sets the size, and with no
 * first child hasSize is false.
 */
package com.ralnoro.analytics.ph.common.exp.DS2;

import antlr.Token;

public class ASTOptionallySizedType extends ASTType
{
    public ASTOptionallySizedType(Token t)
    {
        super(t);
    }

    @Override
    public void compile()
    {
        _name = getText();
        
        //only the 1st arg is checked for a size
        ASTSizeSpec sizeSpec = (ASTSizeSpec)getArg(0, Required.False);
        _hasSize = (null != sizeSpec);
        if(_hasSize)
        {
            _size = sizeSpec.getSize();
        }
    }
}

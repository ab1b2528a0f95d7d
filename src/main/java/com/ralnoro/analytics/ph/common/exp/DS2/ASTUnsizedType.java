/*
 * Type node named by its token text that never carries a size.
 */
package com.ralnoro.analytics.ph.common.exp.DS2;

import antlr.Token;

public class ASTUnsizedType extends ASTType
{
    public ASTUnsizedType(Token t)
    {
        super(t);
    }

    @Override
    public void compile()
    {
        _name = getText();
        _hasSize = false;
    }
}

/*
 * Returns clause node whose required first child, cast to ASTType, is the method's return data
 * type.
 */
package com.ralnoro.analytics.ph.common.exp.DS2;

import antlr.Token;

public class ASTReturnsClause extends ASTDS2
{
    private ASTType _dataType;
    
    public ASTReturnsClause(Token t)
    {
        super(t);
    }

    @Override
    public void compile()
    {
        _dataType = (ASTType) getArg(0, Required.True);
    }

    public ASTType getDataType()
    {
        return _dataType;
    }
}

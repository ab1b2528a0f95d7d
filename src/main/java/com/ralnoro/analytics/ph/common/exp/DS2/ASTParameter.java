/*
 * Parameter node named by its token text. Its first child is either an in_out marker, which makes
 * the required second child the data type, or the data type itself. DS2ActivityReader sends in_out
 * parameters to outputs and the rest to inputs.
 */
package com.ralnoro.analytics.ph.common.exp.DS2;

import antlr.Token;

public class ASTParameter extends ASTDS2
{
    private boolean _isInOut;
    private String _name;
    private ASTType _dataType;
    
    public ASTParameter(Token t)
    {
        super(t);
    }

    @Override
    public void compile()
    {
        _name = getText();
        
        ASTDS2 arg1 = getArg(0, Required.True);
        // token type 8 marks an in_out parameter
        if(arg1.getType() == 8)
        {
            _isInOut = true;
            _dataType = (ASTType) getArg(1, Required.True);
        }
        else
        {
            _isInOut = false;
            _dataType = (ASTType) arg1;
        }
    }

    public boolean isInOut()
    {
        return _isInOut;
    }

    public String getName()
    {
        return _name;
    }

    public ASTType getDataType()
    {
        return _dataType;
    }
}

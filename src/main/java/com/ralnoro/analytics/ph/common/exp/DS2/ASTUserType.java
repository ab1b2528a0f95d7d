package com.ralnoro.analytics.ph.common.exp.DS2;

import antlr.Token;

public class ASTUserType extends ASTType
{
    public ASTUserType(Token t)
    {
        super(t);
    }

    @Override
    public void compile()
    {
        // Unlike the built-in types, the name comes from child 0, not from this node's text.
        ASTDS2 nameNode = getArg(0, Required.True);
        // the type name must be a name token (type 43)
        nameNode.assertTokenType(43);
        _name = nameNode.getText();
        _hasSize = false;
    }
}

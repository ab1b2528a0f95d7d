package com.ralnoro.analytics.ph.common.exp.DS2;

import org.antlr.runtime.Token;

public class ASTUserType extends ASTType {

    public ASTUserType(final Token t) {
        super(t);
    }

    @Override
    public void compile() {
        // A user type is a single identifier and carries no size
        final ASTDS2 nameNode = getArg(0, ASTDS2.Required.True);
        // Rejects a first child of any other token type before its text becomes the type name.
        nameNode.assertTokenType(38);
        _name = nameNode.getText();
        _hasSize = false;

    }
}

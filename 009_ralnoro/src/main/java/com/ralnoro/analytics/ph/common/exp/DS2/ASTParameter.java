/*
 * Turns a parsed DS2 parameter node into a name, a data type and an in/out flag, all set by
 * compile() from the node's text and children.
 */
package com.ralnoro.analytics.ph.common.exp.DS2;

import org.antlr.runtime.Token;

public class ASTParameter extends ASTDS2 {

    public ASTParameter(final Token t) {
        super(t);
    }

    // Data
    private boolean _isInOut;
    private String _name;
    private ASTType _dataType;

    // Methods

    @Override
    public void compile() {
        _name = this.getText();
        final ASTDS2 firstArg = getArg(0, Required.True);
        if (firstArg.getType() == 8) {
            // In/out marker followed by the data type
            _isInOut = true;
            // The cast expects the child after the type-8 marker to be an ASTType; any other node
            // type throws ClassCastException.
            _dataType = (ASTType) getArg(1, ASTDS2.Required.True);
        } else {
            // Data type only
            _isInOut = false;
            _dataType = (ASTType) firstArg;
        }
    }

    // Properties
    public boolean isInOut() {
        return _isInOut;
    }

    public String getName() {
        return _name;
    }

    public ASTType getDataType() {
        return _dataType;
    }

}

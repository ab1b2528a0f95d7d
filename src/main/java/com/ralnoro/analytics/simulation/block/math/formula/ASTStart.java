/*
 * Root of a parsed formula. When it has exactly one child it passes update, value and validation
 * to that child. With any other child count it does nothing, returns null or reports invalid.
 */
package com.ralnoro.analytics.simulation.block.math.formula;

public class ASTStart extends SimpleNodeEx {
    public ASTStart(int id) {
        super(id);
    }

    public ASTStart(QSimParser p, int id) {
        super(p, id);
    }

    public Object jjtAccept(QSimParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }

    public void update() {
        if (jjtGetNumChildren() == 1) {
            ((SimpleNodeEx) jjtGetChild(0)).update();
        }
    }

    public Object getValue() {
        if (jjtGetNumChildren() == 1) {
            return ((SimpleNodeEx) jjtGetChild(0)).getValue();
        }
        return null;
    }

    public boolean validate() {
        if (jjtGetNumChildren() == 1) {
            return ((SimpleNodeEx) jjtGetChild(0)).validate();
        }
        return false;
    }
}

/*
 * Parse-tree node for a constant; it only adds visitor dispatch, so its value storage and typing
 * come from SimpleNodeEx.
 */
package com.ralnoro.analytics.simulation.block.math.formula;

public class ASTConstant extends SimpleNodeEx {
    public ASTConstant(int id) {
        super(id);
    }

    public ASTConstant(QSimParser p, int id) {
        super(p, id);
    }

    public Object jjtAccept(QSimParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
}

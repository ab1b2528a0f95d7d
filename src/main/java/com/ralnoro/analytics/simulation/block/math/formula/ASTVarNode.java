/*
 * Parse-tree node for a variable reference; it only adds visitor dispatch to the behaviour of
 * SimpleNodeEx.
 */
package com.ralnoro.analytics.simulation.block.math.formula;

public class ASTVarNode extends SimpleNodeEx {
    public ASTVarNode(int id) {
        super(id);
    }

    public ASTVarNode(QSimParser p, int id) {
        super(p, id);
    }

    public Object jjtAccept(QSimParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
}

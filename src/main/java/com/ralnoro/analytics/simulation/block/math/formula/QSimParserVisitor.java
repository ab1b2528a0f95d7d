/*
 * Double dispatch over the parse tree: each node's jjtAccept calls the overload for its own class
 * and passes data through.
 */
package com.ralnoro.analytics.simulation.block.math.formula;

public interface QSimParserVisitor {
    public Object visit(SimpleNode node, Object data);

    public Object visit(ASTStart node, Object data);

    public Object visit(ASTFunNode node, Object data);

    public Object visit(ASTVarNode node, Object data);

    public Object visit(ASTConstant node, Object data);

}

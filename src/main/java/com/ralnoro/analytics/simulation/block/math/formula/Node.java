/*
 * Declares the formula tree contract: each node links to one parent, stores children by index and
 * hands a visitor to itself.
 */
package com.ralnoro.analytics.simulation.block.math.formula;

/**
 * A node of a parsed formula tree.
 */
public interface Node {
    public void jjtSetParent(Node n);

    public Node jjtGetParent();

    public void jjtAddChild(Node n, int i);

    public Node jjtGetChild(int i);

    public int jjtGetNumChildren();

    public Object jjtAccept(QSimParserVisitor visitor, Object data);
}

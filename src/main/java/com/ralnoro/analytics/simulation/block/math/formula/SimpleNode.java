/*
 * Stores tree links for the formula nodes: one parent, a children array indexed by position, and
 * visitor dispatch.
 */
package com.ralnoro.analytics.simulation.block.math.formula;

/**
 * Base of the formula tree nodes: a parent and an ordered list of children.
 */
public class SimpleNode implements Node {
    protected Node parent;
    protected Node[] children;
    protected int id;
    protected QSimParser parser;

    public SimpleNode(int i) {
        id = i;
    }

    public SimpleNode(QSimParser p, int i) {
        this(i);
        parser = p;
    }

    public void jjtSetParent(Node n) {
        parent = n;
    }

    public Node jjtGetParent() {
        return parent;
    }

    /**
     * The array grows to exactly i + 1 and keeps the old entries. Skipped slots stay null, so
     * adding only at index 2 gives a count of 3 with two null children.
     */
    public void jjtAddChild(Node n, int i) {
        if (children == null) {
            children = new Node[i + 1];
        } else if (i >= children.length) {
            Node[] c = new Node[i + 1];
            System.arraycopy(children, 0, c, 0, children.length);
            children = c;
        }
        children[i] = n;
    }

    public Node jjtGetChild(int i) {
        return children[i];
    }

    public int jjtGetNumChildren() {
        return children == null ? 0 : children.length;
    }

    public Object jjtAccept(QSimParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }

    /**
     * The results of the children's visits are discarded, and the same data object is returned.
     */
    public Object childrenAccept(QSimParserVisitor visitor, Object data) {
        for (int i = 0; i < jjtGetNumChildren(); i++) {
            children[i].jjtAccept(visitor, data);
        }
        return data;
    }
}

/*
 * Stand-in for the platform query engine's kind of a join (com.ralnoro.iquery.metadata.business.JoinType): inner,
 * left, right or full.
 */
package com.ralnoro.iquery.metadata.business;

public final class JoinType {

    public static final JoinType INNER = new JoinType("Inner");
    public static final JoinType LEFT = new JoinType("Left");
    public static final JoinType RIGHT = new JoinType("Right");
    public static final JoinType FULL = new JoinType("Full");

    private final String _name;

    private JoinType(String name) {
        _name = name;
    }

    @Override
    public String toString() {
        return _name;
    }
}

package com.ralnoro.commons.expr;

/** Stand-in for the platform's filter expression library (outside code): a node of a parsed filter expression, which a visitor walks. */
public abstract class Expression {

    /** Hands this node to the visitor's method for its kind and answers what that returns. */
    public abstract Expression accept(ExpressionVisitor visitor);
}

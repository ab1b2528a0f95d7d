package com.ralnoro.commons.expr;

/** Stand-in for the platform's filter expression library (outside code): true or false. */
public class BooleanExpression extends Expression {

    private final String text;

    public BooleanExpression(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public Expression accept(ExpressionVisitor visitor) {
        return visitor.visitBoolean(this);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BooleanExpression && text.equals(((BooleanExpression) other).text);
    }

    @Override
    public int hashCode() {
        return text.hashCode();
    }

    @Override
    public String toString() {
        return text;
    }
}

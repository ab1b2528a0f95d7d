package com.ralnoro.commons.expr;

/** Stand-in for the platform's filter expression library (outside code): a number, as written. */
public class NumberExpression extends Expression {

    private final String text;

    public NumberExpression(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public Expression accept(ExpressionVisitor visitor) {
        return visitor.visitNumber(this);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NumberExpression && text.equals(((NumberExpression) other).text);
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

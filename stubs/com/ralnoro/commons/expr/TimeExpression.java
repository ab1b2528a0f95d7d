package com.ralnoro.commons.expr;

/** Stand-in for the platform's filter expression library (outside code): a time literal. */
public class TimeExpression extends Expression {

    private final String text;

    public TimeExpression(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public Expression accept(ExpressionVisitor visitor) {
        return visitor.visitTime(this);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TimeExpression && text.equals(((TimeExpression) other).text);
    }

    @Override
    public int hashCode() {
        return text.hashCode();
    }

    @Override
    public String toString() {
        return "'" + text + "'t";
    }
}

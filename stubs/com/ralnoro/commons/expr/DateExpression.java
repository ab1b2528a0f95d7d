package com.ralnoro.commons.expr;

/** Stand-in for the platform's filter expression library (outside code): a date literal. */
public class DateExpression extends Expression {

    private final String text;

    public DateExpression(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public Expression accept(ExpressionVisitor visitor) {
        return visitor.visitDate(this);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DateExpression && text.equals(((DateExpression) other).text);
    }

    @Override
    public int hashCode() {
        return text.hashCode();
    }

    @Override
    public String toString() {
        return "'" + text + "'d";
    }
}

package com.ralnoro.commons.expr;

/** Stand-in for the platform's filter expression library (outside code): a datetime literal. */
public class DateTimeExpression extends Expression {

    private final String text;

    public DateTimeExpression(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public Expression accept(ExpressionVisitor visitor) {
        return visitor.visitDateTime(this);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DateTimeExpression && text.equals(((DateTimeExpression) other).text);
    }

    @Override
    public int hashCode() {
        return text.hashCode();
    }

    @Override
    public String toString() {
        return "'" + text + "'dt";
    }
}

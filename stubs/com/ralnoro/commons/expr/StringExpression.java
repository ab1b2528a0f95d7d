package com.ralnoro.commons.expr;

/** Stand-in for the platform's filter expression library (outside code): a quoted string. */
public class StringExpression extends Expression {

    private final String text;

    public StringExpression(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public Expression accept(ExpressionVisitor visitor) {
        return visitor.visitString(this);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StringExpression && text.equals(((StringExpression) other).text);
    }

    @Override
    public int hashCode() {
        return text.hashCode();
    }

    @Override
    public String toString() {
        return "'" + text.replace("'", "''") + "'";
    }
}

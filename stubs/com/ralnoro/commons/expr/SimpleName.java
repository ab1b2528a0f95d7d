package com.ralnoro.commons.expr;

/** Stand-in for the platform's filter expression library (outside code): a name (of a field or a function). */
public class SimpleName extends Expression {

    private final String text;

    public SimpleName(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public Expression accept(ExpressionVisitor visitor) {
        return visitor.visitSimpleName(this);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SimpleName && text.equals(((SimpleName) other).text);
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

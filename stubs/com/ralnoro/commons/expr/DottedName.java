package com.ralnoro.commons.expr;

/** Stand-in for the platform's filter expression library (outside code): a dotted name (a.b.c). */
public class DottedName extends Expression {

    private final String text;

    public DottedName(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public Expression accept(ExpressionVisitor visitor) {
        return visitor.visitDottedName(this);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DottedName && text.equals(((DottedName) other).text);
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

package com.ralnoro.commons.expr;

/** Stand-in for the platform's filter expression library (outside code): a visitor of the nodes of a filter expression. */
public interface ExpressionVisitor {

    Expression visitFunction(Function function);

    Expression visitString(StringExpression string);

    Expression visitSimpleName(SimpleName name);

    Expression visitNumber(NumberExpression number);

    Expression visitDottedName(DottedName name);

    Expression visitBoolean(BooleanExpression bool);

    Expression visitDate(DateExpression date);

    Expression visitDateTime(DateTimeExpression dttm);

    Expression visitTime(TimeExpression time);
}

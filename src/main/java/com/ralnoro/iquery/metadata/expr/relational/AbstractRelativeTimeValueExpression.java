package com.ralnoro.iquery.metadata.expr.relational;

import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.impl.AbstractExpression;

/**
 * A time value given relative to the value of another expression: that value shifted by some units.
 */
public abstract class AbstractRelativeTimeValueExpression extends AbstractExpression
{
    /** The expression whose value this one is shifted from. */
    public abstract ExpressionInterface getShiftingFrom();
}

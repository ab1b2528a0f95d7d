package com.ralnoro.iquery.metadata.expr.olap;

import com.ralnoro.iquery.metadata.expr.ExpressionInterface;

/**
 * An expression that is a measure computed over time (of an OLAP model; in a relational model it is
 * a column like any other calculated item).
 */
public interface TimeExpressionMeasure extends ExpressionInterface
{
}

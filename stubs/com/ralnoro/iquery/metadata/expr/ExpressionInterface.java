/*
 * Stand-in for the platform query engine's expression (com.ralnoro.iquery.metadata.expr.ExpressionInterface), which
 * 020's cascadable filters and expression containers hand out. No member is called yet.
 */
package com.ralnoro.iquery.metadata.expr;

public interface ExpressionInterface
{
}

/*
 * Stand-in for the platform query engine's marker of a value that is not calculated
 * (com.ralnoro.iquery.metadata.expr.NonCalculatedValue), which 020's constant expressions are.
 */
package com.ralnoro.iquery.metadata.expr;

public interface NonCalculatedValue extends com.ralnoro.iquery.metadata.business.ModelItem
{
}

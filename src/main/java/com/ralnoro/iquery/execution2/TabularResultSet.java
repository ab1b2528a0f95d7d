package com.ralnoro.iquery.execution2;

/**
 * A result set of rows and columns (the tabular kind, type 1 of ResultSetInterface).
 */
public interface TabularResultSet extends ResultSetInterface
{
}

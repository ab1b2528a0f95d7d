package com.ralnoro.iquery.execution2;

/**
 * A multidimensional (OLAP) result set (type 0 of ResultSetInterface).
 */
public interface MultiDimResultSet extends ResultSetInterface
{
}

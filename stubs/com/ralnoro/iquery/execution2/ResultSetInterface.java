/*
 * Stand-in for the platform query engine's result set (com.ralnoro.iquery.execution2.ResultSetInterface), which the
 * data retrieval events of 020 carry. No member of it is called by the built code.
 */
package com.ralnoro.iquery.execution2;

public interface ResultSetInterface
{
}

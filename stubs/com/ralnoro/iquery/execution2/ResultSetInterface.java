/*
 * Stand-in for the platform query engine's result set (com.ralnoro.iquery.execution2.ResultSetInterface), which the
 * data retrieval events of 020 carry: its kind (0 OLAP, 1 tabular), the underlying result (a JDBC result set for a tabular
 * one), the query text that made it, the workspace and stored process logs of the run, and closing it (its kind and its close may fail with the engine's ExecutionException).
 */
package com.ralnoro.iquery.execution2;

public interface ResultSetInterface
{
    int getType() throws ExecutionException;

    Object getResultSet();

    String getQuery();

    String getSASLog();

    String getStoredProcessLog();

    void close() throws ExecutionException;
}

package com.ralnoro.iquery.execution.instructions;

/**
 * The context in which the engine runs the instructions of a query, which a query executor keeps
 * for the queries it runs.
 */
public class ExecutionContext
{
}

package com.ralnoro.iquery.execution.instructions;

/**
 * The names of the stored processes that the generated code of a query calls. A query container
 * or strategy that is given an instance passes that same instance on to its code generator and
 * to the result sets it makes, so that later changes by the caller are seen by all of them.
 */
public class StpNames
{
    public StpNames()
    {
    }
}

package com.ralnoro.iquery.strategies.sas.oma.relational.composite;

/**
 * The ORDER BY clause of a query.
 */
public abstract class SQLOrderByAbstract extends SQLComponentAbstract
{
    /** Whether the sort is left to a later step instead of this clause. */
    public abstract boolean delayedSort();
}

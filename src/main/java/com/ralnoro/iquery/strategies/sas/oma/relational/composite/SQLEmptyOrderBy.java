package com.ralnoro.iquery.strategies.sas.oma.relational.composite;

import com.ralnoro.iquery.generation2.GenerationException;

/**
 * An ORDER BY clause that sorts nothing and writes nothing (where the query's rows need no order
 * of their own, such as the parts of a set operation).
 */
public class SQLEmptyOrderBy extends SQLOrderByAbstract
{
    public boolean delayedSort()
    {
        return false;
    }

    public void prepareSQL() throws GenerationException
    {
    }

    public String writeSQL()
    {
        return "";
    }
}

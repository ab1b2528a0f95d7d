package com.ralnoro.iquery.strategies.sas.oma.relational.composite;

import java.util.Collections;
import java.util.List;

/**
 * The ORDER BY clause of a query.
 */
public abstract class SQLOrderByAbstract extends SQLComponentAbstract
{
    /** Whether the sort is left to a later step instead of this clause. */
    public abstract boolean delayedSort();

    /** The columns sorted by, in their precedence; a clause that sorts by nothing has none. */
    public List<SQLColumnAbstract> getSortColumns()
    {
        return Collections.emptyList();
    }
}

package com.ralnoro.iquery.metadata.expr.relational;

import com.ralnoro.iquery.metadata.business.BusinessQuery;

/**
 * Base of the conditions that compare an expression with the results of a query (a subquery).
 */
public abstract class AbstractComparisonWithQueryResultsExpression extends RelationalConditionalExpression
{
    /** The query whose results are compared with. */
    public abstract BusinessQuery getQuery();
}

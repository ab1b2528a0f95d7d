package com.ralnoro.iquery.dataretrieval;

import com.ralnoro.iquery.execution2.ResultSetInterface;
import com.ralnoro.iquery.intelligentquery.IntelligentQueryException;
import com.ralnoro.iquery.metadata.business.BusinessQuery;

/**
 * A way of answering a business query: the strategy makes the physical query (the code that is
 * run) and runs it for a result set.
 */
public interface StrategyInterface
{
    /**
     * Runs the query as the retrieval policy says and returns its result.
     */
    ResultSetInterface retrieveResultSet(BusinessQuery businessQuery, RetrievalPolicy retrievalPolicy)
            throws IntelligentQueryException;

    /**
     * @return the code that retrieving the query would run
     */
    String getPhysicalQuery(BusinessQuery businessQuery) throws IntelligentQueryException;

    /**
     * @return a description of the columns that the query's result set would have
     */
    String getResultSetStructure(BusinessQuery businessQuery, RetrievalPolicy retrievalPolicy)
            throws IntelligentQueryException;
}

package com.ralnoro.iquery.intelligentquery;

import com.ralnoro.iquery.execution2.ResultSetInterface;
import com.ralnoro.iquery.metadata.business.BusinessQuery;

import java.util.List;
import java.util.Map;

/**
 * A connection that runs business queries: each query of the list is run and its result set is
 * put in the returned map under the query's ID.
 */
public interface QueryConnectionInterface
{
    Map<String, ResultSetInterface> retrieveQueryResultMap(List<? extends BusinessQuery> businessQueries)
            throws IntelligentQueryException;
}

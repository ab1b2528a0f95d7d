package com.ralnoro.iquery.dataretrieval;

import com.ralnoro.iquery.execution.OverrideLocaleInterface;
import com.ralnoro.iquery.execution.OverrideMLSLookupsInterface;
import com.ralnoro.iquery.execution.OverrideStpNamesInterface;
import com.ralnoro.iquery.execution.instructions.StpNames;
import com.ralnoro.iquery.execution2.ExecutionException;
import com.ralnoro.iquery.execution2.ResultSetInterface;
import com.ralnoro.iquery.intelligentquery.IntelligentQueryException;
import com.ralnoro.iquery.intelligentquery.QueryConnectionInterface;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.physical.MLSLookup;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Runs business queries through the strategy that each query names: a query container carries the query, the
 * retrieval policy and this connector's overrides (computational locale, stored process names, MLS lookups) to the
 * strategy selector and the query executor. It keeps no result sets; {@link QueryConnector} also tracks and closes
 * them.
 */
public class SimpleQueryConnector implements QueryConnectionInterface, OverrideLocaleInterface,
        OverrideStpNamesInterface, OverrideMLSLookupsInterface
{
    private RetrievalPolicy _retrievalPolicy = new RetrievalPolicy();
    private Locale _computationalLocale = null;
    private StpNames _stpNames = null;
    private Map<String, MLSLookup> _mlsLookups = null;
    private final StrategySelector _strategySelector = new StrategySelector();

    public SimpleQueryConnector()
    {
    }

    public RetrievalPolicy getRetrievalPolicy()
    {
        return _retrievalPolicy;
    }

    public void setRetrievalPolicy(RetrievalPolicy value)
    {
        _retrievalPolicy = value;
    }

    public Locale getComputationalLocale()
    {
        return _computationalLocale;
    }

    public void setComputationalLocale(Locale aLocale)
    {
        _computationalLocale = aLocale;
    }

    public StpNames getStpNames()
    {
        return _stpNames;
    }

    public void setStpNames(StpNames stpNames)
    {
        _stpNames = stpNames;
    }

    public Map<String, MLSLookup> getMLSLookups()
    {
        return _mlsLookups;
    }

    public void setMLSLookups(Map<String, MLSLookup> mlsLookupsByColumnName)
    {
        _mlsLookups = mlsLookupsByColumnName;
    }

    /**
     * Runs the queries under this connector's retrieval policy.
     */
    public Map<String, ResultSetInterface> retrieveQueryResultMap(List<? extends BusinessQuery> businessQueries)
            throws DataRetrievalException
    {
        return retrieveQueryResultMap(businessQueries, getRetrievalPolicy());
    }

    /**
     * Runs the queries one after another.
     * 
     * @return each query's result set by the query's id, in the queries' order.
     */
    public Map<String, ResultSetInterface> retrieveQueryResultMap(List<? extends BusinessQuery> businessQueries,
            RetrievalPolicy retrievalPolicy) throws DataRetrievalException
    {
        Map<String, ResultSetInterface> results = new LinkedHashMap<String, ResultSetInterface>();
        for (BusinessQuery query : businessQueries)
        {
            try
            {
                results.put(query.getID(), processIQI(query, retrievalPolicy));
            } catch (ExecutionException e)
            {
                throw new DataRetrievalException(e);
            }
        }
        return results;
    }

    /**
     * The physical query (the generated code) of the query's strategy.
     */
    public String getPhysicalQuery(BusinessQuery businessQuery) throws IntelligentQueryException
    {
        return newStrategy(newQueryContainer(businessQuery, getRetrievalPolicy())).getPhysicalQuery(businessQuery);
    }

    /**
     * The structure of the query's result set ("Tabular" or "MultiDimensional"), as its strategy tells it.
     */
    public String getResultSetStructure(BusinessQuery businessQuery) throws IntelligentQueryException
    {
        return newStrategy(newQueryContainer(businessQuery, getRetrievalPolicy())).getResultSetStructure(
                businessQuery, getRetrievalPolicy());
    }

    /**
     * Runs one query: its strategy is chosen with this connector's overrides and executed.
     */
    protected ResultSetInterface processIQI(BusinessQuery iqi, RetrievalPolicy retrievalPolicy)
            throws DataRetrievalException, ExecutionException
    {
        QueryContainer container = newQueryContainer(iqi, retrievalPolicy);
        try
        {
            container.setStrategy(newStrategy(container));
            new QueryExecutor().execute(container);
            return container.getResultSet();
        } finally
        {
            container.close();
        }
    }

    private QueryContainer newQueryContainer(BusinessQuery query, RetrievalPolicy retrievalPolicy)
    {
        QueryContainer container = new QueryContainer(retrievalPolicy);
        container.setBusinessQuery(query);
        container.setComputationalLocale(getComputationalLocale());
        container.setStpNames(getStpNames());
        container.setMLSLookups(getMLSLookups());
        return container;
    }

    private StrategyInterface newStrategy(QueryContainer container) throws DataRetrievalException
    {
        synchronized (_strategySelector)
        {
            return _strategySelector.getStrategy(container);
        }
    }
}

/*
 * Bundles the state for running one business query: the retrieval policy, the query and its result
 * set, the strategy, a comparable query string, and override values for computational locale,
 * stored-process names, MLS lookups by column name, a connection and a workspace. Nearly every
 * member is a plain getter or setter with no checks, so null is accepted throughout. close() is
 * the only method with logic: it drops the query, result set and strategy and disposes the
 * strategy's auxiliary data selections.
 */
package com.ralnoro.iquery.dataretrieval;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iquery.execution.OverrideConnectionInterface;
import com.ralnoro.iquery.execution.OverrideLocaleInterface;
import com.ralnoro.iquery.execution.OverrideMLSLookupsInterface;
import com.ralnoro.iquery.execution.OverrideStpNamesInterface;
import com.ralnoro.iquery.execution.instructions.StpNames;
import com.ralnoro.iquery.execution2.ResultSetInterface;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.physical.MLSLookup;
import com.ralnoro.iquery.strategies.sas.oma.AbstractStrategy;
import com.ralnoro.services.connection.ConnectionInterface;

import java.util.List;
import java.util.Locale;
import java.util.Map;

@SASScope
public class QueryContainer 
	implements OverrideLocaleInterface,
				OverrideMLSLookupsInterface,
				OverrideStpNamesInterface,
				OverrideConnectionInterface
{
	private RetrievalPolicy _retrievalPolicy = null;
	private BusinessQuery _businessQuery = null;
	private ResultSetInterface _resultSet = null;
	private StrategyInterface _strategy = null;
	private String _maskedQuery = null;
	/**
	 * Package-private rather than private, so code in this package can read or assign it without
	 * going through setComputationalLocale.
	 */
	Locale _computationLocale = null;
	private StpNames _stpNames = null;
	private Map<String, MLSLookup> _mlsLookups = null;
	private ConnectionInterface _connection = null;
	private IWorkspace _workspace = null;
	
	public QueryContainer()
	{
		// The default policy is a fresh RetrievalPolicy with its policy value set to 0.
		_retrievalPolicy = new RetrievalPolicy();
		_retrievalPolicy.setPolicyValue(0);
	}
	
	public QueryContainer(RetrievalPolicy retrievalPolicy)
	{
		// The caller's policy object is kept by reference, not copied, so later changes to it are
		// seen here; null is accepted.
		_retrievalPolicy = retrievalPolicy;
	}
	
	public void setRetrievalPolicy(RetrievalPolicy retrievalPolicy)
	{
		_retrievalPolicy = retrievalPolicy;
	}

	public RetrievalPolicy getRetrievalPolicy()
	{
		return _retrievalPolicy;
	}
	
	/**
	 * @param businessQuery the businessQuery to set
	 */
	public void setBusinessQuery(BusinessQuery businessQuery)
	{
		_businessQuery = businessQuery;
	}

	/**
	 * @return the businessQuery
	 */
	public BusinessQuery getBusinessQuery()
	{
		return _businessQuery;
	}
	
	/**
	 * @return the resultSet
	 */
	public ResultSetInterface getResultSet() 
	{
		return _resultSet;
	}

	/**
	 * @param resultSet the resultSet to set
	 */
	public void setResultSet(ResultSetInterface resultSet) 
	{
		_resultSet = resultSet;
	}

	/**
	 * @return the strategy
	 */
	public StrategyInterface getStrategy() 
	{
		return _strategy;
	}

	/**
	 * @param strategy the strategy to set
	 */
	public void setStrategy(StrategyInterface strategy) 
	{
		_strategy = strategy;
	}
	
	/**
	 * Stored unchanged; this class neither builds nor compares the string.
	 */
	public void setComparableQueryString(String maskedQuery)
	{
		_maskedQuery = maskedQuery;
	}
	
	public String getComparableQueryString()
	{
		return _maskedQuery;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Locale getComputationalLocale() 
	{
		return _computationLocale;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setComputationalLocale(Locale overrideComputationalLocale) 
	{
		_computationLocale = overrideComputationalLocale;
	}

	/**
	 * @return the stpNames
	 */
	public StpNames getStpNames() 
	{
		return _stpNames;
	}
	
	/**
	 * @param stpNames
	 */
	@Override
	public void setStpNames(StpNames stpNames)
	{
		_stpNames = stpNames;
	}
	

	@Override
	public Map<String, MLSLookup> getMLSLookups() {
		return _mlsLookups;
	}

	@Override
	public void setMLSLookups(Map<String, MLSLookup> mlsLookupsByColumnName) {
		_mlsLookups = mlsLookupsByColumnName;
	}

	// Releases the resources held by the container and disposes the strategy's auxiliary data selections.
	@SuppressWarnings("unchecked")
	public void close() 
	{
		_businessQuery = null;
		_resultSet = null;
		// Only an AbstractStrategy exposes auxiliary data selections; any other strategy, or null,
		// is simply dropped at the end.
		if (_strategy instanceof AbstractStrategy)
		{
			AbstractStrategy strategy = (AbstractStrategy) _strategy;
			if (!strategy.getAuxDataSelections().isEmpty()) {
				List<DataSelection> dsList = ((AbstractStrategy) _strategy).getAuxDataSelections();
				// Each auxiliary selection is disposed while the strategy is still referenced,
				// before the field is cleared below.
				for (DataSelection ds : dsList)
				{
					ds.dispose();
				}
			}
		}
		// Connection, workspace, locale, stored-process names, MLS lookups and retrieval policy
		// all stay set after close.
		_strategy = null;
	}
	
	@SASScope("sas")
	public void setConnection(ConnectionInterface connection) 
	{
		_connection = connection;
	}
	
	@SASScope("sas")
	public ConnectionInterface getConnection()
	{
		return _connection;
	}
	
	
	
	@SASScope("sas")
	public void setWorkspace(IWorkspace workspace) 
	{
		_workspace = workspace;
	}
	
	@SASScope("sas")
	public IWorkspace getWorkspace()
	{
		return _workspace;
	}
}

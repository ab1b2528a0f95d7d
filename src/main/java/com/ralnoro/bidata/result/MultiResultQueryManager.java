package com.ralnoro.bidata.result;

import com.ralnoro.bidata.error.DataErrorHandler;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.packager.result.QueryInteractiveModifiers;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.query.RankDefinition;
import com.ralnoro.bidata.query.datastep.DataSteps;
import com.ralnoro.bidata.query.filter.Filter;
import com.ralnoro.bidata.result.multiResult.GenericParentQueryRunner;
import com.ralnoro.bidata.result.multiResult.InternalMultiResult;
import com.ralnoro.bidata.result.multiResult.MultiResultInterface;
import com.ralnoro.bidata.result.multiResult.ancestorWithChildren.AncestorWithChildrenQueryRunner;
import com.ralnoro.bidata.util.Rom.RomUtilDataDefinition;
import com.ralnoro.bireport.models.rom.data.live.RomDataDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * MultiResultQueryManager is responsible for returning the appropriate MultiResultInterface or ResultInterface depending on the specified QueryProperties.
 */
public class MultiResultQueryManager extends AbstractQueryManager implements MultiResultInterface
{
	private QueryProperties _queryProperties;
    private MultiResultInterface _multiResult = null;

    /**
     * Constructor that takes a QueryProperties in order to return an appropriate MultiResultInterface when queried.
     * @param queryProperties to be used when returning for a MultiResultInterface from this class.
     */
	public MultiResultQueryManager(QueryProperties queryProperties)
	{
		_queryProperties = queryProperties;
		// This default result shares the parent's error handler. Only the non-parent path and the
		// empty-parent case keep it; the other parent branches replace it.
		_multiResult = new InternalMultiResult(queryProperties.getDataErrorHandler());
	}
	    
    /**
     * Get the QueryInteractiveModifiers at the specified index into the query interactive modifier list contained in _queryProperties.
     * This assumes that there is a 1:1 match between the set of ROM data definitions in the analytic definition and the query interactive modifiers.
     * Note: If there is no entry for the given index, null will be returned.
     * 
     * @param index into the list of query interactive modifiers.
     * @return QueryInteractiveModifiers at the specified index.  If there is no entry for the given index, null will be returned.
     */
    public QueryInteractiveModifiers getQueryInteractiveModifiersForChildIndex(int index)
    {
    	// Only the upper bound is checked, so callers must pass a non-negative index. A missing
    	// list, an index past the end, or a null entry all give null.
    	List<QueryInteractiveModifiers> queryInteractiveModifierList = _queryProperties.getQueryInteractiveModifierList();
    	if (queryInteractiveModifierList != null && index < queryInteractiveModifierList.size())
    	{
    		QueryInteractiveModifiers queryInteractiveModifiers = queryInteractiveModifierList.get(index);
    		if (queryInteractiveModifiers != null)
    		{
    			return queryInteractiveModifiers;
    		}
    	}
    	return null;
    }

    /**
     * Get the DataSteps at the specified index into the query interactive modifier list contained in _queryProperties.
     * This assumes that there is a 1:1 match between the set of ROM data definitions in the analytic definition and the query interactive modifiers.
     * If there is no entry in the query interactive modifier list at the specified index, an empty DataSteps is returned.
     * 
     * @param index of the set of interactive modifiers to get the DataSteps.  
     * @return the DataSteps corresponding to the specified index, or an empty DataSteps if there is no entry at that index.
     */
    public DataSteps getQueryInteractiveModifierDataStepsForChildIndex(int index)
    {
    	// The empty default is kept only when no modifiers exist at this index.
    	DataSteps dataSteps = new DataSteps();
    	
    	QueryInteractiveModifiers queryInteractiveModifiers = getQueryInteractiveModifiersForChildIndex(index);
    	if (queryInteractiveModifiers != null)
    	{
    		dataSteps = queryInteractiveModifiers.getDataSteps();
    	}
    	return dataSteps;
    }

    /**
     * Get the data detail Filter for the specified set of interactive modifiers.
     * This assumes that there is a 1:1 match between the set of ROM data definitions in the analytic definition and the query interactive modifiers.
     * If there is no entry in the query interactive modifiers at the specified index, an empty Filter is returned.
     * 
     * @param index for the query interactive modifiers.
     * @return Filter for the specified set of interactive modifiers, or an empty Filter if there is no entry at that index.
     */
    public Filter getQueryInteractiveModifierDataDetailFilterForChildIndex(int index)
    {
    	Filter filter = new Filter();
    	QueryInteractiveModifiers queryInteractiveModifiers = getQueryInteractiveModifiersForChildIndex(index);
    	if (queryInteractiveModifiers != null)
    	{
    		filter = queryInteractiveModifiers.getDataDetailFilter();
    	}
    	return filter;
    }

    /**
     * Get the brush detail Filter for the specified set of interactive modifiers.
     * This assumes that there is a 1:1 match between the set of ROM data definitions in the analytic definition and the query interactive modifiers.
     * If there is no entry in the query interactive modifiers at the specified index, an empty Filter is returned.
     * 
     * @param index for the query interactive modifiers.
     * @return Filter for the specified set of interactive modifiers, or an empty Filter if there is no entry at that index.
     */
    public Filter getQueryInteractiveModifierBrushDetailFilterForChildIndex(int index)
    {
    	Filter filter = new Filter();
    	QueryInteractiveModifiers queryInteractiveModifiers = getQueryInteractiveModifiersForChildIndex(index);
    	if (queryInteractiveModifiers != null)
    	{
    		filter = queryInteractiveModifiers.getBrushDetailFilter();
    	}
    	return filter;
    }

    /**
     * Get the DataErrorHandler for the specified set of interactive modifiers.
     * This assumes that there is a 1:1 match between the set of ROM data definitions in the analytic definition and the query interactive modifiers.
     * If there is no entry in the query interactive modifiers at the specified index, a new DataErrorHandler is returned.
     * 
     * @param index for the query interactive modifiers.
     * @return DataErrorHandler for the specified set of interactive modifiers, or a new DataErrorHandler if there is no entry at that index.
     */
    public DataErrorHandlerInterface getDataErrorHandlerForInteractiveModifierForChildIndex(int index)
    {
    	// With no modifiers at this index the handler is new, so merging it into a child at the
    	// call site adds nothing.
    	DataErrorHandlerInterface dataErrorHandler = new DataErrorHandler();
    	QueryInteractiveModifiers queryInteractiveModifiers = getQueryInteractiveModifiersForChildIndex(index);
    	if (queryInteractiveModifiers != null)
    	{
    		dataErrorHandler = queryInteractiveModifiers.getDataErrorHandler();
    	}
    	return dataErrorHandler;
    }
    
    /**
     * Private helper method to add child errors to the parent
     * @param queryPropertiesToCleanUpList is a list of QueryProperties for a set of queries.
     */
    private void pullChildErrorsUpToParent(List<QueryProperties> queryPropertiesToCleanUpList)
    {
    	// Index 0 is treated as the parent and receives the errors of every later entry. This
    	// relies on initialize() adding _queryProperties to the list first.
    	if (queryPropertiesToCleanUpList != null && queryPropertiesToCleanUpList.size() > 0)
    	{
    		int totalQueryCount = queryPropertiesToCleanUpList.size();
    		
    		//grab a reference to the parent errors 
    		DataErrorHandlerInterface parentDataErrorHandler = queryPropertiesToCleanUpList.get(0).getDataErrorHandler();
    		
    		//loop through the rest of the children
    		for (int childIndex = 1; childIndex < totalQueryCount; childIndex++)
    		{
    			QueryProperties childQueryProperties = queryPropertiesToCleanUpList.get(childIndex);
    			if (childQueryProperties != null && childQueryProperties.getDataErrorHandler() != null)
    			{
    				//Copy DataErrorHandler
    				DataErrorHandler.addErrorsFromErrorHandler(childQueryProperties.getDataErrorHandler(), parentDataErrorHandler);
    			}
    		}
    	}
    }
    
    /**
	 * Initialize the query manager by setting up the underlying data structure for the query.  In the case of a simple
	 * single query, the query runner is added to an InternalMultiResult.  A parent data definition is handled either
	 * as independent children, as a generic parent query runner when pluggable queries exist, or as an
	 * AncestorWithChildren query runner.  Preparation and post-query work is done using the helper methods from the
	 * parent class - AbstractQueryManager.
	 */
	@Override
	public void initialize()
	{
		// With a severe error nothing below runs: the default result is never initialized and
		// doPostQueryWork is not called.
		if (_queryProperties.getDataErrorHandler().severeErrorExists() != true)
		{
			//if severe errors exist, don't let queries come through
			//Adding this parent queryProperties object to a list that we can iterate over and pull up dataErrorHandler info to the parent.
			List<QueryProperties> queryPropertiesToCleanUpList = new ArrayList<QueryProperties>();
			boolean independentChildren = false;
			// Must be the first entry, because pullChildErrorsUpToParent uses index 0 as the
			// parent.
			queryPropertiesToCleanUpList.add(_queryProperties);
	        // A parent with no definitions and no pluggable queries keeps the empty default result
	        // from the constructor.
	        if (_queryProperties.isParentDataDefinition())
	        {
	            List<RomDataDefinition> definitionList = RomUtilDataDefinition.findDataDefinitionsWithQueries(_queryProperties.getRomDataDefinition(), false);
	            if (_queryProperties.isIndependentChildParent())
	            {
	            	independentChildren = true;
	            	// Replaces the default result. Child errors are merged into the parent's
	            	// handler only after initialize(), through queryPropertiesToCleanUpList.
	            	_multiResult = new InternalMultiResult(_queryProperties.getDataErrorHandler());
	    	        if (definitionList != null && definitionList.size() > 0)
	    	        {
	    	        	List<QueryInteractiveModifiers> queryInteractiveModifierList = _queryProperties.getQueryInteractiveModifierList();
	    	            for (int childIndex = 0; childIndex < definitionList.size(); childIndex++)
	    	            {
	    	                QueryProperties childQueryProperties = new QueryProperties(_queryProperties);
	    	                // Each child gets its own handler, seeded with the parent's current
	    	                // errors, so the child's errors are collected apart from the parent's
	    	                // until the pull-up.
	    	                DataErrorHandlerInterface childDataErrorHandler = new DataErrorHandler();
	    	                DataErrorHandler.addErrorsFromErrorHandler(_queryProperties.getDataErrorHandler(), childDataErrorHandler);
	    	                childQueryProperties.setDataErrorHandler(childDataErrorHandler);       
	    	                DataSteps dataSteps = new DataSteps();
	    	                // User-injected steps are added before the child's interactive
	    	                // modifier steps, which fixes the order in which the steps reach the
	    	                // child's model.
	    	                dataSteps.addAll(_queryProperties.getUserInjectedDataSteps());
		    	            dataSteps.addAll(getQueryInteractiveModifierDataStepsForChildIndex(childIndex));
	
		   	               	//setting the data detail filter for the query
		   	               	childQueryProperties.addDataDetailFilter(getQueryInteractiveModifierDataDetailFilterForChildIndex(childIndex));  	                    
		   	               	    
		   	               	//setting the brush detail filter for the query
		   	               	childQueryProperties.addBrushDetailFilter(getQueryInteractiveModifierBrushDetailFilterForChildIndex(childIndex)); 	 	                   	
		   	               	    
		   	               	//adding error handler for query interactive modifiers to queryProperties
		   	               	DataErrorHandlerInterface interactiveModifierDataErrorHandler = getDataErrorHandlerForInteractiveModifierForChildIndex(childIndex);                    
		   	               	DataErrorHandler.addErrorsFromErrorHandler(interactiveModifierDataErrorHandler, childQueryProperties.getDataErrorHandler()); 
	    	                childQueryProperties.setRomDataDefinitionAndInitializeInternalModel(definitionList.get(childIndex), dataSteps);
	    	                
	    	                //set logic existing on parent query to each child queryProperty
	    	                RankDefinition rankDefinition = _queryProperties.getRankDefinition();
	    	                childQueryProperties.setRankDefinition(rankDefinition);   
	    	                childQueryProperties.addReferencedItemsAndSupportingInformationForRank(rankDefinition);
	    	                
	    	                // Aggregatable detail is only ever switched off for a child here,
	    	                // never switched on. A child with no modifiers keeps whatever value it
	    	                // was built with.
	    	                if (queryInteractiveModifierList != null &&  childIndex < queryInteractiveModifierList.size())
	    	                {
	    	            	  QueryInteractiveModifiers queryInteractiveModifiers = queryInteractiveModifierList.get(childIndex);
	    	            		  if (queryInteractiveModifiers != null)
	    	            		  {
	    	            			  boolean aggregatableDetail = queryInteractiveModifiers.getAggregetableDetail();
	    	            			  if (aggregatableDetail == true)
	    	            			  {
		    	            			  //setting the AggregatableDetail property to false for the child query
		    	            			  boolean notForTransferAggregatableCountDistinctCharacterColumns = false;
		                                  childQueryProperties.setAggregatableDetail(notForTransferAggregatableCountDistinctCharacterColumns);
	    	            			  }
	    	            		  }
	    	            	  }
	    	                // Preparation runs before the child's query runner is created below.
	    	                doPreparationBeforeQuery(childQueryProperties);
	    	                
	    	                //Add the properties to the list for later clean-up.
	    	    			queryPropertiesToCleanUpList.add(childQueryProperties);
				
    	    	            //For each ROM data definition child in a multi-query, add the results to the multi result
	    	                InternalResultInterface internalResult = ResultQueryRunnerFactory.getInternalQueryRunner(childQueryProperties);
	    	                ((InternalMultiResult)_multiResult).add(childQueryProperties, internalResult);
	    	            }
	    	        }            	
	            }
	            //pluggable queries are handled by a generic parent query runner
	            else if (_queryProperties.doPluggableQueriesExist())
	            {
	            	// Pluggable queries get no per-child properties, filters or error pull-up. The
	            	// generic runner receives the parent properties as they are.
	            	_multiResult = new GenericParentQueryRunner(_queryProperties);
	            }
	            else if (definitionList != null && definitionList.size() > 0)
	            {
	                //otherwise the first definition is the ancestor and an AncestorWithChildren query runner is used
	                QueryProperties ancestorQueryProperties = new QueryProperties(_queryProperties);
	                // Only the first definition becomes the ancestor. It gets the user-injected
	                // steps and the parent's rank, but no interactive modifier steps, filters or
	                // error handlers.
	                ancestorQueryProperties.setRomDataDefinitionAndInitializeInternalModel(definitionList.get(0),_queryProperties.getUserInjectedDataSteps());
	                
	                //set logic existing on parent query to the ancestor queryProperty
	                RankDefinition rankDefinition = _queryProperties.getRankDefinition();
	                ancestorQueryProperties.setRankDefinition(rankDefinition);  
	                ancestorQueryProperties.addReferencedItemsAndSupportingInformationForRank(rankDefinition);
	                doPreparationBeforeQuery(ancestorQueryProperties); 
	                //Add the properties to the list for later clean-up.
	                queryPropertiesToCleanUpList.add(ancestorQueryProperties);
	                
	                AncestorWithChildrenQueryRunner ancestorWithChildren = new AncestorWithChildrenQueryRunner(_queryProperties, ancestorQueryProperties);
	                _multiResult = ancestorWithChildren;
	            }
	        }
	        //This means this is not a parent datadefinition.
	        else
	        {
				// The single query is added to the default result, which shares the parent's error
				// handler.
				doPreparationBeforeQuery(_queryProperties);
				_multiResult.add(_queryProperties, ResultQueryRunnerFactory.getInternalQueryRunner(_queryProperties));
		}
	
	    //Initialize the result
	    _multiResult.initialize();
	    if (independentChildren)
	    {
	    	//since this is a multi result, pull error messages from the child objects up to the parent query properties dataErrorHandlerInterface
	    	pullChildErrorsUpToParent(queryPropertiesToCleanUpList);
	    }
	    // Runs after initialize() and the error pull-up, so the parent's handler already holds the
	    // child errors at this point.
	    doPostQueryWork(_queryProperties);
		}
	}

	@Override
	public int getResultCount() 
	{
		return _multiResult.getResultCount();
	}

	@Override
	public DataErrorHandlerInterface getDataErrorHandler() 
	{
		// Returns the handler of whichever result initialize() left in place. For independent
		// children that is the result created in that branch.
		return _multiResult.getDataErrorHandler();
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.bidata.result.multiResult.MultiResultInterface#getInternalResult(int) 
	 */
	@Override
	public InternalResultInterface getInternalResult(int index)
	{
		return _multiResult.getInternalResult(index);
	}

	@Override
	public ResultInterface getResult(int index) 
	{
		return _multiResult.getResult(index);
	}

	@Override
	public void add(QueryProperties queryProperties,InternalResultInterface result)
	{
		// Before initialize() this adds to the constructor's default result, which initialize()
		// may replace for parent definitions.
		_multiResult.add(queryProperties, result);
	}

	@Override
	public void add(QueryProperties queryProperties,MultiResultInterface multiResult) 
	{
		_multiResult.add(queryProperties, multiResult);
	}

	@Override
	public Locale getDataSourceLocale() 
	{
		return _multiResult.getDataSourceLocale();
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.bidata.result.multiResult.MultiResultInterface#getQueryProperties(int)
	 */
	@Override
	public QueryProperties getQueryProperties(int index)
	{
		return _multiResult.getQueryProperties(index);
	}
}

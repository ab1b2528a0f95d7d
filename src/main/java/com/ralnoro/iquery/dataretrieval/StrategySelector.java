/*
 * Builds the retrieval strategy for a query container. The class name comes from the container's
 * business query, and its Class object is cached by name for the life of this selector. A new
 * instance is created on every call, so strategies are never shared between containers. Each
 * non-null override held by the container (locale, stored process names, MLS lookups, workspace,
 * connection) is then pushed onto the instance, but only when the instance implements the matching
 * override interface. Lookup and instantiation failures surface as DataRetrievalException.
 */
package com.ralnoro.iquery.dataretrieval;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iquery.dataservices.IQDataServicesResourceBundle;
import com.ralnoro.iquery.execution.OverrideConnectionInterface;
import com.ralnoro.iquery.execution.OverrideLocaleInterface;
import com.ralnoro.iquery.execution.OverrideMLSLookupsInterface;
import com.ralnoro.iquery.execution.OverrideStpNamesInterface;
import com.ralnoro.iquery.execution.instructions.StpNames;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.physical.MLSLookup;
import com.ralnoro.services.connection.ConnectionInterface;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Selects and instantiates the strategy named by a business query, and applies the
 * overrides held by the query container.
 */
@SASScope
public class StrategySelector
{
	/**
	 * Cache from strategy class name to loaded Class, filled by getStrategy; insertion order is
	 * kept but nothing here reads it in order.
	 */
	Map<String, Class<? super StrategyInterface>> _strategyClassMap;
	
    public StrategySelector()
    {
        super();
        _strategyClassMap = new LinkedHashMap<String, Class<? super StrategyInterface>>();
    }
    /**
     * Choose a strategy.
     * @param queryContainer The query container.
     * @return A retrieval strategy
     * @throws DataRetrievalException 
     */
    public StrategyInterface getStrategy(QueryContainer queryContainer) throws DataRetrievalException
    {
        BusinessQuery businessQuery = queryContainer.getBusinessQuery();
        String strategyClassName= businessQuery.retrieveStrategyClassName();
        
        StrategyInterface strategy = null;
        
        // lookup here to make sure that a Class object has not already been made for this strategy
        Class<? super StrategyInterface> strategyClass = _strategyClassMap.get(strategyClassName);
        // A miss loads the class by name; a hit skips Class.forName but still builds a fresh
        // instance.
        if(strategyClass == null)
        {
        	strategyClass = createStrategyClass(strategyClassName);
        	strategy = createStrategyInstance(strategyClass); 
        	// The name is cached only after an instance was created, so a class that fails to
        	// instantiate is not stored and is loaded again on the next call.
        	_strategyClassMap.put(strategyClassName,strategyClass);
        }
        else
        {
        	strategy = createStrategyInstance(strategyClass);
        }  
        
        Locale overrideLocale = queryContainer.getComputationalLocale();
        
        // Overrides are optional: a null value, or a strategy without the matching interface,
        // leaves the strategy's own setting in place.
        if(overrideLocale != null && strategy instanceof OverrideLocaleInterface)
        {
        	((OverrideLocaleInterface)strategy).setComputationalLocale(overrideLocale);
        }
        
        StpNames overrideStpNames = queryContainer.getStpNames();
        
        if(overrideStpNames != null && strategy instanceof OverrideStpNamesInterface)
        {
        	((OverrideStpNamesInterface)strategy).setStpNames(overrideStpNames);
        }
        
        Map<String, MLSLookup> mlsLookups = queryContainer.getMLSLookups();
        
        if(mlsLookups != null && strategy instanceof OverrideMLSLookupsInterface)
        {
        	((OverrideMLSLookupsInterface)strategy).setMLSLookups(mlsLookups);
        }
        
        // Workspace and connection are set independently, so a container may override either one,
        // both or neither.
        if(strategy instanceof OverrideConnectionInterface)
        {
        	IWorkspace overrideWorkspace = queryContainer.getWorkspace();
	        if(overrideWorkspace != null)
	        {
	        	((OverrideConnectionInterface)strategy).setWorkspace(overrideWorkspace);
	        }
	        ConnectionInterface overrideConnectionInterface= queryContainer.getConnection();
	        if(overrideConnectionInterface != null)
	        {
	        	((OverrideConnectionInterface)strategy).setConnection(overrideConnectionInterface);
	        }       
        }
        
        
        return strategy;
    }
    
    
    /**
     * Turns a class name into a Class; a null name or an unknown class becomes a
     * DataRetrievalException with a message naming the class.
     */
    private Class<? super StrategyInterface> createStrategyClass(String strategyClassName)  throws DataRetrievalException
    {
    	Class<? super StrategyInterface> strategyClass;
    	
        if (strategyClassName == null)
        {
            String[] args = { strategyClassName };
            throw new DataRetrievalException(IQDataServicesResourceBundle.getMessageFormatter("StrategySelector.extractStrategy.NoStrategy.fmt.txt", (Object[])args));
        }
        try
        {
            // The generic cast is unchecked, so nothing here verifies the class implements
            // StrategyInterface; that is first checked by the cast in createStrategyInstance.
            strategyClass = (Class<? super StrategyInterface>) Class.forName(strategyClassName);
        }
        catch (ClassNotFoundException e)
        {
            String[] args = { strategyClassName };
            throw new DataRetrievalException(IQDataServicesResourceBundle.getMessageFormatter("StrategySelector.createStrategy.NoClass.fmt.txt", (Object[])args));
        }
    	
    	return strategyClass;
    }
    
    /**
     * Creates a strategy through the class's no-argument constructor, mapping reflection failures
     * to DataRetrievalException.
     */
    private StrategyInterface createStrategyInstance(Class<? super StrategyInterface> strategyClass) throws DataRetrievalException
    {
    	StrategyInterface strategyInstance;
    	
    	try
        {
            // Needs an accessible no-argument constructor; abstract classes and interfaces raise
            // InstantiationException, and a class not implementing StrategyInterface fails this
            // cast with ClassCastException, which is not wrapped.
            strategyInstance = (StrategyInterface) strategyClass.newInstance();
        }
        catch (InstantiationException e)
        {
            String[] args = { strategyClass.getName()};
            throw new DataRetrievalException(IQDataServicesResourceBundle.getMessageFormatter("StrategySelector.createStrategy.NotInstantiate.fmt.txt", (Object[])args));
        }
        catch (IllegalAccessException e)
        {
            String[] args = { strategyClass.getName()};
            throw new DataRetrievalException(IQDataServicesResourceBundle.getMessageFormatter("StrategySelector.createStrategy.IllegalAccess.fmt.txt", (Object[])args));
        }

        if (strategyInstance == null)
        {
            String[] args = { strategyClass.getName()};
            throw new DataRetrievalException(IQDataServicesResourceBundle.getMessageFormatter("StrategySelector.extractStrategy.NoStrategy.fmt.txt", (Object[])args));
        }
        
        return strategyInstance;
    }
}

/*
 * Sets up default node persistence for definition type 4. This is the same type number the custom
 * decision-node manager uses, but here it has a separate cache key, lock suffix and static class
 * map. The static members are shared by all instances of this class.
 */
package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;

public class DefaultIBNodePersistenceManager extends DefaultNodePersistenceManager
{
	private static String CACHE_KEY = "DefaultIBNode";
	private static  ClassPersistenceManagerAllBCsMap<NodeDefinitionDO> myClassMap = new ClassPersistenceManagerAllBCsMap<NodeDefinitionDO>();
	/**
	 * Passes false, whereas both custom-node managers pass true when they build their listeners.
	 */
	private static AggregateObjectCacheListener listener = new AggregateObjectCacheListener(CACHE_KEY, false);
	
	public DefaultIBNodePersistenceManager(PersistenceSessionDO persistenceSessionDO , Boolean createBcMaps) throws ApplicationException 
	{
		super(persistenceSessionDO, createBcMaps);
	}

	@Override
	protected String getDescription() 
	{
		return "Default Decision Node Persistence";
	}

	@Override
	protected String getLockHolderNameSuffix() 
	{
		return "DefaultIBNodeDefinitionLocks";
	}
	
	@Override
	protected int getDefinitionType()
	{
		return 4;
	}

	@Override
	protected String getCacheKey() 
	{
		return CACHE_KEY ;
	}

	@Override
	protected ClassPersistenceManagerAllBCsMap<NodeDefinitionDO> getClassMap() 
	{		
		return  myClassMap;
	}

	@Override
	protected AggregateObjectCacheListener getCacheListener() 
	{
		return listener;
	}
	

}

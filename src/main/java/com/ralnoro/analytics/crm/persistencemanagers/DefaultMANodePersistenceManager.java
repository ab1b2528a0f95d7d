/*
 * Sets up default node persistence for definition type 1. It has its own description, lock suffix
 * and cache key, and its static class map and listener are shared by every instance. The type
 * number matches the custom selection-node manager, but the two keep separate caches.
 */
package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;

public class DefaultMANodePersistenceManager extends DefaultNodePersistenceManager
{
	private static String CACHE_KEY = "DefaultMANode";
	private static  ClassPersistenceManagerAllBCsMap<NodeDefinitionDO> myClassMap = new ClassPersistenceManagerAllBCsMap<NodeDefinitionDO>();
	/**
	 * Same false flag as the other default-node manager.
	 */
	private static AggregateObjectCacheListener listener = new AggregateObjectCacheListener(CACHE_KEY, false);
	
	public DefaultMANodePersistenceManager(PersistenceSessionDO persistenceSessionDO , Boolean createBcMaps) throws ApplicationException 
	{
		super(persistenceSessionDO, createBcMaps);
	}

	@Override
	protected String getDescription() 
	{
		return "Default Selection Node Persistence";
	}

	@Override
	protected String getLockHolderNameSuffix() 
	{
		return "DefaultMANodeDefinitionLocks";
	}

	@Override
	protected int getDefinitionType() 
	{
		return 1;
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

/*
 * Sets up custom node persistence for definition type 1 with its own description, lock-holder
 * suffix and cache key. Because the class map and listener are static, every instance of this
 * manager reads and writes the same cached maps. It stays apart from the type 4 manager, which
 * holds separate static members.
 */
package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.CustomNodeDefinitionDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;

public class CustomMANodePersistenceManager extends CustomNodePersistenceManager
{
	private static String CACHE_KEY ="CustomMANode";
	private static  ClassPersistenceManagerAllBCsMap<CustomNodeDefinitionDO> myClassMap = new ClassPersistenceManagerAllBCsMap<CustomNodeDefinitionDO>();
	/**
	 * The true flag matches the custom decision-node manager and differs from the default-node
	 * managers.
	 */
	private static AggregateObjectCacheListener listener = new AggregateObjectCacheListener(CACHE_KEY, true);
	
	public CustomMANodePersistenceManager(PersistenceSessionDO persistenceSessionDO , Boolean createBcMaps) throws ApplicationException 
	{
		super(persistenceSessionDO, createBcMaps);
	}

	@Override
	protected String getDescription() 
	{
		return "Custom Selection Node Persistence";
	}

	@Override
	protected String getLockHolderNameSuffix() 
	{
		return "CustomMANodeDefinitionLocks";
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
	protected ClassPersistenceManagerAllBCsMap<CustomNodeDefinitionDO> getClassMap()
	{		
		return  myClassMap;
	}

	@Override
	protected AggregateObjectCacheListener getCacheListener() 
	{
		return listener;
	}
	
	
	

}

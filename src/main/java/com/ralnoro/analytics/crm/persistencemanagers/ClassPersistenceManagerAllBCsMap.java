/*
 * Holds three two-level maps, keyed first by an outer string and then by an inner string, for data
 * objects, ID-to-name entries and locked objects. The outer maps are ConcurrentHashMaps, so they
 * reject null keys and values.
 */
package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.cm.client.DefinitionDO;
import com.ralnoro.analytics.crm.persistence.client.LockedObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ClassPersistenceManagerAllBCsMap<T extends DefinitionDO >
{

	private Map<String, Map <String, T> > allBCsDataObjectMap = new ConcurrentHashMap<String, Map <String, T  > > ();
	
	private Map<String, Map <String, String> > allBCsDataObjectIdToNameMap = new ConcurrentHashMap< String, Map <String, String > > ();
	
	private Map<String, Map <String, LockedObject> > allBCsLockedObjectMap = new ConcurrentHashMap< String, Map <String, LockedObject > > ();

	/**
	 * @return the allBCsDataObjectMap
	 */
	protected Map<String, Map<String, T>> getAllBCsDataObjectMap()
	{
		// Returns the live map rather than a copy, so changes made by a caller are seen by every
		// user of this instance.
		return allBCsDataObjectMap;
	}

	/**
	 * @return the allBCsDataObjectIdToNameMap
	 */
	protected Map<String, Map<String, String>> getAllBCsDataObjectIdToNameMap()
	{
		return allBCsDataObjectIdToNameMap;
	}
	

}

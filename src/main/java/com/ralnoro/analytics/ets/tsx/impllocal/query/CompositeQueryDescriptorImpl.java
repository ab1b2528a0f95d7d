/*
 * Holds a composite query's name, description, hierarchy name and unique ID, and writes them as a
 * bean to CQ_DESC.XML in the owning query's directory. The creating constructor copies the name
 * and ID from the query. The bean constructor restores only the name and leaves the other fields
 * null until they are set.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.query;

import com.ralnoro.analytics.ets.tsx.query.CompositeQueryDescriptor;
import com.ralnoro.analytics.ets.tsx.query.QueryException;
import com.ralnoro.analytics.ets.tsx.session.TSXSessionException;
import com.ralnoro.analytics.timeseries.commons.PathUtility;

import java.util.UUID;

/**
 * The base implementation of {@link CompositeQueryDescriptor} interface.
 *
 */
public class CompositeQueryDescriptorImpl implements CompositeQueryDescriptor 
{		
    private String name;
    private String description;
    private String hierarchyName;
    
    /**
     * The owning query: save reads its directory and its session, so this must be set before save
     * is called.
     */
    private CompositeQueryImpl query;
    private UUID uniqueID;
    

	public CompositeQueryDescriptorImpl(CompositeQueryDescriptorPersistenceBean bean) 
    {
		name = bean.getName();
	}
	
	public CompositeQueryDescriptorImpl(CompositeQueryImpl query, String hierarchyName)
	{
		this.name = query.getName();
		
		this.query = query;
		this.hierarchyName = hierarchyName;
		this.uniqueID = query.getUniqueID ();
	}

	public String getName ()
	{
		return name;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public String getDescription() 
	{
		return description;
	}
	
	public void setDescription(String description) 
	{
		this.description = description;
	}
	
	public String getHierarchyName() 
	{
		return hierarchyName;
	}
	
	public void setHierarchyName(String name) 
	{
		hierarchyName = name; 
	}
	
	public CompositeQueryImpl getCompositeQuery() 
	{ 
		return query; 
	}

	public void setCompositeQuery(CompositeQueryImpl query) 
	{
		this.query = query;
	}
	
	public void save() throws QueryException
	{
		CompositeQueryDescriptorPersistenceBean bean = 
			new CompositeQueryDescriptorPersistenceBean(this);
		
		try {
			// The file is placed in the owning query's directory, and a session error is rethrown
			// as a QueryException.
			String path = PathUtility.extendPath(query.directory, "CQ_DESC.XML",null,false);
			query.getWsSession().getPersistenceBeanHelper().storeWorkspaceBean(path, bean);
		} catch (TSXSessionException e) {
			throw new QueryException("Cannot save composite query descriptor.",e);
		}		
	}
	
	public UUID getUniqueID ()
	{
		return uniqueID;
	}
}

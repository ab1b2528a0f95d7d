/*
 * Serializable record of a project's descriptive settings: its system name, note, stage, data
 * specification name, creating and owning user IDs, version, public-access flag and filter state.
 * Every field except stage is public, so callers can use either the field or its getter and
 * setter. The accessors only read and assign, with no validation.
 */
package com.ralnoro.analytics.forecasting.client.impl.project;

import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilter;
import com.ralnoro.analytics.forecasting.client.impl.filter.FilterProcessorState;

import java.io.Serializable;
import java.util.List;

public class ProjectState implements Serializable
{
	/**
	 * Used for Java Serialization
	 */
	private static final long serialVersionUID = 1L;

	public String systemName;
	public String note;
	/**
	 * Private, unlike the other fields, so it can only be reached through getStage and setStage;
	 * it defaults to 0.
	 */
	private int stage;
	
	public String dataSpecificationName;
	public String createdByUserID;
	
	public String owningUserID;

	public String version;
	
	/**
	 * A new state starts with public access off; the reference fields start as null.
	 */
	public boolean publicAccessEnabled = false;

	@Deprecated
	public List<HierarchyFilter> listOfFilters;
	
	public FilterProcessorState remoteFilterProcessor;
	

	public String getSystemName()
	{
		return systemName;
	}

	public void setSystemName(String value)
	{
		this.systemName = value;
	}

	public String getNote()
	{
		return note;
	}

	public void setNote(String value)
	{
		this.note = value;
	}

	public int getStage()
	{
		return stage;
	}

	/**
	 * Any int is stored as given, with no range check.
	 */
	public void setStage(int value)
	{
		this.stage = value;
	}

	public String getDataSpecificationName()
	{
		return dataSpecificationName;
	}

	public void setDataSpecificationName(String value)
	{
		this.dataSpecificationName = value;
	}

	public String getCreatedByUserID()
	{
		return createdByUserID;
	}

	public void setCreatedByUserID(String value)
	{
		this.createdByUserID = value;
	}

	public String getOwningUserID() 
	{
		return owningUserID;
	}

	public void setOwningUserID(String owningUserID) 
	{
		this.owningUserID = owningUserID;
	}

	public boolean isPublicAccessEnabled()
	{
		return publicAccessEnabled;
	}

	public void setPublicAccessEnabled(boolean value)
	{
		this.publicAccessEnabled = value;
	}

	public String getVersion()
	{
		return version;
	}

	public void setVersion(String value)
	{
		this.version = value;
	}

	/**
	 * Returns the stored list reference itself, so changes made by the caller show up in this
	 * state.
	 */
	public List<HierarchyFilter> getListOfFilters()
    {
        return listOfFilters;
    }


    public void setListOfFilters(List<HierarchyFilter> filters) 
    {
    	this.listOfFilters = filters;
    }
    
    public FilterProcessorState getRemoteFilterProcessor() 
    {
		return remoteFilterProcessor;
	}

	public void setRemoteFilterProcessor(FilterProcessorState remoteFilterProcessor) 
	{
		this.remoteFilterProcessor = remoteFilterProcessor;
	}

}

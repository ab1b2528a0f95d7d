/*
 * Models one content entry of a data selection, keyed by a composite id and owning a set of
 * numeric filters that addDataSelectionContentDataFilter links back to it. Equality and hashing
 * rest only on the id, and the name is a display value kept out of persistence.
 */
package com.ralnoro.analytics.mfg.pam.model.domain;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Transient;

import org.apache.commons.lang.builder.ToStringBuilder;

public class DataSelectionContent implements Serializable {

	private static final long serialVersionUID = 1L;
	private DataSelectionContentId id;
    private DataSelectionDefinition dataSelection;
    /**
     * Set membership follows each filter's id, so a filter equal by id to one already present is
     * not added.
     */
    private Set<DataSelectionContentDataFilter> dataSelContentDataFilters = new HashSet<DataSelectionContentDataFilter>(0);
    
    @Transient
    private String name;

    public DataSelectionContent() {
    }

    public DataSelectionContent(DataSelectionContentId id) 
    {
    	this.id = id;
    }
    
    public DataSelectionContent(DataSelectionContentId id, String contentTypeCd, DataSelectionDefinition dataSelection) 
    {
    	this.id = id;
        this.dataSelection = dataSelection;
    }

    public DataSelectionContentId getId() {
        return this.id;
    }

    public void setId(DataSelectionContentId id) {
        this.id = id;
    }
    
    public Set<DataSelectionContentDataFilter> getDataSelectionContentDataFilters() 
    {
		return dataSelContentDataFilters;
	}

	public void setDataSelectionContentDataFilters(Set<DataSelectionContentDataFilter> dataSelContentDataFilters) 
	{
		this.dataSelContentDataFilters = dataSelContentDataFilters;
	}

	/**
	 * The filter's id must be set before this call, since the set hashes through it; the back
	 * reference is set even when the set rejects the filter as a duplicate.
	 */
	public void addDataSelectionContentDataFilter(DataSelectionContentDataFilter contentDataFilter) 
	{
		contentDataFilter.setDataSelectionContent(this);
		this.dataSelContentDataFilters.add(contentDataFilter);
	}

    public DataSelectionDefinition getDataSelection() {
        return this.dataSelection;
    }

    public void setDataSelection(DataSelectionDefinition dataSelection) {
        this.dataSelection = dataSelection;
    }
    
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

    /**
     * Calls through id directly, as hashCode does, so id must be set before this object is
     * compared or hashed.
     */
    public boolean equals(final Object other) {
    	if (!(other instanceof DataSelectionContent)) {
    		return false;
    	}
    	DataSelectionContent castOther = (DataSelectionContent) other;
         return this.id.equals(castOther.getId());
    }
    
    // Overrides Object
    public int hashCode() {
        return this.id.hashCode();
    }
    
    // Overrides Object
    public String toString() {
    	ToStringBuilder object = new ToStringBuilder(this)
			.append("DataSelectionContentId", this.id);
    	
    	// This is null only if the setter was given null; filters print under the repeated label
    	// Filter in the set's iteration order, which is not fixed.
    	if ( this.dataSelContentDataFilters != null )
    	{
	    	for (DataSelectionContentDataFilter contentFilter : this.dataSelContentDataFilters) {
	    		object.append("Filter", contentFilter.toString());
	        }
    	}
    	
    	return object.toString();
    }
}

package com.ralnoro.analytics.mfg.pam.model.domain;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * A tag associated with a tag explorer definition
 */
public class TagExplorerDefinitionTag implements Serializable {

	/**
	 * Generated serial version UID 
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Equality and hashing are not overridden here, so tags compare by object identity. Sets of
	 * them rely on that, not on the id.
	 */
	private TagExplorerDefinitionTagId id;
	/**
	 * Back-reference to the owning definition. It is set by addTagExplorerDefinitionTag and
	 * re-pointed by TagExplorerDefinition.copy.
	 */
	private TagExplorerDefinition tagExplorer;

	
	/**
	 * default 
	 */
    public TagExplorerDefinitionTag() {
    	
    }
 
    
    /**
	 * constructor with required properties 
	 */
	public TagExplorerDefinitionTag(TagExplorerDefinitionTagId id, TagExplorerDefinition exp) {
		
		super();
		this.id = id;
		this.tagExplorer = exp;
	}
    
    
    /**
	 * composite tag explorer tag identifier 
	 */
    public TagExplorerDefinitionTagId getId() {
		
    	return(id);
    }

    public void setId(final TagExplorerDefinitionTagId value) {
		
    	id = value;
    }

    /**
	 * @return the tag explorer definition
	 */
    public TagExplorerDefinition getTagExplorer() {
		
    	return(tagExplorer);    	
    }

    
	/**
	 * @param exp the tag explorer definition to set
	 */
	public void setTagExplorer(final TagExplorerDefinition exp) {

		this.tagExplorer = exp;
	}

	

    /**
	 * To string
	 */
	@Override
	public String toString() {
	        
	        // Prints only the id and not the owner, so printing a tag never prints its definition.
	        ToStringBuilder object = new ToStringBuilder(this)
	                .append("TagExplorerTagId",this.id);

	        return object.toString();
	}

	 
}

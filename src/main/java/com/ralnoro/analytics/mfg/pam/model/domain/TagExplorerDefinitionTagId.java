/*
 * Composite key of a tag within a tag explorer definition, made of the explorer id, a tag type
 * code and a tag id. equals and hashCode both cover all three parts and treat two nulls as equal.
 * It can therefore key hash-based collections, provided its setters are not called after
 * insertion.
 */
package com.ralnoro.analytics.mfg.pam.model.domain;

import java.io.Serializable;

/**
 *  Identifier of a tag associated with a tag explorer definition
 */
public class TagExplorerDefinitionTagId implements Serializable  {

	/**
	 * Generated serial version UID 
	 */
	private static final long serialVersionUID = 1L;
	private String tagExplorerId;
	private String tagTypeCode;
	private String tagId;

	/**
	 * default 
	 */
    public TagExplorerDefinitionTagId() {
    	
    }
 
    
    /**
	 * constructor with required properties 
	 */
	public TagExplorerDefinitionTagId(final String tagExplorerId, final String tagTypeCd, final String tagId) {
		
		super();
		this.tagExplorerId = tagExplorerId;
		this.tagTypeCode = tagTypeCd;
		this.tagId = tagId;
	}
    
    
	/**
	 * @return the tagExplorerId
	 */
	public String getTagExplorerId() {
		return tagExplorerId;
	}

	/**
	 * @param tagExplorerId the tagExplorerId to set
	 */
	public void setTagExplorerId(String tagExplorerId) {
		this.tagExplorerId = tagExplorerId;
	}

	/**
	 * @return the tagTypeCd
	 */
	public String getTagTypeCode() {
		return tagTypeCode;
	}

	/**
	 * @param tagTypeCd the tagTypeCd to set
	 */
	public void setTagTypeCode(String tagTypeCd) {
		this.tagTypeCode = tagTypeCd;
	}

	/**
	 * @return the tagId
	 */
	public String getTagId() {
		return tagId;
	}

	/**
	 * @param tagId the tagId to set
	 */
	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

/** 
	 * Over-ridden equals
	 */
	@Override
	public boolean equals(Object other) {
	        if ( (this == other ) ) return true;
	        if ( (other == null ) ) return false;
	        if ( !(other instanceof TagExplorerDefinitionTagId) ) return false;
	        
	        TagExplorerDefinitionTagId castOther = (TagExplorerDefinitionTagId) other; 
	         
	        // A part matches when both references are the same, which includes both being null, or
	        // when both are non-null and equal. A null part against a non-null part fails the
	        // whole comparison.
	        return ( (this.getTagExplorerId()==castOther.getTagExplorerId()) || ( this.getTagExplorerId()!=null && castOther.getTagExplorerId()!=null && this.getTagExplorerId().equals(castOther.getTagExplorerId()) ) )
	            && ( (this.getTagTypeCode()==castOther.getTagTypeCode()) || ( this.getTagTypeCode()!=null && castOther.getTagTypeCode()!=null && this.getTagTypeCode().equals(castOther.getTagTypeCode()) ) )
	            && ( (this.getTagId()==castOther.getTagId()) || ( this.getTagId()!=null && castOther.getTagId()!=null && this.getTagId().equals(castOther.getTagId()) ) );
	  }
	  
	  /**
	 * Over-ridden hashcode
	 */
	@Override
	public int hashCode() {
	        // Starts at 17 and folds in each part as 37 times the running result plus the part's
	        // hash, using 0 for null. With all three parts null the result is 17 times 37 cubed,
	        // which is 861101.
	        int result = 17;
	         
	        result = 37 * result + ( getTagExplorerId() == null ? 0 : this.getTagExplorerId().hashCode() );
	        result = 37 * result + ( getTagTypeCode() == null ? 0 : this.getTagTypeCode().hashCode() );
	        result = 37 * result + ( getTagId() == null ? 0 : this.getTagId().hashCode() );
	        return result;
	}
	 
}

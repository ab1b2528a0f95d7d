/*
 * Composite key for a data selection content entry, made of the data selection id, content type
 * code and content id. Equality and hashing are null-safe and cover exactly these three fields,
 * which DataSelectionContent relies on for its own equals and hashCode.
 */
package com.ralnoro.analytics.mfg.pam.model.domain;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

public class DataSelectionContentId implements Serializable {

	private static final long serialVersionUID = 1L;
	private String dataSelectionId;
	private String contentTypeCode;
	private String contentId;

    public DataSelectionContentId() {
    }

    /**
     * Parameters run selection, content type, content id, the same order
     * DataSelectionContentDataFilterId uses for its first three arguments, so a filter key can be
     * built from a content key's getters in that sequence.
     */
    public DataSelectionContentId(String dataSelId, String contentTypeCd, String contentId) {
       this.dataSelectionId = dataSelId;
       this.contentId = contentId;
       this.contentTypeCode = contentTypeCd;
    }

    public String getDataSelectionId() {
        return this.dataSelectionId;
    }

    public void setDataSelectionId(String dataSelId) {
        this.dataSelectionId = dataSelId;
    }
    
    public void setContentTypeCode(final String contentTypeCode) {
    	this.contentTypeCode=contentTypeCode;
    }
    
    public String getContentTypeCode() {
    	return this.contentTypeCode;
    }
    
    public String getContentId() {
        return contentId;
    }
    
    public void setContentId(String contentId) {
        this.contentId = contentId;
    }
    
    // Overrides Object
    public boolean equals(Object other) {
        if ( (this == other) ) return true;
        if ( (other == null) ) return false;
        if ( !(other instanceof DataSelectionContentId) ) return false;
        DataSelectionContentId castOther = (DataSelectionContentId) other; 
         
        // A field matches when both sides are the same reference, including both null, or both are
        // non-null and equal, so two keys with every field null are equal.
        return ( (this.getDataSelectionId()==castOther.getDataSelectionId()) || ( this.getDataSelectionId()!=null && castOther.getDataSelectionId()!=null && this.getDataSelectionId().equals(castOther.getDataSelectionId()) ) )
        	 && ( (this.getContentTypeCode()==castOther.getContentTypeCode()) || ( this.getContentTypeCode()!=null && castOther.getContentTypeCode()!=null && this.getContentTypeCode().equals(castOther.getContentTypeCode()) ) )
        	 && ( (this.getContentId()==castOther.getContentId()) || ( this.getContentId()!=null && castOther.getContentId()!=null && this.getContentId().equals(castOther.getContentId()) ) );
    }
   
    // Overrides Object
    public int hashCode() {
        // Seed 17, multiplier 37, null counted as 0; with every field null the result is 17 * 37^3
        // = 861101, consistent with equals treating such keys as equal.
        int result = 17;
        
        result = 37 * result + ( getDataSelectionId() == null ? 0 : this.getDataSelectionId().hashCode() );
        result = 37 * result + ( getContentTypeCode() == null ? 0 : this.getContentTypeCode().hashCode() );
        result = 37 * result + ( getContentId() == null ? 0 : this.getContentId().hashCode() );
        
        return result;
    }
    
    // Overrides Object
    public String toString() {
        return new ToStringBuilder(this)
        	.append("DataSelectionId", this.dataSelectionId)
        	.append("ContentId", this.contentId)
        	.append("ContentTypeCode", this.contentTypeCode)
            .toString();
    }
}

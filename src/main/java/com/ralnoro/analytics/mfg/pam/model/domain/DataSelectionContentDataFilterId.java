/*
 * Composite key for a content filter: the data selection id, content type code and content id of
 * the owning content entry, plus the filter's order number within it. equals and hashCode both
 * cover all four fields, so keys equal field by field always hash alike and can be used as hash
 * keys.
 */
package com.ralnoro.analytics.mfg.pam.model.domain;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

public class DataSelectionContentDataFilterId implements Serializable {

	private static final long serialVersionUID = 1L;
	private String dataSelectionId;
	private String contentId;
    private String contentTypeCode;
    /**
     * Primitive, so it defaults to 0 and is compared with == rather than checked for null.
     */
    private int    filterOrderNo;

    public DataSelectionContentDataFilterId() {
    }

    /**
     * The arguments run selection, content type, content id, then order, while the fields are
     * declared with content id before content type.
     */
    public DataSelectionContentDataFilterId(String dataSelectionId, String contentTypeCd, String contentId, int filterOrderNo) {
       this.dataSelectionId = dataSelectionId;
       this.contentTypeCode = contentTypeCd;
       this.contentId = contentId;
       this.filterOrderNo = filterOrderNo;
    }

    public String getDataSelectionId() {
        return this.dataSelectionId;
    }

    public void setDataSelectionId(String dataSelectionId) {
        this.dataSelectionId = dataSelectionId;
    }

    public String getContentTypeCode() {
		return contentTypeCode;
	}

	public void setContentTypeCode(String contentTypeCode) {
		this.contentTypeCode = contentTypeCode;
	}

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}
	
    public int getFilterOrderNo() {
        return this.filterOrderNo;
    }

    public void setFilterOrderNo(int filterOrderNo) {
        this.filterOrderNo = filterOrderNo;
    }

    // Overrides Object
    public boolean equals(Object other) {
        if ( (this == other) ) return true;
        if ( (other == null) ) return false;
        if ( !(other instanceof DataSelectionContentDataFilterId) ) return false;
        DataSelectionContentDataFilterId castOther = (DataSelectionContentDataFilterId) other; 
         
        // Each string field matches when both sides are the same reference, including both null,
        // or when both are non-null and equal; one null and one set value never match.
        return ( (this.getDataSelectionId()==castOther.getDataSelectionId()) || ( this.getDataSelectionId()!=null && castOther.getDataSelectionId()!=null && this.getDataSelectionId().equals(castOther.getDataSelectionId()) ) )
        	 && ( (this.getContentTypeCode()==castOther.getContentTypeCode()) || ( this.getContentTypeCode()!=null && castOther.getContentTypeCode()!=null && this.getContentTypeCode().equals(castOther.getContentTypeCode()) ) )
        	 && ( (this.getContentId()==castOther.getContentId()) || ( this.getContentId()!=null && castOther.getContentId()!=null && this.getContentId().equals(castOther.getContentId()) ) )
        	 && ( this.getFilterOrderNo() == castOther.getFilterOrderNo());
    }
   
    // Overrides Object
    public int hashCode() {
        // Folds the fields in the same order as equals, with seed 17, multiplier 37 and null
        // counted as 0; with every string null and order 0 the result is 17 * 37^4 = 31860737, and
        // order 2 gives 31860739.
        int result = 17;
        
        result = 37 * result + ( getDataSelectionId() == null ? 0 : this.getDataSelectionId().hashCode() );
        result = 37 * result + ( getContentTypeCode() == null ? 0 : this.getContentTypeCode().hashCode() );
        result = 37 * result + ( getContentId() == null ? 0 : this.getContentId().hashCode() );
        result = 37 * result + this.getFilterOrderNo();

        return result;
    }

    // Overrides Object
    public String toString() {
        return new ToStringBuilder(this)
        	.append("DataSelectionId", this.dataSelectionId)
        	.append("ContentId", this.contentId)
        	.append("ContentTypeCode", this.contentTypeCode)
        	.append("FilterOrderNo", this.filterOrderNo)
            .toString();
    }
}

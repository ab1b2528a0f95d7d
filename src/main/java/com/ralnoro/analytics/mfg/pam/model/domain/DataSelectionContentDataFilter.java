/*
 * Holds one filter on a data selection content entry: a numeric value, an operator code and a
 * logical operator code, plus a back reference to the owning content. Identity comes only from its
 * composite id, which must be set before equals, hashCode or insertion into the owning content's
 * hash set.
 */
package com.ralnoro.analytics.mfg.pam.model.domain;

import java.io.Serializable;
import java.math.BigDecimal;

import org.apache.commons.lang.builder.ToStringBuilder;

public class DataSelectionContentDataFilter implements Serializable {
    
	private static final long serialVersionUID = 1L;
	private DataSelectionContentDataFilterId id;
    /**
     * Back reference set by DataSelectionContent.addDataSelectionContentDataFilter; it takes no
     * part in equality or hashing.
     */
    private DataSelectionContent dataSelContent;
    private BigDecimal filterValueNo;
    private String filterOperatorCd;
    private String filterLogicalOperatorCd;

    public DataSelectionContentDataFilter() {
    }

    public DataSelectionContentDataFilter(DataSelectionContent dataSelContent)
    {
		this.dataSelContent = dataSelContent;
    }
    
    /**
     * Leaves id null, so setId must follow before the filter is compared, hashed or added to a
     * set.
     */
    public DataSelectionContentDataFilter(DataSelectionContent dataSelContent,
    	BigDecimal filterValueNo,
        String filterOperatorCd,
        String filterLogicalOperatorCd) {

    	this.dataSelContent = dataSelContent;
        this.filterValueNo = filterValueNo;
        this.filterOperatorCd = filterOperatorCd;
        this.filterLogicalOperatorCd = filterLogicalOperatorCd;
    }
    
	public DataSelectionContentDataFilterId getId() {
		return id;
	}
	
	public void setId(DataSelectionContentDataFilterId id) {
		this.id = id;
	}

	public BigDecimal getFilterValueNo() {
        return this.filterValueNo;
    }
    
    public void setFilterValueNo(BigDecimal filterValueNo) {
        this.filterValueNo = filterValueNo;
    }

    public String getFilterOperatorCode() {
        return this.filterOperatorCd;
    }

    public void setFilterOperatorCode(String filterOperatorCd) {
        this.filterOperatorCd = filterOperatorCd;
    }

    public String getFilterLogicalOperatorCode() {
        return this.filterLogicalOperatorCd;
    }

    public void setFilterLogicalOperatorCode(String filterLogicalOperatorCd) {
        this.filterLogicalOperatorCd = filterLogicalOperatorCd;
    }

	public DataSelectionContent getDataSelectionContent() {
		return dataSelContent;
	}
	
	public void setDataSelectionContent(DataSelectionContent dataSelectionContent) {
		this.dataSelContent = dataSelectionContent;
	}
	
    // Overrides Object
    public String toString() {
        // Leaves out the owning content, whose own toString prints its filters, so the two methods
        // never call back into each other.
        return new ToStringBuilder(this)
        	.append("DataSelectionContentDataFilterId", this.id)
            .append("FilterOperatorCd", this.filterOperatorCd)
            .append("FilterLogicalOperatorCd", this.filterLogicalOperatorCd)
            .append("FilterValueNo", this.filterValueNo)
            .toString();
    }
    
    /**
     * Two filters with the same id are equal even if their value or operators differ, so adding an
     * edited copy with that id to a set leaves the old one in place.
     */
    public boolean equals(final Object other) {
    	if (!(other instanceof DataSelectionContentDataFilter)) {
    		return false;
    	}
    	DataSelectionContentDataFilter castOther = (DataSelectionContentDataFilter) other;
         return this.id.equals(castOther.getId());
    }
    
    // Overrides Object
    public int hashCode() {
        return this.id.hashCode();
    }
}

/*
 * Holds one filter belonging to a data selection tag: a numeric value, an operator code and a
 * logical-operator code, with a back-reference to the owning tag. Its identity for equals and
 * hashCode is only the composite id, which neither constructor sets, so setId must be called
 * before the filter is put in a tag's filter set.
 */
package com.ralnoro.analytics.mfg.pam.model.domain;

import java.io.Serializable;
import java.math.BigDecimal;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * 
 * The domain object class for a Data Selection Tag Data Filter.
 * 
 * 
 */

public class DataSelectionTagDataFilter implements Serializable {
	private static final long serialVersionUID = 1L;
	// Fields

	private DataSelectionTagDataFilterId id;
	/**
	 * Back-reference to the owning tag; addDataSelectionTagDataFilter on the tag sets it, so it
	 * need not be passed to a constructor.
	 */
	private DataSelectionTag dataSelTag;
	private BigDecimal filterValueNo;
	private String filterOperatorCd;
	private String filterLogicalOperatorCd;


	// Constructors

	/** default constructor */
	public DataSelectionTagDataFilter() {
	}

	/** minimal constructor */
	public DataSelectionTagDataFilter(DataSelectionTag dataSelTag) {
		this.dataSelTag = dataSelTag;
	}

	/** full constructor */
	public DataSelectionTagDataFilter(DataSelectionTag dataSelTag,
			BigDecimal filterValueNo, String filterOperatorCd,
			String filterLogicalOperatorCd) {
		this.dataSelTag = dataSelTag;
		this.filterValueNo = filterValueNo;
		this.filterOperatorCd = filterOperatorCd;
		this.filterLogicalOperatorCd = filterLogicalOperatorCd;
	}

	// Property accessors

	public DataSelectionTagDataFilterId getId() {
		return this.id;
	}

	public void setId(DataSelectionTagDataFilterId id) {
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

	/**
	 * @return the dataSelectionTag
	 */
	public DataSelectionTag getDataSelectionTag() {
		return dataSelTag;
	}

	/**
	 * @param dataSelectionTag
	 *            the dataSelectionTag to set
	 */
	public void setDataSelectionTag(DataSelectionTag dataSelectionTag) {
		this.dataSelTag = dataSelectionTag;
	}



	public boolean equals(Object other) {
		if (!(other instanceof DataSelectionTagDataFilter)) {
			return false;
		}
		DataSelectionTagDataFilter castOther = (DataSelectionTagDataFilter) other;

		// Two filters with equal ids are equal whatever their value or operator codes hold.
		return this.id.equals(castOther.getId());
	}

	public int hashCode() {
		return this.id.hashCode();
	}

	public String toString() {

		// Leaves out the owning tag: the tag's toString already prints every filter, so printing
		// the tag here would make the two calls recurse into each other without end.
		return new ToStringBuilder(this).append(
				"DataSelectionTagDataFilterId", this.id).append("FilterOperatorCd",
				this.filterOperatorCd).append("FilterLogicalOperatorCd",
				this.filterLogicalOperatorCd).append("FilterValueNo",
				this.filterValueNo).toString();
	}

}

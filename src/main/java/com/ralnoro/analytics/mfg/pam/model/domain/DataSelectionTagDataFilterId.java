/*
 * Composite key for a tag data filter: the same three string fields as DataSelectionTagId plus an
 * integer order number, so filters that share those three strings are told apart only by
 * filterOrderNo. equals and hashCode use all four fields, treating two null strings as equal and a
 * null string as hash 0, which keeps the two methods consistent.
 */
package com.ralnoro.analytics.mfg.pam.model.domain;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * 
 * DataSelectionTagDataFilterId.java
 *
 */
public class DataSelectionTagDataFilterId implements Serializable {
	private static final long serialVersionUID = 1L;
	private String dataSelectionId;
	private String tagId;
	private String tagTypeCode;
	private int filterOrderNo;

	public DataSelectionTagDataFilterId() {
	}

	/**
	 * Arguments run data selection id, tag type code, tag id, order number; the type code comes
	 * before the tag id, unlike the order in toString.
	 */
	public DataSelectionTagDataFilterId(String dataSelId, String tagTypeCd,
			String tagId, int filterOrderNo) {
		this.dataSelectionId = dataSelId;
		this.tagTypeCode = tagTypeCd;
		this.tagId = tagId;
		this.filterOrderNo = filterOrderNo;
	}

	public String getDataSelectionId() {
		return this.dataSelectionId;
	}

	public void setDataSelectionId(String dataSelectionId) {
		this.dataSelectionId = dataSelectionId;
	}

	public String getTagTypeCode() {
		return this.tagTypeCode;
	}

	public void setTagTypeCode(String tagTypeCode) {
		this.tagTypeCode = tagTypeCode;
	}

	public String getTagId() {
		return this.tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public int getFilterOrderNo() {
		return this.filterOrderNo;
	}

	public void setFilterOrderNo(int filterOrderNo) {
		this.filterOrderNo = filterOrderNo;
	}

	public boolean equals(Object other) {
		if ((this == other)) {
			return true;
		}
		if ((other == null)) {
			return false;
		}
		if (!(other instanceof DataSelectionTagDataFilterId)) {
			return false;
		}
		DataSelectionTagDataFilterId castOther = (DataSelectionTagDataFilterId) other;

		// Each string matches when both are the same reference, which covers both being null, or
		// when both are non-null and equal; one null against a value never matches.
		return ((this.getDataSelectionId() == castOther.getDataSelectionId()) || (this
				.getDataSelectionId() != null
				&& castOther.getDataSelectionId() != null && this
				.getDataSelectionId().equals(castOther.getDataSelectionId())))
				&& ((this.getTagTypeCode() == castOther.getTagTypeCode()) || (this
						.getTagTypeCode() != null
						&& castOther.getTagTypeCode() != null && this
						.getTagTypeCode().equals(castOther.getTagTypeCode())))
				&& ((this.getTagId() == castOther.getTagId()) || (this
						.getTagId() != null && castOther.getTagId() != null && this
						.getTagId().equals(castOther.getTagId())))
				&& (this.getFilterOrderNo() == castOther.getFilterOrderNo());
	}

	public int hashCode() {
		// Each step multiplies by 37 and adds the next field, wrapping on int overflow; for
		// example with all strings null and filterOrderNo 2 the result goes 17, 629, 23273,
		// 861101, then 37 * 861101 + 2 = 31860739.
		int result = 17;

		result = 37
				* result
				+ (getDataSelectionId() == null ? 0 : this.getDataSelectionId()
						.hashCode());
		result = 37
				* result
				+ (getTagTypeCode() == null ? 0 : this.getTagTypeCode()
						.hashCode());
		result = 37 * result
				+ (getTagId() == null ? 0 : this.getTagId().hashCode());
		result = 37 * result + this.getFilterOrderNo();
		return result;
	}

	public String toString() {
		return new ToStringBuilder(this)
				.append("DataSelectionId", this.dataSelectionId)
				.append("TagId", this.tagId)
				.append("TagTypeCode", this.tagTypeCode)
				.append("FilterOrderNo", this.filterOrderNo).toString();
	}

}

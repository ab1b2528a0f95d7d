/*
 * Composite key for a data selection tag built from three strings: data selection id, tag type
 * code and tag id. DataSelectionTag bases its own equals and hashCode on this key, so any two tags
 * with equal keys count as one in a hash set.
 */
package com.ralnoro.analytics.mfg.pam.model.domain;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * 
 * The composite identifier class for a Data Selection Tag.
 * 
 * 
 */
public class DataSelectionTagId implements Serializable {
	private static final long serialVersionUID = 1L;

	// Fields

	private String dataSelectionId;
	private String tagTypeCode;
	private String tagId;


	// Constructors

	/** default constructor */
	public DataSelectionTagId() {
	}

	/** full constructor */
	public DataSelectionTagId(String dataSelId, String tagTypeCd, String tagId) {
		this.dataSelectionId = dataSelId;
		this.tagId = tagId;
		this.tagTypeCode = tagTypeCd;
	}



	public String getDataSelectionId() {
		return this.dataSelectionId;
	}

	public void setDataSelectionId(String dataSelId) {
		this.dataSelectionId = dataSelId;
	}

	/**
	 * @param tagTypeCode the tagTypeCode to set
	 */
	public void setTagTypeCode(String tagTypeCode) {
		this.tagTypeCode = tagTypeCode;
	}

	/**
	 * @return the tagTypeCode
	 */
	public String getTagTypeCode() {
		return tagTypeCode;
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

	public boolean equals(Object other) {
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof DataSelectionTagId))
			return false;
		DataSelectionTagId castOther = (DataSelectionTagId) other;

		// Null-safe field by field: two nulls match, one null against a value does not, so an id
		// with every field null equals any other such id.
		return ((this.getDataSelectionId() == castOther.getDataSelectionId()) 
				|| (this.getDataSelectionId() != null
						&& castOther.getDataSelectionId() != null && this
						.getDataSelectionId().equals(
								castOther.getDataSelectionId())))
				&& ((this.getTagTypeCode() == castOther.getTagTypeCode()) 
						|| (this.getTagTypeCode() != null
								&& castOther.getTagTypeCode() != null && this
										.getTagTypeCode().equals(
												castOther.getTagTypeCode())))
				&& ((this.getTagId() == castOther.getTagId()) 
						|| (this.getTagId() != null
						&& castOther.getTagId() != null && this
						.getTagId().equals(
								castOther.getTagId())));
	}

	public int hashCode() {
		// Same 17 and 37 scheme as the filter id, over three fields only; an id with every field
		// null hashes to 861101 (17, then 629, 23273, 861101), matching the equals rule that
		// all-null ids are equal.
		int result = 17;

		result = 37
				* result
				+ (getDataSelectionId() == null ? 0 : this.getDataSelectionId()
						.hashCode());
		result = 37
				* result
				+ (getTagTypeCode() == null ? 0 : this.getTagTypeCode()
						.hashCode());
		result = 37
				* result
				+ (getTagId() == null ? 0 : this.getTagId()
						.hashCode());
		return result;
	}

	public String toString() {
		return new ToStringBuilder(this)
				.append("DataSelectionId", this.dataSelectionId)
				.append("TagId", this.tagId)
				.append("TagTypeCode", this.tagTypeCode).toString();
	}

}

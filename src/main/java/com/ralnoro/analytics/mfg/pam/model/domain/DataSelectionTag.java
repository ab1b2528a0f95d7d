/*
 * Holds one tag of a data selection: its composite key, the owning selection definition, the set
 * of filters that belong to it, and a name kept only in memory. Equality and hashing rest wholly
 * on the key, so the key must be in place before a tag goes into a hashed collection and must not
 * change while it is there. Filters are attached through addDataSelectionTagDataFilter, which
 * links each filter back to this tag before storing it, and toString prints the key followed by
 * every filter.
 */
package com.ralnoro.analytics.mfg.pam.model.domain;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Transient;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * 
 * The domain object class for a Data Selection Tag.
 * 
 * 
 */

public class DataSelectionTag implements Serializable {
	private static final long serialVersionUID = 1L;
	// Fields

	private DataSelectionTagId id;
	private DataSelectionDefinition dataSelection;
	/**
	 * Starts empty rather than null, so addDataSelectionTagDataFilter can add at once; the setter
	 * may later replace it with any set, null included, which toString guards against.
	 */
	private Set<DataSelectionTagDataFilter> dataSelTagDataFilters = new HashSet<DataSelectionTagDataFilter>(
			0);

	/**
	 * Excluded from persistence by the JPA Transient marker, so the name is held only in memory.
	 */
	@Transient
	private String name;

	// Constructors

	/** default constructor */
	public DataSelectionTag() {
	}


	/** minimal constructor */
	public DataSelectionTag(DataSelectionTagId id) {
		this.id = id;
	}

	/** full constructor */
	public DataSelectionTag(DataSelectionTagId id, String tagTypeCd,
			DataSelectionDefinition dataSelection) {
		this.id = id;
		this.dataSelection = dataSelection;
	}

	// Property accessors

	public DataSelectionTagId getId() {
		return this.id;
	}

	public void setId(DataSelectionTagId id) {
		this.id = id;
	}

	/**
	 * @return the dataSelectionTagDataFilters
	 */
	public Set<DataSelectionTagDataFilter> getDataSelectionTagDataFilters() {
		return dataSelTagDataFilters;
	}

	/**
	 * @param dataSelTagDataFilters
	 *            the dataSelectionTagDataFilters to set
	 */
	public void setDataSelectionTagDataFilters(
			Set<DataSelectionTagDataFilter> dataSelTagDataFilters) {
		this.dataSelTagDataFilters = dataSelTagDataFilters;
	}

	public void addDataSelectionTagDataFilter(
			DataSelectionTagDataFilter tagDataFilter) {
		// Sets the back-reference first so the filter points at its owner; the set then places the
		// filter by its id's hash, so a filter whose id changes after this may no longer be found
		// by contains or remove.
		tagDataFilter.setDataSelectionTag(this);
		dataSelTagDataFilters.add(tagDataFilter);
	}

	/**
	 * @return the dataSelection
	 */
	public DataSelectionDefinition getDataSelection() {
		return dataSelection;
	}

	/**
	 * @param dataSelection
	 *            the dataSelection to set
	 */
	public void setDataSelection(DataSelectionDefinition dataSelection) {
		this.dataSelection = dataSelection;
	}



	/**
	 * @return name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	public boolean equals(Object other) {
		if (!(other instanceof DataSelectionTag)) {
			return false;
		}
		DataSelectionTag castOther = (DataSelectionTag) other;

		return this.id.equals(castOther.getId());
	}

	public int hashCode() {
		return this.id.hashCode();
	}

	public String toString() {
		ToStringBuilder object = new ToStringBuilder(this).append(
				"DataSelectionTagId", this.id);
		if (dataSelTagDataFilters != null) {
			for (DataSelectionTagDataFilter tagFilter : dataSelTagDataFilters) {
				object.append("Filter", tagFilter.toString());
			}
		}
		return object.toString();
	}

}

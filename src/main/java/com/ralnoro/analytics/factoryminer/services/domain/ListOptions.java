/*
 * Carries the optional list controls a REST call accepts: filter, sort key, start offset, page
 * limit and view type. JAXB binds them as attributes of a listOptions element through the getters.
 * Service methods read the values through those getters, and a null value means the caller gave
 * none.
 */
package com.ralnoro.analytics.factoryminer.services.domain;

import com.ralnoro.analytics.factoryminer.rest.ViewTypeEnum;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * This class holds the REST request arguments used in many service methods.
 * 
 * These arguments do not change the return data type, but simply change the contents.
 * 
 */

@XmlRootElement(name = "listOptions")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class ListOptions {

	// Members
	private String filter;
	private String sortBy;
	private Long start;
	private Integer limit;
	private ViewTypeEnum viewType;

	// Constants
	private final static String TO_STRING = "listOptions:{ filter=%s, sortBy=%s, start=%d, limit=%d, viewType=%s }";

	/**
	 * Every control starts unset (null) except viewType, which defaults to SUMMARY so that readers
	 * of getViewType and toString always get a value.
	 */
	public ListOptions() {
		this.filter = null;
		this.sortBy = null;
		this.start = null;
		this.limit = null;
		this.viewType = ViewTypeEnum.SUMMARY;
	}

	/**
	 * Stores every argument as given, including null, so a null viewType must be replaced before
	 * toString is called, because toString reads viewType.value.
	 */
	public ListOptions(String filter, String sortBy, Long start, Integer limit, ViewTypeEnum viewType) {
		this.filter = filter;
		this.sortBy = sortBy;
		this.start = start;
		this.limit = limit;
		this.viewType = viewType;
	}

	@XmlAttribute
	public String getFilter() {
		return this.filter;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	@XmlAttribute
	public String getSortBy() {
		return this.sortBy;
	}

	public void setSortBy(String sortBy) {
		this.sortBy = sortBy;
	}

	@XmlAttribute
	public Long getStart() {
		return this.start;
	}

	public void setStart(Long start) {
		this.start = start;
	}

	@XmlAttribute
	public Integer getLimit() {
		return this.limit;
	}

	public void setLimit(Integer limit) {
		this.limit = limit;
	}

	@XmlAttribute
	public ViewTypeEnum getViewType() {
		return this.viewType;
	}

	public void setViewType(ViewTypeEnum viewType) {
		this.viewType = viewType;
	}

	@Override
	public String toString() {
		// String.format prints a null argument as null even under %d, so an unset start or limit
		// shows as start=null instead of failing.
		String out = String.format(TO_STRING, this.filter, this.sortBy, this.start, this.limit, this.viewType.value);
		return out;
	}

}

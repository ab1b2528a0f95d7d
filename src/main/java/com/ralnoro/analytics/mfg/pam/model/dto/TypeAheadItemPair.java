/*
 * Holds two type-ahead items under a string id and can order pairs by that id.
 */
package com.ralnoro.analytics.mfg.pam.model.dto;

import java.io.Serializable;

@SuppressWarnings("serial")
public class TypeAheadItemPair implements Serializable {
	
	private TypeAheadItem firstItem = null;
	private TypeAheadItem secondItem = null;
	private String id = null;
	
	public TypeAheadItemPair(TypeAheadItem firstItem, TypeAheadItem secondItem, String id ) {
		this.firstItem = firstItem;
		this.secondItem = secondItem;
		this.id = id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
	
	public void setFirstItem(TypeAheadItem firstItem) {
		this.firstItem = firstItem;
	}

	public TypeAheadItem getFirstItem() {
		return firstItem;
	}

	public void setSecondItem(TypeAheadItem secondItem) {
		this.secondItem = secondItem;
	}

	public TypeAheadItem getSecondItem() {
		return secondItem;
	}
	
	/**
	 * Compares ids with String.compareTo, so pairs order lexically by id; for example "a10" comes
	 * before "a9". A null id on either side throws NullPointerException. The class does not
	 * declare Comparable, so Collections.sort and sorted collections will not use this method on
	 * their own.
	 */
	public int compareTo(TypeAheadItemPair source) {
		return this.getId().compareTo(source.getId());
	}

	private static final long serialVersionUID = 16448L;
}

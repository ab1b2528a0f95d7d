/*
 * Pairs one key column name with a list of id strings; ids are appended in call order and
 * duplicates are kept.
 */
package com.ralnoro.analytics.mfg.pam.martmeta;

import java.util.ArrayList;
import java.util.List;

public class QueryRestriction {


	private String businessKeyColumnName = null;
	private List<String> businessIds = new ArrayList<String>();
	
	public QueryRestriction(String businessKeyColumnName) {
		super();
		this.businessKeyColumnName = businessKeyColumnName;
	}
	
	public  String getBusinessKeyColumnName() {
		return this.businessKeyColumnName;
	}
	
	public void addBusinessId(String id) {
		this.businessIds.add( id );
	}
	
	public void addBusinessIds(List<String> ids) {
		this.businessIds.addAll(ids);
	}	
	
	public  List<String> getBusinessIds() {
		// Returns the internal list itself, not a copy.
		return this.businessIds;
	}


}

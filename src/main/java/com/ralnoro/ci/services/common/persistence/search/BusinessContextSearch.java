package com.ralnoro.ci.services.common.persistence.search;

/** A search of the metadata server for business context records (groups of public type CIBusinessContextRecord). */
public class BusinessContextSearch extends OmrSearch {

	public BusinessContextSearch() {
		super("Group", "CIBusinessContextRecord");
	}
}

package com.ralnoro.ci.services.common.persistence.search;

/** A search of the metadata server for the object of a type (and public type) with the given id. */
public class IdSearch extends OmrSearch {

	public IdSearch(String metadataType, String id) {
		super(metadataType);
		equals("id", id);
	}

	public IdSearch(String metadataType, String publicType, String id) {
		super(metadataType, publicType);
		equals("id", id);
	}
}

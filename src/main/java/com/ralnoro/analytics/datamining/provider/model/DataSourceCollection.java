package com.ralnoro.analytics.datamining.provider.model;

import com.ralnoro.commons.rest.representations.ResourceCollection;
import com.ralnoro.datasources.representations.Source;

/**
 * the collection of Data Sources (aka Caslibs) in CAS
 *
 */
public class DataSourceCollection extends ResourceCollection<Source> {

	/**
	 * Constructs an empty DataSourceCollection.  Be sure to set the items.
	 */
	public DataSourceCollection() {
		super();
		// Starts at offset 0 with version 1. The accept type names a single data source, not the
		// collection.
		this.setStart(0L);
		this.setVersion(1);
		this.setAccept("application/vnd.sas.data.source");
	}
}

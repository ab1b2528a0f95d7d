package com.ralnoro.analytics.datamining.provider.model;

import com.ralnoro.commons.rest.representations.ResourceCollection;
import com.ralnoro.datasources.representations.ProviderSummary;

/**
 * the representation that allows to present "providers" for sources
 *
 */
public class ProviderSummaryCollection extends ResourceCollection<ProviderSummary> {

	/**
	 * Constructs an empty ProviderSummaryCollection.  Be sure to set the items.
	 */
	public ProviderSummaryCollection() {
		super();
		// Starts at offset 0 with version 1. Items use the data provider summary media type.
		this.setStart(0L);
		this.setVersion(1);
		this.setAccept("application/vnd.sas.data.provider.summary");
	}
}

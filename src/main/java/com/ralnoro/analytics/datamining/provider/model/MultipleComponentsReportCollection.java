package com.ralnoro.analytics.datamining.provider.model;

import com.ralnoro.analytics.commons.representations.results.ReportCollection;
import com.ralnoro.commons.rest.representations.ResourceCollection;

/**
 * Represents a collection of {@link ReportCollection}. One {@link ReportCollection} per component.
 *
 */
public class MultipleComponentsReportCollection extends ResourceCollection<ReportCollection> {
	
	public MultipleComponentsReportCollection() {
		super();
		// No start offset is set. The accept type is the generic collection type, matching items
		// that are themselves report collections.
		this.setVersion(1);
		this.setAccept("application/vnd.sas.collection+json");
	}
}

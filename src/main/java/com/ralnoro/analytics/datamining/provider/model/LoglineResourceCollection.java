/*
 * Collection of compute Logline items, constructed to start at offset zero with representation
 * version 1.
 */
package com.ralnoro.analytics.datamining.provider.model;

import com.ralnoro.commons.rest.representations.ResourceCollection;
import com.ralnoro.compute.representations.Logline;

/**
 * A Collection of Loglines
 *
 */
public class LoglineResourceCollection extends ResourceCollection<Logline> {

	private static final long serialVersionUID = 5169235565291529838L;

	public LoglineResourceCollection() {
		super();
		this.setStart(0L);
		// No Accept media type is set for the items here.
		this.setVersion(1);
	}
}

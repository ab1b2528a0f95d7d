package com.ralnoro.analytics.datamining.provider.model;

import com.ralnoro.casmanagement.server.representations.CasServer;
import com.ralnoro.commons.rest.representations.ResourceCollection;

/**
 * A collection of CasServer representations.
 *
 */
public class CasServerCollection extends ResourceCollection<CasServer> {

	/**
	 * Constructs an empty CasServerCollection.  Be sure to set the items.
	 */
	public CasServerCollection() {
		super();
		// New collections start at offset 0 with version 1. The accept type is that of a single
		// CAS server item.
		this.setStart(0L);
		this.setVersion(1);
		this.setAccept("application/vnd.sas.cas.server");
	}
}

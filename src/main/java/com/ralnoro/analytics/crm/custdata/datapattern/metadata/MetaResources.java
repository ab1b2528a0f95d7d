package com.ralnoro.analytics.crm.custdata.datapattern.metadata;

import com.ralnoro.analytics.crm.client.ResourceHelper;

/**
 * Resources for the meta generation.
 */
public class MetaResources extends ResourceHelper {

	/**
	 * Instantiates a new MetaResources
	 */
	public MetaResources() {
		// Resources are looked up under this class's fully qualified name.
		super(MetaResources.class.getName());
	}
}

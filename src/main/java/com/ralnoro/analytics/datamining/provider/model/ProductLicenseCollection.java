/*
 * Typed collection of ProductLicense items, constructed empty with offset zero and representation
 * version 1.
 */
package com.ralnoro.analytics.datamining.provider.model;

import com.ralnoro.caslicense.representations.ProductLicense;
import com.ralnoro.commons.rest.representations.ResourceCollection;

/**
 * A collection of the data mining license representation
 * 
 *
 */
public class ProductLicenseCollection extends ResourceCollection<ProductLicense> {

	public ProductLicenseCollection() {
		super();
		this.setStart(0L);
		this.setVersion(1);
		// Accept records the items' media type, the product license summary type.
		this.setAccept("application/vnd.sas.license.product.summary");
	}
}

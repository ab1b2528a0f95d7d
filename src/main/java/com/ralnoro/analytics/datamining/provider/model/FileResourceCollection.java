package com.ralnoro.analytics.datamining.provider.model;

import com.ralnoro.commons.rest.representations.ResourceCollection;
import com.ralnoro.svcs.file.representations.FileResource;

/**
 * A collection of FileResource representations.
 * 
 *
 */
public class FileResourceCollection extends ResourceCollection<FileResource> {

	/**
	 * Constructs an empty FileResourceCollection.  Be sure to set the items.
	 */
	public FileResourceCollection() {
		super();
		this.setStart(0L);
		this.setVersion(1);
		// Starts at offset 0 with version 1. Unlike most sibling collections here, the accept type
		// carries a "+json" suffix.
		this.setAccept("application/vnd.sas.file+json");
	}
}

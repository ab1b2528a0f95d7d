package com.ralnoro.analytics.eminer.metalib;

import java.util.Date;

/**
 * A member of a library: a data set, a view or a catalog.
 */
public interface SASFile extends MetadataInterface {

	public Library getLibrary();

	/** The member type: DATA, VIEW or CATALOG. */
	public String getType();

	public Date getCreateTime();

	public Date getModTime();
}

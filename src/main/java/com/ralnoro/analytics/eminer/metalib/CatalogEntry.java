package com.ralnoro.analytics.eminer.metalib;

import java.util.Date;

/**
 * An entry of a catalog (SOURCE, GRSEG, LOG, OUTPUT, XML ...).
 */
public interface CatalogEntry extends MetadataInterface {

	/** The entry type. */
	public String getObjType();

	public Date getCreateTime();

	public Date getModTime();
}

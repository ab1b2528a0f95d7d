package com.ralnoro.analytics.eminer.metalib;

import com.ralnoro.analytics.eminer.exception.MetadataReadException;

/**
 * A SAS library (libref) of the session and its members.
 */
public interface Library extends MetadataInterface {

	/** The folders of the library, one a line. */
	public String getPath();

	public String getEngine();

	public boolean isReadOnly();

	public SASFile[] getMembers() throws MetadataReadException;

	/** Whether the member details (observations, variables, size) are read too. */
	public boolean getDetails();

	public void setDetails(boolean details);

	/** Reads the library and its members again from the session. */
	public void refresh() throws MetadataReadException;

	public void refresh(boolean resetCache) throws MetadataReadException;
}

package com.ralnoro.analytics.eminer.controls;

/**
 * Allows selection of SAS tables.
 */
public interface SASTableControl extends DialogControl {

	/**
	 * Returns the boolean indicating showing system libraries tag
	 * 
	 * @return <code>true</code> showing tables in system libraries is enabled
	 */
	public boolean isShowSystemLibrariesEnabled();

	/**
	 * Returns a regex pattern string that will be used to match the library
	 * names to be excluded
	 * 
	 * @return The regex pattern string
	 */
	public String getLibraryExcludePattern();

	/**
	 * Returns the boolean indicating if the table is required to exist
	 * 
	 * @return <code>true</code> indicating if the table is required to exist
	 */
	public boolean isTableRequiredToExist();

	/**
	 * Returns the boolean indicating if table <no data/no log/no list> tag is
	 * specified
	 * 
	 * @return <code>true</code> no db data, log, or list is specified
	 */
	public boolean isNoDataSpecified();

}

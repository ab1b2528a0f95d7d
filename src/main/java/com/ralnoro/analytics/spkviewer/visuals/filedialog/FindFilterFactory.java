package com.ralnoro.analytics.spkviewer.visuals.filedialog;

/**
 *  The FindFilterFactory interface represents the component that creates the find filter used when searching for files.
 */
interface FindFilterFactory {
	
	/** Creates a filter to be used for a search.
	 * @return a fresh instance of a FindFilter
	 */
    public FindFilter createFindFilter();
}

package com.ralnoro.analytics.spkviewer.visuals.filedialog;

import java.io.File;

/**
 *  The FindFilter interface represents the find filter being used when searching for files.
 */
interface FindFilter {
	
	/** This method is called while iterating the directory tree while searching, to determine if the filter is accepting the file or not.
	 * @param file file to test if it's accepted by the filter
	 * @param findProgressCallback callback to report the search progress to
	 */
    public boolean accept(File file,FindProgressCallback findProgressCallback);
}

package com.ralnoro.analytics.spkviewer.visuals.filedialog;

import java.io.File;

/**
 * A progress call back interface used when searching for a file.
 *
 */
interface FindProgressCallback {

    /**
     * Called periodically during the search.
     * @param filter The current filter
     * @param file The file/folder currently being checked, may be null if no file is currently being checked for being a match only subdirs are currently being iterated.
     * @param scanned The number of files/folders scanned so far, if the scanned is 0 scanning has just started.
     * @param matched The number of files/folders that matched so far.
     * @return true to continue the search, false to stop the search.
     */
    boolean reportProgress( FindFilter filter, File file, long scanned, long matched );
}

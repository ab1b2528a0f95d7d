package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.cm.VerifiedObjectCache;
import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.MAUtil;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Stored process results used to determine which SAS objects are valid/invalid on the SAS server. The
 * stored process returns three pieces of information using three output streams: {@code badTables.txt}, {@code badLibraries.txt}, {@code badDirectories.txt}.
 * Each file contains a list of indices into the input arrays of SAS dataset names, libref names and directory names. 
 *
 */
public class MAResultDataVerifySASObjects extends MAResultData {
    /**
	 * Version for serialization
	 */
	private static final long serialVersionUID = 1L;
    //the data to verify
    private final List<String> _directoryNames;
    private final List<String> _librefNames;
    private final List<String> _tableNames;
    //our results
    private final Set<String> _invalidDirectories = new TreeSet<String>();
    private final Set<String> _invalidLibrefs = new TreeSet<String>();
    private final Set<String> _invalidTables = new TreeSet<String>();

    /**
     * Creates the result data.
     * 
     * @param sid the project ID the results are for
     * @param name the name of the stored process that created these results
     * @param directoryNames the directory names to check
     * @param librefNames the libref names to check
     * @param tableNames the table names to check
     */
    public MAResultDataVerifySASObjects(SID sid, String name, List<String> directoryNames, List<String> librefNames, List<String> tableNames) {
        super(sid, name);
        _directoryNames = MAUtil.nonNullList(directoryNames); //deals with null input
        _librefNames = MAUtil.nonNullList(librefNames);
        _tableNames = MAUtil.nonNullList(tableNames);
    }

    /**
     * Returns whether the table is valid or not.
     * @param tableName the name to check for validity, null/empty is deemed valid to avoid errors when,
     * for example, checking the ID_FIELD for a ListData that does not have one.
     * @return true if the table is valid
     */
    public boolean isValidTable(String tableName) {
        // Only null skips the lookup; an empty or differently cased name is valid exactly when
        // that string is absent from the invalid set.
        return null == tableName || !_invalidTables.contains(tableName);
    }

    /**
     * Returns whether the libref is valid or not.
     * @param libref the libref to check for validity, null/empty is deemed valid to avoid errors when,
     * for example, checking the libref for a ListData that does not have one.
     * @return true if the libref is valid
     */
    public boolean isValidLibref(String libref) {
        return null == libref || !_invalidLibrefs.contains(libref);
    }

    /**
     * Returns whether the directory name is valid or not.
     * @param dirname the directory name to check for validity, null/empty directory name is deemed valid to avoid errors when
     * checking the defaultDirectory if one is not defined.
     * @return true if the directory name is valid
     */
    public boolean isValidDirectory(String dirname) {
        return null == dirname || !_invalidDirectories.contains(dirname);
    }

    /**
     * Returns the list of invalid directory names
     * @return the list of invalid directory names
     */
    @NonNull
    public Collection<String> getInvalidDirectories() {
        return Collections.unmodifiableCollection(_invalidDirectories);
    }
    
    /**
     * Returns the list of invalid librefs
     * @return the list of invalid librefs
     */
    @NonNull
    public Collection<String> getInvalidLibrefs() {
        return Collections.unmodifiableCollection(_invalidLibrefs);
    }

    /**
     * Returns the list of invalid tables
     * @return the list of invalid tables
     */
    @NonNull
    public Collection<String> getInvalidTables() {
        return Collections.unmodifiableCollection(_invalidTables);
    }

    @Override
    public void handleResults(StoredProcessResult[] results) {
        this.setResultsOK(true);
        //for each result (mainly to handle return of stored process status info) 
        for (int i = 0; i < results.length && this.getResultsOK(); i++) {
            if (results[i].getName().equals("results.txt") || results[i].getName().equals("status.txt")) {
                // The verified input lists are cached only on a successful status; invalid names
                // read from the other outputs are removed from the cache after the loop.
                boolean success = checkStatusResult(results[i].getStream());
                this.setResultsOK(success);
                if (success) {
                    VerifiedObjectCache.getInstance().putDataInCache(getSid(), _directoryNames, _librefNames, _tableNames);
                }
            } else if (results[i].getName().equalsIgnoreCase("badTables.txt")) {
                // Each bad output lists indices into the matching input list, so the pairing of
                // file and list must stay as written here.
                readIntoCollection(results[i], _invalidTables, _tableNames);
            } else if (results[i].getName().equalsIgnoreCase("badDirectories.txt")) {
                readIntoCollection(results[i], _invalidDirectories, _directoryNames);
            } else if (results[i].getName().equalsIgnoreCase("badLibraries.txt")) {
                readIntoCollection(results[i], _invalidLibrefs, _librefNames);
            } else {
                // unexpected result type (probably an output not handled)
                this.setResultsOK(false);
                getLog().error("Unexpected result type from SAS Stored Process: " + results[i].getName());
            }
        }
        // Runs after the loop whatever the status, so invalid names are removed even when the
        // cache was filled before they were read. Outputs after a failing result are not read, so
        // their names are not removed.
        VerifiedObjectCache.getInstance().removeEntriesFromCache(getSid(), _invalidDirectories, _invalidLibrefs, _invalidTables, VerifiedObjectCache.RemovalReason.DELETED);
    } 

    /**
     * Each non-empty line is a zero-based index into slowList, and the name at that index is added
     * to c. Out-of-range indices are logged and skipped, e.g. index 3 when there are three names.
     */
    private void readIntoCollection(StoredProcessResult result, Collection<String> c, @NonNull List<String> slowList) {
        final BufferedReader in = new BufferedReader(new InputStreamReader(result.getStream()));
        //slowList is slow when trying to access single elements by index so copy to a fast list
        //but only when needed
        List<String> fastList = null;
        try {
            String line = null;
            while ((line = in.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    final int i = Integer.parseInt(line.trim());
                    // Copied on the first index only, so an output that is empty or holds only
                    // blank lines costs no copy.
                    if (null == fastList) {
                        fastList = new ArrayList<String>(slowList);
                    }
                    if (i >= 0 && i < fastList.size()) {
                        c.add(fastList.get(i));
                    } else {
                        getLog().warn("Ununknown list index [" + i + "] returned by " + result.getName());
                    }
                }
            }
        } catch (IOException e) {
            // An unreadable stream marks the results bad, which ends the handleResults loop.
            this.setResultsOK(false);
            getLog().debug("Exception parsing " + result.getName(), e.getMessage());
        } finally {
            MAUtil.closeQuietly(in);
        }
    }
}

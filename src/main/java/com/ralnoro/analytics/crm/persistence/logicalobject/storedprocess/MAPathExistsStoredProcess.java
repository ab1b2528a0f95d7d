/*
 * Runs a stored process to ask whether a path exists as a table, library, file or directory.
 * pathExists picks the input parameter from the type, runs the process synchronously under the
 * base class's session lock, and rethrows the first reported execution exception. It then scans
 * the result package for a binary entry named results.txt, whose first line decides the answer.
 * Remote, service and execution failures are wrapped in ApplicationException.
 */
package com.ralnoro.analytics.crm.persistence.logicalobject.storedprocess;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.prompts.InvalidPromptValueException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.publish.BinaryFileEntryInterface;
import com.ralnoro.services.publish.EntryInterface;
import com.ralnoro.services.publish.ResultPackageInterface;
import com.ralnoro.services.storedprocess.Execution2Interface;
import com.ralnoro.services.storedprocess.ExecutionException;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;
import com.ralnoro.services.storedprocess.metadata.StoredProcess;
import com.ralnoro.services.storedprocess.metadata.StoredProcessOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.rmi.RemoteException;

/**
 * MAPathExistsStoredProcess
 * 
 * A stored process that checks if a given path refers to an existing file, directory, table or library.
 */
public class MAPathExistsStoredProcess extends MAStoredProcessBase {

    private static final long serialVersionUID = 1L;
    /**
     * Name passed to fetchStoredProcessMI; only a stored process with this name whose parent
     * folder matches the configured stored process path is used.
     */
    public static String STOREDPROCESSNAME = "maexists";
    
    /**
     * These values are sent unchanged as the Type parameter; TABLE and LIBRARY route the path to
     * inTable, and every other value goes to inFile.
     */
    public final static String EXISTS_TYPE_TABLE = "TABLE";
    public final static String EXISTS_TYPE_FILE = "FILE";
    public final static String EXISTS_TYPE_DIRECTORY = "DIR";
    public final static String EXISTS_TYPE_LIBRARY = "LIBRARY";

    /**
     * Constructor.
     * @param server the server to use.
     */
    public MAPathExistsStoredProcess(ServerInterface server) {
        super(server);
    }
    
    /**
     * pathExists
     * 
     * Determines if a path exists.
     * @param path the path (usually) in question.
     * @param type the type of path (one of the EXISTS_TYPE_ constants).
     * @return boolean  true if it exists, false otherwise.
     * @throws ApplicationException 
     */
    public boolean pathExists(String path, String type) throws ApplicationException {

        // Stays false unless a results.txt entry's first line reads Yes, so a missing result
        // package, missing entries or an empty file all count as not existing.
        boolean exists = false;
        try {
            StoredProcessOptions options = new StoredProcessOptions();
            StoredProcess sp = fetchStoredProcessMI(STOREDPROCESSNAME);
            Object o = sp.newServiceObject(options);
            StoredProcess2Interface spInterface = (StoredProcess2Interface)o;
            
            // Calling equals on the constants lets a null type pass without error; it falls
            // through to inFile and is sent as a null Type.
            if (EXISTS_TYPE_TABLE.equals(type) || EXISTS_TYPE_LIBRARY.equals(type)) {
                spInterface.setParameterValue("inTable", path);
            } else {
                spInterface.setParameterValue("inFile", path);
            }
            
            spInterface.setParameterValue("Type", type);
            Execution2Interface e2 = execute(spInterface, true, null, true, null);
            // Any reported failure stops the call before the result package is read; only the
            // first exception in the array is rethrown.
            if (e2.getExceptions() != null && 0 < e2.getExceptions().length) { throw e2.getExceptions()[0]; }
            ResultPackageInterface ri = e2.getResultPackage();
            if (null != ri) {
                EntryInterface[] entries = ri.getEntries();
                if (null != entries) {
                    for (EntryInterface entry: entries) {
                        if (entry instanceof BinaryFileEntryInterface) {
                            BinaryFileEntryInterface file = (BinaryFileEntryInterface)entry;
                            // Other binary entries are ignored; if several are named results.txt,
                            // any Yes sets exists and a later No cannot clear it.
                            if (file.getName().equals("results.txt")) {
                                BufferedReader in = null;
                                try {
                                    in = new BufferedReader(new InputStreamReader(file.getInputStream()));
                                    // the result should be a Yes or a No
                                    String line = in.readLine();
                                    // equalsIgnoreCase accepts "yes" or "YES" and returns false
                                    // for a null line from an empty stream, so "No", "" or end of
                                    // stream all leave exists false.
                                    if ("Yes".equalsIgnoreCase(line)) {
                                        exists = true;
                                    }
                                } catch (NumberFormatException e) {
                                    throw new ApplicationException(e);
                                } catch (IOException e) {
                                    throw new ApplicationException(e);
                                } finally {
                                    // The reader is closed even when reading fails, and a failure
                                    // while closing is dropped so it cannot hide the read result.
                                    if (null != in) {
                                        try {
                                            in.close();
                                        } catch (IOException e) {
                                            // ignore close failure
                                        }
                                    }
                                }
                            }
                       }
                    }
                }
            }
            
        } catch (RemoteException re) {
            throw new ApplicationException(re);
        } catch (ServiceException se) {
            throw new ApplicationException(se);
        } catch (ExecutionException ee) {
            throw new ApplicationException(ee);
        }
        return exists;
    }
    
}

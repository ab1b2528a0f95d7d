package com.ralnoro.analytics.crm.persistence.logicalobject.storedprocess;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.prompts.InvalidPromptValueException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.storedprocess.Execution2Interface;
import com.ralnoro.services.storedprocess.ExecutionException;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;
import com.ralnoro.services.storedprocess.metadata.StoredProcess;
import com.ralnoro.services.storedprocess.metadata.StoredProcessOptions;

import java.rmi.RemoteException;
import java.util.Set;

/**
 * Wrap the stored process that deletes tables.
 */
public class MADeleteStoredProcess extends MAStoredProcessBase {
    
    private static final long serialVersionUID = 1L;
    public static final String DELETE_SPNAME = "DeleteTables";
    private String _libName;
    private String _libStmt;
    /**
     * Held by reference: the set's contents when execute runs are what gets sent.
     */
    private Set<String> _tablesToDelete;
    
    /**
     * Constructor.
     * @param server the server to use.
     * @param libName the name of the library to use for tables.
     * @param libStmt the libname statement handed off to the stored process.
     * @param tablesToDelete the names of the tables to delete.
     * @throws ServiceException if a service exception occurs during construction.
     * @throws ApplicationException 
     */
    public MADeleteStoredProcess(ServerInterface server, String libName, String libStmt, Set<String> tablesToDelete) 
        throws ServiceException, RemoteException, ApplicationException {
        super(server);
        _libName = libName;
        _libStmt = libStmt;
        _tablesToDelete = tablesToDelete;
    }
    
    /**
     * execute the stored process - give it the tables to delete.
     * @throws RemoteException 
     * @throws InvalidPromptValueException 
     * @throws ServiceException 
     * @throws IllegalStateException 
     * @throws ExecutionException 
     * @throws ApplicationException 
     */
    public void execute() 
        throws RemoteException, ServiceException, InvalidPromptValueException, IllegalStateException, ExecutionException, ApplicationException {
        StoredProcessOptions options = new StoredProcessOptions();
        StoredProcess sp = fetchStoredProcessMI(DELETE_SPNAME);
        Object o = sp.newServiceObject(options);
        StoredProcess2Interface spInterface = (StoredProcess2Interface)o;
        // A null or empty lib name or statement leaves that parameter unset rather than sending an
        // empty value.
        if (null != _libName && _libName.length() > 0) {
            spInterface.setParameterValue("LIB", _libName);
        }
        if (null != _libStmt && _libStmt.length() > 0) {
            spInterface.setParameterValue("MATABLES", _libStmt);
        }
        if (null != _tablesToDelete) {
            // Capacity guesses 33 characters per name, e.g. 3 tables reserve 99. The buffer grows
            // if names are longer.
            StringBuffer buf = new StringBuffer(_tablesToDelete.size() * 33);
            // Names are joined by single spaces with none leading or trailing, e.g. {A, B} gives
            // "A B", in the set's iteration order. An empty set sends an empty string, and a null
            // set leaves MEMBERS unset.
            boolean first = true;
            for (String tName : _tablesToDelete) {
                if (first) {
                    first = false;
                } else {
                    buf.append(" ");
                }
                buf.append(tName);
            }
            spInterface.setParameterValue("MEMBERS", buf.toString());
        }
        // Runs synchronously with an alert, with no listener and no connection.
        Execution2Interface e2 = execute(spInterface, true, null, true, null);
        // Only the first reported exception is thrown; any others are dropped.
        if (e2.getExceptions() != null && 0 < e2.getExceptions().length) { 
            throw e2.getExceptions()[0];
        }

    }

}

package com.ralnoro.analytics.crm.custdata.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;

import java.io.Serializable;

/**
 * <p>
 * This interface is intended to encapsulate a running stored process on the  server or other directly invokable entity. Stored processes
 * return and accept data. The data is passed by the caller of StoredProcessInterface, e.g. MAQuery. When data comes back, it is 
 * wrapped in a MAData and returned to the caller.  At present, the following conditions are known to be possible:
 * <ul>
 * <li>The stored process returns an MAQuery.</li>
 * <li>The stored process returns a MAData.</li>
 * <li>The stored process returns a java.util.list, which is to be returned as a MAData after having the various
 * expressions in the list faulted in.</li>
 * <li>The stored proc operates on a table passed in by MA, and returns a tableID to be placed in a TableSet in MAData.
 * Internally, the stored proc returns the name of a table created in the same session. Various caller and 
 * implementer considerations apply.</li>
 * <li>The stored process returns a conventional datapattern. For example, an MAFilter is created from scratch and 
 * made to do specific operations on a given set of ids and then executed.</li>
 * </ul>
 *
 */
public interface StoredProcessInterface extends Serializable {

    /**
     * getData() - get the data that was the result of the last executeStoredProcess. This may be a MAQuery, MAData,
     * or some other conventional data pattern like MAFilter.
     * @return the data
     */
    public abstract Object getData();

    /**
     * setData() - the data previously returned from a stored process may be set after the fact.  
     * This may be a MAQuery, MAData,
     * or some other conventional data pattern like MAFilter.
     * @param oData
     */
    public abstract void setData(Object oData);

    /**
     * isSasLog() - get a flag indicating whether to use the SAS log (convenience method).
     * @return boolean
     */
    public abstract boolean isSasLog();

    /**
     * setIsSasLog() - set a flag  indicating whether to use the SAS log (convenience method).
     * @param sasLog
     */
    public abstract void setIsSasLog(boolean sasLog);

    /**
     * This may or may not be pertinent in some implementations.
     * @return boolean indicating whether execute() is synchronous or async.
     */
    public abstract boolean isSynchronous();

    /**
     * This may or may not be pertinent in some implementations.
     * @param synchronous - if the implementer of a caller supports synchronous operation, set to true for synchronous ops.
     */
    public abstract void setIsSynchronous(boolean synchronous);

    /**
     * Execute a stored process, and if one is returned, unpack the data.
     * 
     * This method does the following:
     * <ul>
     * <li>Determines the type of data needing to be sent to a task, if any, and whether the stored procedure in question
     * can be passed that data, or if a table needs to be uploaded first.</li>.
     * <li>Upload any data required by the task</li>.
     * <li>Rendering any necessary values into parameters</li>.
     * <li>Execute the pertinent stored process</li>.
     * <li>Analyze return value if any, and pass back the result in "data", as appropriate to the type of object being returned.</li>
     * </ul>
     * @throws ApplicationException
     */
    public abstract void execute() throws ApplicationException;

    /** The workspace server session the stored process runs in. */
    public abstract void setIWorkspace(Object workspace);
}

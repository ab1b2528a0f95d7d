/*
 * Wraps another LASR action and, when run, executes a stored process that copies the provider's
 * current LASR table into the named MA table using the given host, port and tag. Apart from run,
 * the task dump and failure reporting, every query is forwarded to the wrapped action. A failed
 * stored-process result is kept in a volatile field. Once that field is set, isFailed reports true
 * and getResultData returns the kept result instead of the wrapped action's data.
 */
package com.ralnoro.analytics.crm.custdata.datapattern.lasr.impl;

import com.ralnoro.analytics.crm.custdata.datapattern.lasr.LASRAction;
import com.ralnoro.analytics.crm.custdata.datapattern.lasr.LASRContextProvider;
import com.ralnoro.analytics.crm.custdata.datapattern.lasr.LASRTableData;
import com.ralnoro.analytics.crm.custdata.ejb.LASRTableDownloadStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.security.client.SID;

/**
 * Downloads a LASR table to an MA table.
 */
public class DownloadTableAction implements LASRAction
{
    private final LASRContextProvider contextProvider;
    private final SID sid;
    /**
     * The wrapped action supplies the result table, count and flags, and the result data whenever
     * no download failure was recorded.
     */
    private final LASRAction delegate;
    private final String lasrHost;
    private final String lasrPort;
    private final String lasrTag;
    private final String maTable;
    
    /**
     * Stays null unless a run's stored process reported a failed result; volatile so a failure
     * recorded by the running thread is visible to other threads calling isFailed or
     * getResultData.
     */
    private volatile MAResultData resultData;

    /**
     * Create a new download action.
     * @param sid The user's SID.
     * @param contextProvider The execution context provider.
     * @param delegate the real action to run
     * @param lasrHost LASR host
     * @param lasrPort LASR port
     * @param lasrTag LASR tag
     * @param maTable the MATable to create.
     */
    DownloadTableAction(final SID sid,
                LASRContextProvider contextProvider,
                LASRAction delegate,
                String lasrHost, String lasrPort, String lasrTag,
                String maTable)
    {
        this.sid = sid;
        this.contextProvider = contextProvider;
        this.delegate = delegate;
        this.lasrHost = lasrHost;
        this.lasrPort = lasrPort;
        this.lasrTag = lasrTag;
        this.maTable = maTable;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.custdata.datapattern.lasr.LASRAction#run()
     */
    public void run() throws ApplicationException
    {
        // The table name is read from the provider when run is called, not at construction, so it
        // names whatever table the provider holds at that moment.
        final LASRTableDownloadStoredProcessData fetchSpd = new LASRTableDownloadStoredProcessData(sid,
                contextProvider.getLASRTable().getFullyQualifiedName(),
                lasrHost,
                lasrPort,
                lasrTag,
                maTable);
        try {
            // Even when execute throws, the finally block still records a failed result, and the
            // exception then propagates.
            fetchSpd.execute();
        } finally {
            // capture the exception info if the SPD failed
            final MAResultData result = fetchSpd.getResultInstance();
            // The field is only assigned on failure, so a later successful run leaves an earlier
            // recorded failure in place.
            if (!result.getResultsOK())
                resultData = result;
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.custdata.datapattern.lasr.LASRAction#logTaskDump(java.lang.StringBuffer, java.lang.String, com.ralnoro.analytics.crm.log.Log, int)
     */
    public void logTaskDump(StringBuffer buf, String indentString, Log log,
            int indentLevel) throws ApplicationException
    {
        buf.append("Download LASR table to MATable:");
        // The postfix increment logs the heading at the current level and indents every detail
        // line one level deeper.
        FlowUtility.logWithIndent(buf, log, indentString, indentLevel++);
        buf.append("LASR table name: ").append(contextProvider.getLASRTable().getFullyQualifiedName());
        FlowUtility.logWithIndent(buf, log, indentString, indentLevel);
        buf.append("MATable name:    ").append(maTable);
        FlowUtility.logWithIndent(buf, log, indentString, indentLevel);
        buf.append("LASR tag:        ").append(lasrTag);
        FlowUtility.logWithIndent(buf, log, indentString, indentLevel);
        buf.append("LASR Host:       ").append(lasrHost);
        FlowUtility.logWithIndent(buf, log, indentString, indentLevel);
        buf.append("LASR Port:       ").append(lasrPort);
        FlowUtility.logWithIndent(buf, log, indentString, indentLevel);
    }

    public MAResultData getResultData() throws ApplicationException
    {
        // A recorded download failure takes precedence; otherwise the wrapped action's result data
        // is returned.
        return null == resultData ?  delegate.getResultData() : resultData;
    }

    public LASRTableData getResultTable()
    {
        return delegate.getResultTable();
    }

    public boolean needsInformationMap()
    {
        return delegate.needsInformationMap();
    }

    public boolean needsPlatformWorkaround()
    {
        return delegate.needsPlatformWorkaround();
    }

    public String getResultBooleanColumn()
    {
        return delegate.getResultBooleanColumn();
    }

    public int getCount()
    {
        return delegate.getCount();
    }

    public void ensureDataLoaded() throws ApplicationException
    {
        delegate.ensureDataLoaded();
    }

    public boolean isFailed()
    {
        // Failure depends only on whether a failed stored-process result was recorded; the wrapped
        // action's own state is not consulted.
        return null != resultData;
    }
}

/*
 * Keeps a registry of which tables each referrer object has registered, and uploads or drops those
 * tables by generating SAS macro calls and submitting them through a SASProgramSubmitInterface.
 * Equal tables from different referrers map to one shared Table whose State decides whether an
 * upload or drop is still needed, so the work is done once per shared table. registerTable has to
 * run first, since uploadTables and dropTables only act on tables found for the given referrer.
 * All maps and Table states are guarded by one lock (the referrer map). A thread that needs a
 * table another thread is already uploading waits on its own queue, and the thread that finishes
 * the macro call posts the table to every waiting queue. The first successful upload also stores
 * the DBTMPLIB libname statement for later reads.
 */
package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.custdata.client.MATableSetInterface;
import com.ralnoro.analytics.crm.custdata.client.MATableUploadManager;
import com.ralnoro.analytics.crm.custdata.client.SASProgramSubmitInterface;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.task.client.TaskSequenceCleanupListener;
import com.ralnoro.ci.services.common.util.StringUtil;

import java.sql.ResultSet;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Callers register tables per referrer, then call uploadTables or dropTables for that referrer.
 * forceDropAllTables, also reached through the task-sequence cleanup listener, drops everything
 * still registered.
 */
public class MATableUploadManagerImpl implements MATableUploadManager
{
    /**
     * DROPPED is the starting state; UPLOADING marks a table whose upload or drop another thread
     * is already running.
     */
    enum State {DROPPED,UPLOADING,UPLOADED};

    /**
     * Keyed by referrer. Each inner map holds that referrer's own Table copies, with key and value
     * being equal Tables. Its monitor is also the lock for every other field and Table state here.
     */
    private final Map<Object,Map<Table,Table>> _tablesByReferrer = new HashMap<Object,Map<Table,Table>>();
    /**
     * One entry per distinct table, ordered by Table.compareTo (libref, table name, column list).
     * Because any equal Table finds the entry, a referrer's private copy can look up the shared
     * Table whose state drives uploads and drops.
     */
    private final Map<Table,SharedTableReferences> _referrersByTable = new TreeMap<Table,SharedTableReferences>();
    /**
     * For each shared table, the queues of uploadTables calls currently waiting on it. Filled by
     * addListeningThread and emptied by removeListeningThread.
     */
    private final Map<Table,List<Queue<Table>>> _pendingTaskQueues = new TreeMap<Table,List<Queue<Table>>>();
    private final SID _sid;
    private final MAQuerySASCodeSubmitter _defaultSubmitter;
    /**
     * Created lazily by getLog.
     */
    private Log _log = null;
    /**
     * Set by the first successful upload that reads a row from work.dbtmplib. Later uploads leave
     * it unchanged.
     */
    private String _dbtmplibLibnameStatement = null;
    /**
     * Inserted as argument {9} at the start of every generated macro block.
     */
    private final String _arbitraryStatements;

    MATableUploadManagerImpl(SID sid, MAQuerySASCodeSubmitter defaultSubmitter, String arbitraryStatements) throws ApplicationException
    {
        _sid = sid;

        _defaultSubmitter = defaultSubmitter;
        // A null argument becomes an empty string, so each block starts with no extra text.
        _arbitraryStatements = StringUtil.nullToEmpty(arbitraryStatements);
    }

    public String getDBTMPLIBLibnameStatement()
    {
        // Read under the shared lock because callTableMGMTMacro writes this field under the same
        // lock.
        synchronized(getSyncObject())
        {
            return _dbtmplibLibnameStatement;
        }
    }

    /**
     * Drop all tables pushed by the given referrer.  Note that if the object is not found in a map
     * as a key, no tables will be dropped (i.e. no tables were uploaded for that object).
     * <p>
     * Inner workings: The referrer is used to get the list of tables contributed by it.  State management is completed
     * before any tables are actually dropped.  Then tables are dropped (if necessary).  This is done to prevent
     * duplicate work from being done if 2 threads should coincide at the same block of code; any redundancy is
     * handled by the drop/upload management macro.
     *
     * @param ref the table referrer to drop tables for.
     * @param submitIf the submitter to use; the default submitter is used when null.
     *
     * @throws ApplicationException
     */
    public void dropTables(Object ref, SASProgramSubmitInterface submitIf) throws ApplicationException
    {
        try
        {
            // A TreeSet holds each table once and passes the tables to the macro in Table order.
            Set<Table> tables = new TreeSet<Table>();
            synchronized (getSyncObject())
            {
                // Null when the referrer never registered anything, in which case nothing is
                // dropped.
                Map<Table,Table> currentTables = _tablesByReferrer.get(ref);
                if (null != currentTables)
                {
                    for (Table t : currentTables.keySet())
                    {
                        SharedTableReferences strefs = _referrersByTable.get(t);
                        // When no shared entry lists this referrer, the referrer's own copy is
                        // used and is dropped only if that copy's state is UPLOADED. A second
                        // dropTables for the same referrer takes this branch, because the
                        // reference was removed below.
                        if (null == strefs || !strefs.containsReference(ref))
                        {
                            if (t.getState() == State.UPLOADED)
                                tables.add(t);
                        }
                        else
                        {
                            // Only the reference is removed. The shared entry and the referrer's
                            // map both stay registered.
                            strefs.removeReference(ref);

                            // Only the last referrer to leave triggers the drop. Example: A and B
                            // share uploaded table T. Dropping A only removes A. Dropping B then
                            // finds the set empty and drops T.
                            if (strefs.getTable().getState() == State.UPLOADED && strefs.isEmpty())
                            {
                                tables.add(strefs.getTable());
                                // Marking UPLOADING while still holding the lock makes a
                                // concurrent uploadTables treat the table as busy and wait,
                                // instead of claiming it during the drop.
                                strefs.getTable().setState(State.UPLOADING);
                            }
                        }
                    }
                }
            }

            if (!tables.isEmpty())
            {
                if (getLog().isDebugEnabled())
                    getLog().debug("Marking tables dropped: " + tables);
                try
                {
                    // On success callTableMGMTMacro sets the tables to DROPPED. A failed drop also
                    // leaves them DROPPED before the exception is rethrown.
                    callTableMGMTMacro(tables, submitIf, "DropTable");
                }
                finally
                {
                    // Runs even if the drop failed, so uploaders waiting on these tables wake up
                    // and recheck the state.
                    for (Table t : tables)
                        notifyListeningThreads(t);
                }
            }
        }
        catch (Exception e)
        {
            throw wrapExceptionIfNecessary(e);
        }
    }

    /**
     * Upload tables contributed by the given referrer.  Note that if the object is not found in a map
     * as a key, no tables will be uploaded.
     * <p>
     * Inner workings: State management is performed prior to any tables actually being uploaded.
     * If any table previously contributed by another referrer is put in UPLOADING state, the referrer will
     * wait for all of the tables to be registered as uploaded by another thread.  Once that is complete the
     * referrer handles it's current set of tables appropriately and completes.
     *
     * @param ref the table referrer to upload tables for.
     * @param submitIf the submitter to use; the default submitter is used when null.
     *
     * @throws ApplicationException
     */
    public void uploadTables(Object ref, SASProgramSubmitInterface submitIf) throws ApplicationException
    {
        // These stay null when the referrer has no tables, and the rest of the method then does
        // nothing.
        Set<Table> sharedTables = null;
        Set<Table> tablesNeeded = null;
        Set<Table> tablesUploaded = null;
        // One queue per call serves every shared table this call may wait for.
        BlockingQueue<Table> q = null;
        synchronized(getSyncObject())
        {
            Map<Table,Table> tables = _tablesByReferrer.get(ref);
            if (null != tables && !tables.isEmpty())
            {
                sharedTables = new TreeSet<Table>();
                tablesNeeded = new TreeSet<Table>();
                tablesUploaded = new TreeSet<Table>();
                for (Table t : tables.keySet())
                {
                    SharedTableReferences sharedTable = _referrersByTable.get(t);
                    // Swapping in the shared Table means state changes are seen by every referrer
                    // sharing it. A table with no shared entry for this referrer is handled
                    // through its private copy alone.
                    if (null != sharedTable && sharedTable.containsReference(ref))
                    {
                        t = sharedTable.getTable();
                        sharedTables.add(t);
                    }

                    tablesNeeded.add(t);

                    if (sharedTables.contains(t))
                    {
                        if (null == q)
                            q = new LinkedBlockingQueue<Table>();

                        // The queue is registered before the lock is released, so a table posted
                        // by another thread before the wait loop starts is buffered in the queue
                        // and not lost.
                        addListeningThread(t, q);
                    }
                }
            }
        }

        try
        {
        if (null != tablesNeeded)
        {
            Set<Table> waitTables = null;
            boolean finished = false;
            do
            {
                finished = false;
                waitTables = null;
                Set<Table> tablesToBeUploaded = null;
                try
                {
                    synchronized (getSyncObject())
                    {
                        // Each pass claims every DROPPED table by marking it UPLOADING under the
                        // lock. Tables already UPLOADING belong to another thread and go into
                        // waitTables. UPLOADED tables need nothing.
                        for (Table t : tablesNeeded)
                        {
                            if (t.getState() == State.DROPPED)
                            {
                                if (null == tablesToBeUploaded)
                                    tablesToBeUploaded = new TreeSet<Table>();
                                tablesToBeUploaded.add(t);
                                t.setState(State.UPLOADING);
                                if (getLog().isDebugEnabled())
                                    getLog().debug("Marked as UPLOADING: " + t);
                            }
                            else if (t.getState() == State.UPLOADING)
                            {
                                if (null == waitTables)
                                    waitTables = new TreeSet<Table>();
                                waitTables.add(t);
                                if (getLog().isDebugEnabled())
                                    getLog().debug("Waiting for table: " + t);
                            }
                        }
                    }

                    if (null != tablesToBeUploaded)
                    {
                        getLog().debug("Uploading tables: " + tablesToBeUploaded);
                        // Recorded before the call, so the finally blocks below post these tables
                        // even if the macro throws.
                        tablesUploaded.addAll(tablesToBeUploaded);
                        try
                        {
                            // On success the tables become UPLOADED. On failure the cleanup drop
                            // leaves them DROPPED and the exception ends this call.
                            callTableMGMTMacro(tablesToBeUploaded, submitIf, "UploadTable");
                        }
                        finally
                        {
                            for (Table t : tablesToBeUploaded)
                            {
                                // Only shared tables can have other listeners. This call's own
                                // queue may also get the table, which is harmless because removing
                                // it from waitTables has no effect.
                                if (sharedTables.contains(t))
                                    notifyListeningThreads(t);
                            }
                        }
                    }

                    if (null != waitTables)
                    {
                        do
                        {
                            try
                            {
                                if (getLog().isDebugEnabled())
                                    getLog().debug("[waitLoop] Waiting for tables to upload: " + waitTables);
                                // A 30-second timeout returns null and the loop simply polls
                                // again. The wait ends only when every waited table has been
                                // posted or the thread is interrupted. Example: waiting on T1 and
                                // T2, a post of T1 leaves {T2}, and polling continues.
                                Table t = q.poll(30, TimeUnit.SECONDS);
                                if (null != t)
                                {
                                    if (getLog().isDebugEnabled())
                                        getLog().debug("[waitLoop] Table was uploaded: " + t);
                                    // A post means another thread finished its work on the table,
                                    // not that it succeeded. A failed upload or a drop also posts,
                                    // which is why the state is checked again below.
                                    waitTables.remove(t);
                                }
                            }
                            catch (InterruptedException e)
                            {
                                getLog().error("Interrupted: terminating the wait loop for tables");
                                // The outer catch wraps the rethrown InterruptedException in an
                                // ApplicationException.
                                throw e;
                            }
                        }
                        while(!waitTables.isEmpty());

                        if (getLog().isDebugEnabled())
                            getLog().debug("[waitLoop] completed.");
                    }
                    // Without waiting, this call uploaded or found every table itself, so one pass
                    // is enough.
                    finished = true;
                    if (null != waitTables)
                    {
                        synchronized (getSyncObject())
                        {
                            for (Table t : tablesNeeded)
                            {
                                // A waited table that is not UPLOADED, for example because the
                                // other thread's upload failed and left it DROPPED, forces another
                                // pass in which this thread claims it.
                                if (t.getState() != State.UPLOADED)
                                    finished = false;
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    getLog().error("Error trying to upload tables: ", e);
                    throw wrapExceptionIfNecessary(e);
                }
                finally
                {
                    // Runs after every pass and re-posts every table this call has uploaded so
                    // far.
                    synchronized (getSyncObject())
                    {
                        for (Table t : tablesUploaded)
                        {
                            if (sharedTables.contains(t))
                                notifyListeningThreads(t);
                        }
                    }
                }
            }
            while (!finished && null != waitTables);
        }
        }
        finally
        {
            // Always unregisters the queue from every shared table, even on failure, so
            // notifyListeningThreads stops posting to it.
            if (null != q)
                removeListeningThread(sharedTables, q);
        }
    }

    /**
     * Builds one SAS program with a macro block per group of tables and submits it in a single
     * submit call. It then sets every table to UPLOADED or DROPPED. Any action other than
     * "UploadTable" is treated as a drop.
     */
    private void callTableMGMTMacro(Collection<Table> tables, SASProgramSubmitInterface submitIf, String action) throws ApplicationException
    {
        // With no tables or no action it returns before picking a submitter, so no connection is
        // closed.
        if (null == tables || tables.isEmpty() || null == action)
            return;
        boolean isUpload = "UploadTable".equals(action);
        State newState = isUpload ? State.UPLOADED : State.DROPPED;
        try
        {
            if (null == submitIf)
            {
                submitIf = _defaultSubmitter;
                if (null == submitIf)
                    throw new CodingException("null SASProgramSubmitInterface");
            }

            // group the tables together so that they can be uploaded/dropped in the same call to our drop/upload front end:
            // first: group by library as that is the macro variable
            // second: group by columns to upload

            // group the tables...
            Map<TableUploadParameters,List<Table>> groupedParameters = new TreeMap<TableUploadParameters,List<Table>>();
            // Groups are keyed by libref and ordered column list, not by table name. Example:
            // CUST.A and CUST.B with the same columns form one group whose TableNames is "A B".
            // The group's key, and so its subject id, comes from the first table put into it.
            for (Table t : tables)
            {
                TableUploadParameters p = new TableUploadParameters(t);
                List<Table> groupedTables = groupedParameters.get(p);
                if (null == groupedTables)
                {
                    groupedTables = new ArrayList<Table>();
                    groupedParameters.put(p, groupedTables);
                }
                groupedTables.add(t);
            }

            // StringBuilder constructor uses a default of 16 characters which is way too small...
            StringBuilder builder = new StringBuilder(1024*10);

            // The MA tables libname statement always opens the program.
            builder.append(submitIf.getMATablesLibname()).append('\n');
            
            // buffers need to change between iterations.
            StringBuilder idVarsBuf = new StringBuilder(120);
            StringBuilder idFormatsBuf = new StringBuilder(120);
            StringBuilder tableNames = new StringBuilder(1024);
            StringBuilder uploadTableNames = new StringBuilder(1024);

            boolean debugForceFailure = false;

            // given the grouping, each map entry can be put in the 'object array' to use in the sas code
            DataPatternManager dpMgr = DataPatternManager.getInstance();
            for (Map.Entry<TableUploadParameters,List<Table>> e : groupedParameters.entrySet())
            {
                String subjectId = e.getKey().getSubjectIdForUpload();
                // The subject's upload options are written before that group's macro block, and
                // only when they have been modified.
                if (DataPatternManager.getInstance().isUploadOptionsModified(_sid, subjectId, false))
                    builder.append(DataPatternManager.getInstance().getUploadOptions(_sid, subjectId, false, false)).append('\n');
                
                if (null == e.getValue() || e.getValue().isEmpty())
                    continue;
                // The buffers are shared across groups, so each one is cleared for the current
                // group.
                idVarsBuf.setLength(0);
                idFormatsBuf.setLength(0);
                tableNames.setLength(0);
                uploadTableNames.setLength(0);

                if (!debugForceFailure)
                {
                    // Generate the space separated lists of SAS names and SAS formats
                    for (String varId : e.getKey().getColumns())
                    {
                        // Each column id is resolved to its SAS variable name and format through
                        // the data pattern registry.
                        DataPatternVar dpVar = dpMgr.getDataPatternVar(_sid,varId);
                        String sasName = dpVar.getSasName();
                        String format = dpVar.getSasFormat();

                        if (idVarsBuf.length() > 0)
                        {
                            idVarsBuf.append(' ');
                            idFormatsBuf.append(' ');
                        }
                        idVarsBuf.append(sasName);
                        // A blank or null format becomes "X", so SasFormats keeps one entry per
                        // variable that lines up with IdVars. Example: AGE with format 8. and NAME
                        // with no format give IdVars "AGE NAME" and SasFormats "8. X".
                        idFormatsBuf.append(null == format || format.trim().length() == 0 ? "X" : format);
                    }
                }

                //    %let tables = ... (string list separated by ' ')
                for (Table t : e.getValue())
                {
                    if (tableNames.length() > 0)
                    {
                        tableNames.append(' ');
                        uploadTableNames.append(' ');
                    }
                    // TableNames and UploadTableNames are space-separated lists paired by
                    // position.
                    tableNames.append(t.getTableSet().getMemberName());
                    uploadTableNames.append(t.getTableSet().getUploadTableName());
                }

                DataPatternManager dpmgr = DataPatternManager.getInstance();
                SubjectDO defaultSubject = dpmgr.getDefaultSubject(_sid);
                // The default subject is only checked for presence. Its value is not used below.
                if (null == defaultSubject)
                    throw new CodingException("null defaultSubject");
                // The libname, connect statement and engine all come from the group's subject id.
                String libnameStatement = dpmgr.getLibnameForSubject(_sid, subjectId);
                String connectStatement = dpmgr.getConnectStmtForSubject(_sid, subjectId);
                String engine = dpmgr.getEngineForSubject(_sid, subjectId);

                // Add the call
                Object[] args = new Object[]{
                        libnameStatement,
                        tableNames,
                        idVarsBuf.toString(),
                        action,
                        engine,
                        connectStatement,	
                        uploadTableNames,
                        idFormatsBuf.toString(),
                        MAIQService.getUploadMacroName(),
                        _arbitraryStatements
                        };

                // LibStmt and ConnectStmt are wrapped in %str so semicolons inside them do not end
                // the %let statement. The macro named by getUploadMacroName receives all eight
                // macro variables in a fixed order.
                builder.append(MessageFormat.format("options mprint;\n{9}%let LibStmt = %str({0});\n%let TableNames = {1};\n%let IdVars = {2};\n%let Option = {3};\n%let DataBase = {4};\n%let ConnectStmt = %str({5});\n%let UploadTableNames = {6};\n%let SasFormats = {7};\n%{8}(&libStmt, &TableNames, &IdVars, &Option, &DataBase, &ConnectStmt, &UploadTableNames, &SasFormats);\n", args)).append('\n');
            }

            idVarsBuf=null;
            idFormatsBuf=null;
            tableNames=null;
            uploadTableNames=null;

            String sasCode = builder.toString();
            
            // One submission covers every group.
            submitIf.submit(sasCode);
            
            // Upon complete, capture the libname statement for the dbtmplib getting created. 
            // Save it in memory.
            // Should only do this when uploading, not dropping.
            if (isUpload)
            {
                // The query reuses the connection the submit just used. setCloseConnection(false)
                // leaves it open, because the finally block closes it through submitIf.
                MASql maSql = new MASql(_sid, "select * from work.dbtmplib",null);
                maSql.setConnection(submitIf.getUsedConnection());
                maSql.setCloseConnection(false);
                String dbtmplib = null;
                ResultSet rs=null;
                try {
                	rs = maSql.run();
                }
                catch(Exception e){
                	if (getLog().isWarnEnabled())
                	{
                		StringBuffer stb = new StringBuffer();
                		stb.append("Exception ");
                		stb.append(e.getMessage());
                		stb.append(" running SQL MAQuery, backing off and trying again.");
                		getLog().warn(stb);
                		getLog().dumpStack(e, "warn");
                	}
                	// Try one more time.
                	rs = maSql.run();
                }
                // Only the first column of the first row is used. A blank value raises an
                // exception that leads to the cleanup drop. The trailing semicolon turns the value
                // into a complete statement.
                if (rs.next())
                {
                	builder.setLength(0);
                	builder.append(rs.getString(1).trim());
                	if (builder.length() <= 0)
                		throw new ApplicationException("Problem uploading.");
                   	builder.append(';');
		            dbtmplib = builder.toString();
                }
                
                maSql.close(rs);
                
                // Save it in memory (class variables in this case), once only.
                if (null != dbtmplib)
                {
	                synchronized(getSyncObject())
	                {
	                	// The first stored value wins, even when later uploads read a different
	                	// one.
	                	if (null == _dbtmplibLibnameStatement)
	                		_dbtmplibLibnameStatement = dbtmplib;
	                }
                }
            }
            
            // States change only after the submit and, for uploads, the dbtmplib read have both
            // succeeded.
            synchronized(getSyncObject())
            {
                for (Table t : tables)
                    t.setState(newState);
            }
        }
        catch (Exception e)
        {
            // in a random failure state like this and we don't REALLY know what happened with this table, try to cleanup the table if possible.
            // if we can't that's okay, we won't brick the application -- but let the error percolate out anyway

            if (isUpload)
            {
            	try
            	{
            		// The recursive drop sets the tables to DROPPED whether it succeeds or fails,
            		// and its own exception is only logged. The tables therefore end DROPPED
            		// before the original error is rethrown.
            		callTableMGMTMacro(tables, submitIf, "DropTable");
            	}
            	catch(Throwable t)
            	{
            		getLog().debug(7, "Problem cleaning up tables (ignoring):", new Object[]{t});
            	}
            }
            else
            {
                // A failed drop still marks the tables DROPPED.
                synchronized(getSyncObject())
                {
                    for (Table t : tables)
                        t.setState(newState);
                }
            }

            throw wrapExceptionIfNecessary(e);
        }
        finally
        {
            // The connection is closed after every call, whether it succeeded or failed.
            if (null != submitIf)
                submitIf.closeConnection();
        }
    }

    private void notifyListeningThreads(Table t)
    {
        synchronized(getSyncObject())
        {
            // Every queue waiting on the table gets it. LinkedBlockingQueue is unbounded, so add
            // does not block. A failure on one queue is logged and the remaining queues are still
            // notified.
            List<Queue<Table>> notificationQueues = _pendingTaskQueues.get(t);
            if (null != notificationQueues)
            {
                for (Queue<Table> q : notificationQueues)
                {
                    try
                    {
                        q.add(t);
                    }
                    catch (Exception e)
                    {
                        getLog().error("Error sending table notification (continuing): ", e);
                    }
                }
            }
        }
    }

    private void addListeningThread(Table t, Queue<Table> q)
    {
        synchronized(getSyncObject())
        {
            // The same queue can be registered for several tables, once per table.
            List<Queue<Table>> notificationQueues = _pendingTaskQueues.get(t);
            if (null == notificationQueues)
            {
                notificationQueues = new ArrayList<Queue<Table>>();
                _pendingTaskQueues.put(t, notificationQueues);
            }
            notificationQueues.add(q);
        }
    }

    private void removeListeningThread(Set<Table> tables, Queue<Table> q)
    {
        synchronized(getSyncObject())
        {
            for (Table t : tables)
            {
                List<Queue<Table>> notificationQueues = _pendingTaskQueues.get(t);
                if (null != notificationQueues)
                {
                    notificationQueues.remove(q);
                    // Empty lists are removed so _pendingTaskQueues only holds tables that still
                    // have waiters.
                    if (notificationQueues.isEmpty())
                        _pendingTaskQueues.remove(t);
                }
            }
        }
    }

    public void forceDropAllTables(SASProgramSubmitInterface submitIf) throws ApplicationException
    {
        List<Object> references = null;
        synchronized(getSyncObject())
        {
            if (!_tablesByReferrer.isEmpty())
            {
                // The referrer keys are copied under the lock, then dropped outside it, because
                // dropTables takes the lock itself and submits SAS code without holding it. The
                // referrers stay registered afterwards.
                references = new ArrayList<Object>(_tablesByReferrer.keySet());
            }
        }

        if (null != references)
        {
            for (Object ref : references)
                dropTables(ref, submitIf);
        }
    }

    public void registerTable(Object ref, MATableSetInterface tableSet) throws ApplicationException
    {
        // Null arguments are ignored silently.
        if (null == ref || null == tableSet)
            return;
        Table table = createTable(tableSet);
        synchronized(getSyncObject())
        {
            Map<Table,Table> t = _tablesByReferrer.get(ref);
            if (null == t)
            {
                t = new TreeMap<Table,Table>();
                _tablesByReferrer.put(ref,t);
            }
            // Registering an equal table again keeps the existing key and replaces the value with
            // the new copy.
            t.put(table,table);

            SharedTableReferences refs = _referrersByTable.get(table);
            if (null == refs)
            {
                // The shared entry gets its own Table instance, so its state is separate from the
                // referrer's copy. It keeps the tableset of the first referrer to register it.
                Table sharedTable = createTable(tableSet);
                refs = new SharedTableReferences(sharedTable);
                refs.addReference(ref);
                _referrersByTable.put(sharedTable, refs);
            }
            else if (!refs.containsReference(ref))
                refs.addReference(ref);
        }
    }

    /**
     * A table's identity is its uppercased libref, table name and ordered column list. Its state
     * is mutable and plays no part in ordering. It is an inner class because setState logs through
     * the outer getLog.
     */
    private class Table implements Comparable<Table>
    {
        private final String _libref;
        private final String _tablename;
        private final List<String> _columns;
        private final MATableSetInterface _tableset;
        private State _state = State.DROPPED;

        private Table(MATableSetInterface tableset, String libref, String tablename, List<String> columns) throws ApplicationException
        {
            _tableset = tableset;
            _libref = emptyOrUpperCase(libref);
            _tablename = emptyOrUpperCase(tablename);
            // The column list is copied and made read-only, and null becomes an empty list, so
            // ordering cannot change after insertion into a sorted collection.
            _columns = Collections.unmodifiableList(null == columns ? new ArrayList<String>(0) : new ArrayList<String>(columns));
        }

        public String getLibref() { return _libref; }
        public String getTablename() { return _tablename; }
        public List<String> getColumns() { return _columns; }
        public State getState() { return _state; }
        /**
         * UPLOADED sets the tableset's upload flag, and any other state clears it. If the tableset
         * throws, the failure is logged and the state change still stands.
         */
        public void setState(State s)
        {
            _state = s;

            try
            {
            	getTableSet().setUploadTS(s == State.UPLOADED);
            }
            catch (Exception e)
            {
                getLog().error("Failed to setUploadTS(" + s.name() + ":", e);
            }
        }

        public MATableSetInterface getTableSet() { return _tableset; }

        /**
         * Ordering is libref, then table name, then column list. Tables here are kept only in
         * TreeMaps and TreeSets, which rely on this method.
         */
        public int compareTo(Table arg0) {
            if (null == arg0) return -1;
            if (this == arg0) return 0;
            int compare = getLibref().compareTo(arg0.getLibref());
            if (0 == compare)
            {
                compare = getTablename().compareTo(arg0.getTablename());
                if (0 == compare)
                    compare = compareCollections(getColumns(), arg0.getColumns());
            }
            return compare;
        }

        public boolean equals(Object obj) {
            if (obj instanceof Table)
                return (this == obj || 0 == compareTo((Table)obj));
            return false;
        }

        /**
         * Used in debug logs as TABLENAME(upload table name).
         */
        public String toString()
        {
            StringBuilder builder = new StringBuilder(150);
            builder.append(_tablename).append('(');
            if (null != _tableset)
                builder.append(_tableset.getUploadTableName());
            builder.append(')');
            return builder.toString();
        }

    }

    /**
     * Holds the shared Table and the set of referrers using it. An empty set means no referrer
     * still needs the table uploaded.
     */
    private class SharedTableReferences
    {
        private final Table _table;
        private final Set<Object> _references = new HashSet<Object>();

        SharedTableReferences(Table t)
        {
            _table = t;
        }

        public void addReference(Object o)
        {
            if (!_references.contains(o))
                _references.add(o);
        }

        public void removeReference(Object o)
        {
            _references.remove(o);
        }

        public boolean containsReference (Object o)
        {
            return _references.contains(o);
        }

        public boolean isEmpty()
        {
            return _references.isEmpty();
        }

        public Table getTable()
        {
            return _table;
        }
    }

    /**
     * The grouping key for one macro call. It ignores table name and subject id. Column lists are
     * compared by size first, then element by element, so [A,B] and [B,A] form separate groups.
     */
    private static class TableUploadParameters implements Comparable<TableUploadParameters>
    {
        // we will be building the table name and SAS format from the table on pull
        final Table _table;

        TableUploadParameters(Table t)
        {
            _table = t;
        }

        public String getLibref() {
            return _table.getLibref();
        }

        public List<String> getColumns() {
            return _table.getColumns();
        }
        
        public String getSubjectIdForUpload() {
        	return _table.getTableSet().getSubjectId();
        }

        public int compareTo(TableUploadParameters o)
        {
            int rv = this.getLibref().compareTo(o.getLibref());
            if (0 == rv)
            {
                rv = this.getColumns().size() - o.getColumns().size();
                if (0 == rv)
                    rv = compareCollections(this.getColumns(), o.getColumns());
            }

            return rv;
        }

        public boolean equals(Object arg0)
        {
            if (arg0 instanceof TableUploadParameters)
            {
                return (this == arg0 || 0 == this.compareTo((TableUploadParameters)arg0));
            }

            return false;
        }
    }

    /**
     * Take a MATableSet object and create an internal Table object for management.
     *
     * @param tableset the tableset to make a table for
     *
     * @return a newly instantiated internal Table representing the tableset
     *
     * @throws ApplicationException
     */
    public Table createTable(MATableSetInterface tableset) throws ApplicationException
    {
        String fqTableName = tableset.getTableName();
        if (null == fqTableName)
            throw new CodingException("no fully qualified table name present on tableSet!");
        // Splits at the first dot. Example: "cust.orders" gives libref CUST and table ORDERS, and
        // "a.b.c" gives A and B.C. A name without a dot raises a CodingException.
        int idx = fqTableName.indexOf('.');
        if (-1 == idx)
            throw new CodingException("fqTableName is not fully qualified!");
        
        String libref = fqTableName.substring(0,idx);
        String tablename = fqTableName.substring(idx+1);
        // The variable id list becomes the table's columns and later its IdVars.
        return new Table(tableset, libref, tablename, tableset.getVariableIdList());
    }

    /**
     * Compares two collections element by element in iteration order.  If
     * neither collection has anything, they are considered equal.
     *
     * @param t1 the first collection to compare
     * @param t2 the second collection to compare
     *
     * @return the integer resulting from the comparison
     */
    private static <T extends Comparable<T>> int compareCollections(Collection<T> t1, Collection<T> t2)
    {
        // Null sorts before non-null, and two nulls are equal.
        if (t1 == null || t2 == null)
        {
            if (t1 == null)
                return t2 == null ? 0 : -1;
            else
                return 1;
        }

        // The shorter collection sorts first. For equal sizes the first unequal pair decides.
        // Example: [A,B] against [A,C] returns B compared to C, a negative number.
        int rv = t1.size() - t2.size();
        if (0 == rv)
        {
            Iterator<T> i1 = t1.iterator();
            Iterator<T> i2 = t2.iterator();
            while (0 == rv && i1.hasNext())
            {
                T o1 = i1.next();
                T o2 = i2.next();
                rv = o1.compareTo(o2);
            }
        }
        return rv;
    }

    private static String emptyOrUpperCase(String input)
    {
        // Uppercasing makes librefs and table names compare case-insensitively. A null becomes "".
        return null == input ? "" : input.toUpperCase();
    }

    private Object getSyncObject()
    {
        // The referrer map doubles as the single lock for all maps, Table states and the DBTMPLIB
        // field.
        return _tablesByReferrer;
    }

    private static ApplicationException wrapExceptionIfNecessary(Exception e)
    {
        // Application exceptions pass through unchanged, and everything else is wrapped.
        return e instanceof ApplicationException ? (ApplicationException)e : new ApplicationException(e);
    }

    /**
     * Lazily created under this object's own monitor, which is a different lock from
     * getSyncObject.
     */
    private synchronized Log getLog()
    {
        if (_log == null)
        {
            LoggingService ls = LoggingService.getInstance();
            String className = this.getClass().getName();
            _log = ls.getLog(className);
        }
        return _log;
    }

    private class SequenceCleanupListener implements TaskSequenceCleanupListener
    {
        public void cleanupTaskSequence() throws ApplicationException
        {
            // Drops every registered table using the default submitter.
            forceDropAllTables(_defaultSubmitter);
        }
    }

    public TaskSequenceCleanupListener getSequenceCleanupListener()
    {
        // Each call returns a new listener bound to this manager.
        return new SequenceCleanupListener();
    }

    public MATableSetInterface getRegisteredTableSet(Object ref, MATableSetInterface orig) throws ApplicationException
    {
        if (null == ref)
            throw new CodingException("null ref");

        if (null == orig)
            throw new CodingException("null original tableset");

        MATableSetInterface rv = null;
        Table t = createTable(orig);
        synchronized(getSyncObject())
        {
            // When the shared entry lists this referrer, its tableset is returned, which may
            // belong to another referrer. Otherwise the referrer's own copy's tableset is
            // returned, for example after dropTables removed the reference. Null is returned when
            // neither is registered.
            SharedTableReferences sharedTable = _referrersByTable.get(t);
            if (null != sharedTable && sharedTable.containsReference(ref))
            {
                rv = sharedTable.getTable().getTableSet();
            }
            else
            {
                Map<Table,Table> tables = _tablesByReferrer.get(ref);
                if (null != tables)
                {
                    Table origTable = tables.get(t);
                    if (null != origTable)
                        rv = origTable.getTableSet();
                }
            }
        }

        return rv;
    }
}

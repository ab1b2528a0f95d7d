/*
 * Runs SAS program text on a workspace server and writes the resulting SAS log and listing output
 * to this object's log. Each submit gets a language service through getIWorkspace. That method
 * picks a logical server through getLogicalServer, opens a connection through the
 * ConnectionRecycler and narrows the connection's CORBA object to a workspace. The information map
 * is either fixed at construction, or fetched lazily from the session's map URL or borrowed from
 * an optional context. Both the connection and a borrowed map stay held in fields after a submit
 * until closeConnection releases them. Each new submit closes the previous connection before
 * opening another.
 */
package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.custdata.client.SASProgramSubmitInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.iom.SAS.ILanguageService;
import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControlSeqHolder;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineTypeSeqHolder;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.IWorkspaceHelper;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.iquery.dataretrieval.RetrievalPolicy;
import com.ralnoro.iquery.execution.ConnectionRecycler;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceFactory;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.DataSelectionFactory;
import com.ralnoro.iquery.metadata.business.DataSourceTable;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.QualifiedColumn;
import com.ralnoro.iquery.metadata.business.RootDataItem;
import com.ralnoro.iquery.metadata.physical.Column;
import com.ralnoro.iquery.metadata.physical.SASWorkspaceServer;
import com.ralnoro.iquery.metadata.physical.SoftwareServer;
import com.ralnoro.iquery.metadata.physical.Table;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.information.metadata.LogicalServerInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class MAQuerySASCodeSubmitter implements SASProgramSubmitInterface {
    
    /**
     * Either the newline-joined libname statements built by createSASCodeSubmitter or the caller's
     * value, returned unchanged by getMATablesLibname.
     */
    private final String _libnames;
    /**
     * When non-null, getInformationMap returns this map and never touches _tempInfoMap or the
     * context.
     */
    private final InformationMap _infoMap;
    private final SID _sid;
    /**
     * Lazily resolved map, cached across calls; it is cleared again only by releaseInformationMap,
     * and only when a context is set.
     */
    private InformationMap _tempInfoMap;
    private InformationMapContextInterface _imapContext;
    
    /**
     * The same token is passed to acquireInformationMap and releaseInformationMap, so the context
     * can pair each release with its acquire.
     */
    private Object contextObject = new Object();
    
    private MASessionInterface _masession = null;
    /**
     * Most recent connection from the recycler; getIWorkspace replaces it and closeConnection
     * closes and clears it.
     */
    private ConnectionInterface _connection = null;
    private Log _log = null;
    
    /**
     * @throws com.ralnoro.analytics.crm.error.client.ApplicationException
     */
    public static MAQuerySASCodeSubmitter createSASCodeSubmitter(SID sid, String libnames) 
        throws ApplicationException
    {
        // With no libnames given, each non-null libname from DataPatternManager is appended with a
        // newline. For example, two statements A and B give "A\nB\n", and if both are null the
        // result is an empty string.
        if( null == libnames )
        {
            StringBuilder builder = new StringBuilder( 1024 );
            
            String libname = DataPatternManager.getInstance().getMATablesLibname(sid);
            if( null != libname )
            {
                builder.append( libname ).append( '\n' );
            }
            
            libname = DataPatternManager.getInstance().getReportExportLibname(sid);
            
            if( null != libname )
            {
                builder.append( libname ).append( '\n' );
            }
            
            libnames = builder.toString();
        }

        return new MAQuerySASCodeSubmitter(sid, libnames);
    }

    /**
     * Leaves _infoMap null so that getInformationMap resolves a map lazily on first use.
     */
    private MAQuerySASCodeSubmitter(SID sid, String libnames){
        _sid = sid;
        _libnames = libnames;
        _infoMap = null;
    }
    
    /**
     * A null infoMap here behaves like the private constructor, with the map resolved lazily.
     */
    public MAQuerySASCodeSubmitter(SID sid, String matablesLibname, InformationMap infoMap){
        _sid = sid;
        _libnames = matablesLibname;
        _infoMap = infoMap;
    }

    /**
     * The context is consulted only while no map is cached, but the current context also decides
     * whether releaseInformationMap releases the cached map.
     */
    public void setInformationMapContext( InformationMapContextInterface ctxt )
    {
        _imapContext = ctxt;
    }
    
    @Override
    public String getMATablesLibname() {
        return _libnames;
    }
    
    @Override
    public ConnectionInterface getUsedConnection() {
        return _connection;
    }

    @Override
    public void submit(String pgm) throws ApplicationException {
        ILanguageService iLanguageService = getILanguageService();        
        submit(iLanguageService, pgm);
    }

    /**
     * Get information map
     *
     * @return InformationMap
     */
    private InformationMap getInformationMap() throws ApplicationException {
        // Priority is the fixed map, then the cached temporary map, then the session URL when no
        // context is set, and otherwise the context.
        if( null != _infoMap )
        {
            return _infoMap;
        }
        else if( null == _tempInfoMap )
        {
            if( null == _imapContext )
            {
                MASessionInterface session = MASessionHelper.getMASession(_sid);
                try {
                    // A map loaded from the session URL is never released, because
                    // releaseInformationMap acts only when a context exists, so it stays cached
                    // for this object's life.
                    _tempInfoMap = IQueryUtil.getInformationMap(_sid, null, session.getInformationMapURL());
                } catch (RemoteException e) {
                    throw new ApplicationException(e);
                }
            }
            else
            {
                _tempInfoMap = _imapContext.acquireInformationMap( contextObject );
            }
        }
        
        return _tempInfoMap;
    }
    
    private void releaseInformationMap() throws ApplicationException
    {
        // Only maps borrowed from a context are handed back and cleared, and the next lookup then
        // acquires again.
        if( null != _tempInfoMap && null != _imapContext )
        {
            _imapContext.releaseInformationMap( contextObject, _tempInfoMap );
            _tempInfoMap = null;
        }
    }

    /**
     * Close connection
     *
     * @throws com.ralnoro.analytics.crm.error.client.ApplicationException
     * 
     */
    @Override
    public void closeConnection() throws ApplicationException
    {
        // Both steps check for null, so a second call after a successful close does nothing more.
        if( null != _connection )
        {
            _connection.close();
            _connection = null;
        }
        
        releaseInformationMap();
    }

    /**
     * get workspace for current session
     *
     * @return com.ralnoro.iom.SAS.IWorkspace 
     */
    private IWorkspace getIWorkspace() throws ApplicationException
    {
        IWorkspace iWorkspace = null;
        try {
            LogicalServerInterface server = getLogicalServer();

            RetrievalPolicy retrievalPolicy = new RetrievalPolicy();
            retrievalPolicy.setPolicyValue(0);
            retrievalPolicy.getConnectionConfiguration()
                    .setConnectionLifetime(0);

            ConnectionRecycler connRecycler = ConnectionRecycler.getInstance(getMASession().getSessionContext());

            // Built from the same map that getLogicalServer consulted, so the selection and the
            // server come from one information map.
            DataSelection ds = DataSelectionFactory.newDataSelection(getInformationMap());  

            // The previous connection is closed before a new one is requested, so at most one
            // connection is held by this object.
            if( null != _connection )
            {
                _connection.close();
                _connection = null;
            }

            _connection = connRecycler.getConnection(ds, server, retrievalPolicy);

            org.omg.CORBA.Object obj = _connection.getObject();

            // narrow fails if the connection's object is not a workspace, and that failure ends up
            // in the catch below.
            iWorkspace = IWorkspaceHelper.narrow(obj);
        } catch (Exception e) {
            if (getLog().isErrorEnabled()) {
                StringBuffer errMess = new StringBuffer(120);
                errMess.append("In getIWorkspace, Caught Exception: ")
                        .append(e.getMessage())
                        .append(", dump stack & throw applicationException");
                getLog().error(errMess);
                getLog().dumpStack(e, "error");
            }
            throw new ApplicationException(
                    "In MAIQService:getIWorkspace:", e);
        }

        return iWorkspace;
    }

    /**
     * Get the logical server from the information map object 
     */
    private LogicalServerInterface getLogicalServer() throws MetadataException, ApplicationException {
        // Three strategies run in order, and each later one runs only while the result is still
        // null. They are the server of the map's first DataSourceTable, then the first
        // SASWorkspaceServer found in metadata, then the server of the first column's owning table
        // for the root data items.
        LogicalServerInterface logicalServer = null;

        try {
            List<DataSourceTable> dataSources = getInformationMap().getObjects(
                    true, DataSourceTable.class);
            // An empty list makes get(0) throw; the catch below only logs it, so control moves on
            // to the fallback.
            DataSourceTable dataSource = dataSources.get(0);
            logicalServer = ((SoftwareServer) dataSource.getServer())
                    .getLogicalServerInterface();
        } catch (Exception e) {
            getLog().error(
                    "Unable to acquire logical server from InfoMap: " + e);
        }

        // fall back to the first available workspace server
        if (null == logicalServer) {
            List<Class<?>> serverTypes = new ArrayList<Class<?>>(1);
            serverTypes.add(SASWorkspaceServer.class);
            IntelligentQueryMetadataServiceInterface iqService = IntelligentQueryMetadataServiceFactory
                    .newService();
            List servers = iqService.getSoftwareServers(getMASession()
                    .getSessionContext(), serverTypes);
            if (!servers.isEmpty()) {
                SoftwareServer server = (SoftwareServer) servers.get(0);
                logicalServer = server.getLogicalServerInterface();
            }
        }

        if (logicalServer == null) {
            // try to get a logical server from the first column used by the
            // root data items
            // (if there are no root data items this will not be executed)
            List<RootDataItem> dataItems = getInformationMap().getObjects(true,
                    RootDataItem.class);
            // Items with no qualified columns are skipped, and the loop stops at the first item
            // whose first column's table yields a server.
            for (RootDataItem item : dataItems) {
                List<QualifiedColumn> cols = item.getResources(
                        QualifiedColumn.class,
                        65535);
                // repeat this process until a logical server is found.
                if (!cols.isEmpty()) {
                    Column firstColumn = (Column) cols.get(0);
                    Table table = firstColumn.getOwningTable();
                    DataSourceTable dataSource = (DataSourceTable) table;
                    logicalServer = ((SoftwareServer) dataSource.getServer())
                            .getLogicalServerInterface();
                    if (null != logicalServer) {
                        break;
                    }
                }
            }
        }

        // getName is remote and may throw; that only affects this log line, and the server
        // (possibly null) is still returned.
        try {
            getLog().info(
                    "Retrieved logical server: "
                            + (null == logicalServer ? "null" : logicalServer
                                    .getName()));
        } catch (RemoteException re) {
            getLog().error("Failed to log logical server name: " + re);
        }

        return logicalServer;
    }

    /**
     * submit sas program and logs the resulting log and output lines
     * @param iLanguageService ILanguageService object
     * @param pgm SAS program
     * @throws com.ralnoro.analytics.crm.error.client.ApplicationException
     */
    private void submit(ILanguageService iLanguageService, String pgm)
            throws ApplicationException {
        try {
            // With a null language service nothing is submitted or logged and no exception is
            // raised.
            if (iLanguageService != null)
            {
                try
                {
                    // A failed submit is retried once, immediately; a failure of the retry goes to
                    // the outer catch.
                    iLanguageService.Submit(pgm);
                }
                catch ( Exception e1 )
                {
                    if(getLog().isWarnEnabled())
                    {
                        StringBuilder stb=new StringBuilder(1024);
                        stb.append("Exception ").append(e1.getMessage()).append(" submitting SAS program via language service, backing off and trying again after dumping stack.");
                        getLog().warn(stb, e1);
                    }
                    
                    iLanguageService.Submit(pgm);
                }

                StringBuffer buf = new StringBuffer();
                CarriageControlSeqHolder logCarriageControlHldr = new CarriageControlSeqHolder();
                LineTypeSeqHolder logLineTypeHldr = new LineTypeSeqHolder();
                StringSeqHolder logHldr = new StringSeqHolder();
                // Asks for up to Integer.MAX_VALUE lines so that all available log lines come back
                // in one call; the carriage-control and line-type holders are filled but not read.
                iLanguageService.FlushLogLines(Integer.MAX_VALUE,
                        logCarriageControlHldr, logLineTypeHldr, logHldr);
                String[] logLines = logHldr.value;

                // The LOG header is always written, but the OUTPUT section appears only when there
                // are listing lines. For example, two log lines and no listing give
                // "---------LOG---------\nl1\nl2\n".
                buf.append("---------LOG---------\n");
                for (int i = 0; i < logLines.length; i++) {
                	buf.append(logLines[i]);
                	buf.append("\n");
                }

                CarriageControlSeqHolder listCarriageControlHldr = new CarriageControlSeqHolder();
                LineTypeSeqHolder listLineTypeHldr = new LineTypeSeqHolder();
                StringSeqHolder listHldr = new StringSeqHolder();
                iLanguageService.FlushListLines(Integer.MAX_VALUE,
                			listCarriageControlHldr, listLineTypeHldr,
                			listHldr);
                String[] listLines = listHldr.value;
                if(listLines.length>0){
	                buf.append("---------OUTPUT---------\n");
	                for (int i = 0; i < listLines.length; i++) {
	                	buf.append(listLines[i]);
	                	buf.append("\n");
	                }
                }
                // Errors reported inside the SAS log do not raise an exception here; they are only
                // written to the log at info level.
                getLog().info(buf.toString());

            }
        } catch (Exception e) {
            if (getLog().isErrorEnabled()) {
                StringBuffer errMess = new StringBuffer(120);
                errMess.append("Caught Exception: ").append(e.getMessage());
                errMess.append(", dump stack & throw applicationException");
                getLog().error(errMess);
                getLog().dumpStack(e, "error");
            }
            throw new ApplicationException(e.getMessage(), e);
        }
    }

    /**
     * Returns the log. Instantiates the log for the first time if necessary.
     */
    public Log getLog() {
        // Created on first use with the session ID and the runtime class name, then reused for
        // every later call.
        if (_log == null) {
            LoggingService ls = LoggingService.getInstance();
            String className = getClass().getName();

            _log = ls.getLog(_sid, className);
        }

        return _log;
    }

    /**
     * get ILanguageService for SAS submit
     */
    private ILanguageService getILanguageService()
            throws ApplicationException {
        ILanguageService iLanguageService = null;
        try {
            // Each call opens a new connection through getIWorkspace and replaces _connection,
            // closing the earlier one.
            IWorkspace iWorkspace = getIWorkspace();
            iLanguageService = iWorkspace.LanguageService();
        } catch (Exception e) {
            if (getLog().isErrorEnabled()) {
                StringBuilder errMess = new StringBuilder(1024);
                errMess.append("In MAIQService:getILanguageService")
                        .append(" - Caught Exception: ")
                        .append(e.getMessage())
                        .append(", dump stack & throw applicationException");
                getLog().error(errMess, e);
            }
            throw new ApplicationException(
                    "In MAIQService:getILanguageService:", e);
        }
        return iLanguageService;
    }
    
    private MASessionInterface getMASession() throws ApplicationException
    {
        // Looked up once and cached; getInformationMap does its own lookup and does not use this
        // cache.
        if( null == _masession )
        {
            _masession = MASessionHelper.getMASession( _sid );
        }
        
        return _masession;
    }
}

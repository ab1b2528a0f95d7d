/*
 * Runs SAS program text on a SAS workspace server that is found through an information map, then
 * writes the SAS log and any listing output to this class's log. submit gets a language service
 * through getILanguageService and getIWorkspace. getIWorkspace uses getLogicalServer to choose a
 * server, takes a connection from the connection recycler and narrows it to a workspace. The
 * information map is either fixed at construction or resolved lazily, from an information-map
 * context or else from the session's map URL, and then cached. Callers should call closeConnection
 * after submitting: it closes the connection from the latest submit and returns a map borrowed
 * from the context.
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

/*package*/
class MAQuerySASCodeSubmitter implements SASProgramSubmitInterface {

	/**
	 * Libname statements for the submitter, returned as they are by getMATablesLibname; the
	 * factory method builds them as newline-terminated lines.
	 */
	private final String _libnames;
	/**
	 * When libnames is null, the MA tables libname and the report export libname are joined, each
	 * followed by a newline, and a null one is skipped. For example, "A" and "B" give "A\nB\n",
	 * and two nulls give an empty string rather than null. A non-null libnames is used unchanged.
	 */
	public static MAQuerySASCodeSubmitter createSASCodeSubmitter( SID sid,
			String libnames) throws ApplicationException {
		if (null == libnames) {
			StringBuilder builder  = new StringBuilder(1024);
			String libname = DataPatternManager.getInstance()
					.getMATablesLibname(sid);
			if (null != libname) {
				builder.append(libname).append('\n');
			}
			libname = DataPatternManager.getInstance().getReportExportLibname(
					sid);
			if (null != libname) {
				builder.append(libname).append('\n');
			}
			libnames = builder.toString();
		}
		return new MAQuerySASCodeSubmitter(sid, libnames);
	}

   /**
    * Leaves _infoMap null so that getInformationMap resolves the map lazily.
    */
   private MAQuerySASCodeSubmitter(SID sid, String libnames) {
		_sid = sid;
		_libnames = libnames;
		_infoMap = null;
	}
	
	/**
	 * A map passed here is returned by every getInformationMap call, so neither the context nor
	 * the session URL is consulted; a null map falls back to the lazy lookup.
	 */
	public MAQuerySASCodeSubmitter( SID sid,
							String matablesLibname,
					  InformationMap infoMap ) {
		_sid = sid;
		_libnames = matablesLibname;
		_infoMap = infoMap;
	}

	/**
	 * Only affects lookups made while _tempInfoMap is still null; a map acquired through the
	 * context is handed back by closeConnection.
	 */
	public void setInformationMapContext(InformationMapContextInterface ctxt){
		this._imapContext = ctxt;
	}

	@Override
	public String getMATablesLibname() {
		return _libnames;
	}

	@Override
	public com.ralnoro.services.connection.ConnectionInterface getUsedConnection() {
	    return _connection;
	}

	@Override
	public void submit(String pgm) throws ApplicationException {
		// Each call acquires a fresh workspace and stores its connection in _connection, closing
		// the earlier one. getUsedConnection and closeConnection act on the connection from the
		// latest call.
		ILanguageService iLanguageService = this.getILanguageService();
		submit(iLanguageService, pgm);
	}

	private final SID _sid;
	private final InformationMap _infoMap;
	/**
	 * Lazily resolved map, reused by later lookups; it is cleared only when it is released back to
	 * a context.
	 */
	private InformationMap _tempInfoMap;
	private InformationMapContextInterface _imapContext;
	/**
	 * Fixed key that pairs each acquireInformationMap call with its releaseInformationMap call on
	 * the context.
	 */
	private Object contextObject = new Object();

	private MASessionInterface _masession = null;
    /**
     * Connection from the latest getIWorkspace call; it is replaced on each submit and closed by
     * closeConnection.
     */
    private ConnectionInterface _connection = null;
	private Log _log = null;

	/**
	 * Order of lookup: the map given at construction, then the cached map, then the context if one
	 * is set, and otherwise a fresh lookup from the session's information map URL. A
	 * RemoteException from the session is wrapped in ApplicationException.
	 */
	private com.ralnoro.iquery.metadata.business.InformationMap getInformationMap()
			throws ApplicationException {
		if (null != this._infoMap) {
			return this._infoMap;
		} else if (null == this._tempInfoMap) {
			if (null == this._imapContext) {
				MASessionInterface session = MASessionHelper.getMASession(this._sid);
				try {
					this._tempInfoMap = IQueryUtil.getInformationMap (
							this._sid, 
							null,
							session.getInformationMapURL());
				} catch (RemoteException e) {
					throw new ApplicationException(e);
				}
			} else {
				this._tempInfoMap = this._imapContext.acquireInformationMap(contextObject);
			}
		}
		return this._tempInfoMap;
	}

	/**
	 * Runs only when a map is cached and a context is set, so a map resolved from the session URL
	 * without a context stays cached.
	 */
	private void releaseInformationMap() throws ApplicationException {
		if ((null != this._tempInfoMap) && (null != this._imapContext)) {
			this._imapContext.releaseInformationMap(contextObject, this._tempInfoMap);
			this._tempInfoMap = null;
		}
	}	
	
	/**
	 * After the first call, the connection and the cached map are both cleared, so a second call
	 * changes nothing.
	 */
	@Override
	public void closeConnection() throws ApplicationException {
		if (null != this._connection) {
			this._connection.close();
			this._connection = null;
		} 
		releaseInformationMap();
	}

	/**
	 * Each call replaces the stored connection. Any failure in finding the server, reading the map
	 * or connecting is logged with its stack and rethrown as ApplicationException.
	 */
	private IWorkspace getIWorkspace() throws ApplicationException {
		IWorkspace iWorkspace = null;
		try {
			LogicalServerInterface  server = getLogicalServer();

            RetrievalPolicy retrievalPolicy = new RetrievalPolicy();
            retrievalPolicy.setPolicyValue(0);
            retrievalPolicy.getConnectionConfiguration().setConnectionLifetime(0);
            ConnectionRecycler connRecycler = ConnectionRecycler.getInstance(getMASession().getSessionContext());
            DataSelection ds =DataSelectionFactory.newDataSelection(getInformationMap());
            // The earlier connection is closed before a new one is taken, so this instance holds
            // at most one connection.
            if (null != this._connection) {
                this._connection.close();
                this._connection = null;
            }
            this._connection = connRecycler.getConnection(ds, server, retrievalPolicy);
            // The connection object is a CORBA reference; IWorkspaceHelper.narrow turns it into
            // the workspace interface.
            org.omg.CORBA.Object obj  = (org.omg.CORBA.Object)this._connection.getObject();
			iWorkspace = IWorkspaceHelper.narrow(obj);
			return iWorkspace;	
		} catch (Exception e) {
			if (getLog().isErrorEnabled()) {
				StringBuffer errMess = new StringBuffer(120);
				errMess.append("In getIWorkspace, Caught Exception: ");
				errMess.append(e.getMessage());
				errMess.append(", dump stack & throw applicationException");
				getLog().error(errMess);
				getLog().dumpStack(e, "error");
			}
			throw new ApplicationException("In MAIQService:getIWorkspace:", e);
		}
	}

	/**
	 * Gets a logical server for a connection. 
	 * 
	 * @return					logical server
	 */
	private LogicalServerInterface getLogicalServer() throws MetadataException, ApplicationException {

		// First we will try to directly examine the Information Map
        LogicalServerInterface logicalServer = null;

        // Any error here is logged and the other lookups below are tried instead.
        try {
			// If the map has no data source table, get(0) throws; the catch below logs the error
			// and the next lookup is tried.
			List<DataSourceTable> dataSources = getInformationMap().getObjects(true, DataSourceTable.class);
			DataSourceTable dataSource = dataSources.get(0);
			logicalServer = ((SoftwareServer) dataSource.getServer()).getLogicalServerInterface();
		} catch (Exception e) {
			getLog().error("Unable to acquire logical server from InfoMap: " + e);
		}


        // Second lookup, used only when the map gave no server.
        if (null == logicalServer) {

            // Fall back to the first SAS workspace server known to the session context
            List<Class<?>> serverTypes = new ArrayList<Class<?>>(1);
            serverTypes.add(SASWorkspaceServer.class);
            IntelligentQueryMetadataServiceInterface iqService = IntelligentQueryMetadataServiceFactory.newService();
            List<SoftwareServer> servers = iqService.getSoftwareServers(getMASession().getSessionContext(), serverTypes);
            if ( ! servers.isEmpty()) {

            	SoftwareServer server = servers.get(0);
            	logicalServer = server.getLogicalServerInterface();
            }
        }

        // Third lookup: scans the map's root data items and stops at the first one whose first
        // qualified column leads to a server.
        if (logicalServer == null) {

            // Check if the server can be found from a supplied physical column
            List<com.ralnoro.iquery.metadata.business.RootDataItem>  dataItems = getInformationMap().getObjects(true, com.ralnoro.iquery.metadata.business.RootDataItem.class);
            Iterator<com.ralnoro.iquery.metadata.business.RootDataItem>  dataItemIterator = dataItems.iterator();
            while (dataItemIterator.hasNext()) {

            	com.ralnoro.iquery.metadata.business.RootDataItem item = dataItemIterator.next();
            	List<QualifiedColumn> cols = item.getResources(QualifiedColumn.class, 65535);
            	if ( ! cols.isEmpty()) {
            		// The first column is cast to Column, and its owning table is cast to
            		// DataSourceTable to reach its server.
            		Column firstColumn = (Column) cols.get(0);
            		Table table = firstColumn.getOwningTable();
            		DataSourceTable dataSource = (DataSourceTable) table;
            		logicalServer = ((SoftwareServer) dataSource.getServer()).getLogicalServerInterface();
            	}
            	// Look for a value so we can exit
            	if (null != logicalServer) {
            		break;
            	}
            }
        }

        try {
        	getLog().info("Retrieved logical server: " + ((null == logicalServer) ? "null" : logicalServer.getName()));
        } catch (RemoteException e) {
        	// Do not propagate this error, early in the flow of getting a connection
        	getLog().error("Failed to log logical server name: " + e);
        }
		// May be null when all three lookups fail; getIWorkspace passes it on to the connection
		// recycler as it is.
		return logicalServer;
	}

	/**
	 * A null language service means nothing is submitted or logged. A failed Submit is logged as a
	 * warning and tried exactly once more; a second failure, or any error while reading the log or
	 * output, is logged and rethrown as ApplicationException with the same message.
	 */
	private void submit(ILanguageService iLanguageService, String pgm) throws ApplicationException {

		try {
			if (iLanguageService != null) {
				// Submit SAS language code.
				// If the submit fails, log a warning and submit the request again.
				try {
					iLanguageService.Submit(pgm);
				} catch (Exception e1) {
					if (getLog().isWarnEnabled()) {
						StringBuilder stb = new StringBuilder(1024);
						stb
								.append("Exception ")
								.append(e1.getMessage())
								.append(" submitting SAS program via language service, backing off and trying again after dumping stack.");
						getLog().warn(stb, e1);
					}
					iLanguageService.Submit(pgm);
				}

				// Retrieve all the remaining log from the SAS code submit.
				StringBuffer buf = new StringBuffer();
				CarriageControlSeqHolder logCarriageControlHldr = new CarriageControlSeqHolder();
				LineTypeSeqHolder logLineTypeHldr = new LineTypeSeqHolder();
				StringSeqHolder logHldr = new StringSeqHolder();
				// Integer.MAX_VALUE asks for every pending log line in one call; the carriage
				// control and line type holders are filled but not used.
				iLanguageService.FlushLogLines(Integer.MAX_VALUE,
						logCarriageControlHldr, logLineTypeHldr, logHldr);
				String[] logLines = logHldr.value;
				buf.append("---------LOG---------\n");
				for (int i = 0; i < logLines.length; i++) {
					buf.append(logLines[i]);
					buf.append("\n");
				}
				
				// Retrieve all the remaining output from the SAS code submit.
				CarriageControlSeqHolder listCarriageControlHldr = new CarriageControlSeqHolder();
				LineTypeSeqHolder listLineTypeHldr = new LineTypeSeqHolder();
				StringSeqHolder listHldr = new StringSeqHolder();
				iLanguageService.FlushListLines(Integer.MAX_VALUE,
						listCarriageControlHldr, listLineTypeHldr, listHldr);
				String[] listLines = listHldr.value;
				// The output header is written only when the program produced listing lines, while
				// the log header is always written.
				if( listLines.length > 0 ) {
					buf.append("---------OUTPUT---------\n");
					for (int i = 0; i < listLines.length; i++) {
						buf.append(listLines[i]);
						buf.append("\n");
					}
				}
				
				getLog().info(buf.toString());
			}
		} catch (Exception e) {
			if (getLog().isErrorEnabled()) {
				StringBuffer errMess = new StringBuffer(120);
				errMess.append("Caught Exception: ");
				errMess.append(e.getMessage());
				errMess.append(", dump stack & throw applicationException");
				getLog().error(errMess);
				getLog().dumpStack(e, "error");
			}
			throw new ApplicationException(e.getMessage(),e);
		}
	}

	/**
	 * Lazily initialised getter for the log of this class.
	 *
	 * @return An initialised log object, either from the cache or from a new instance.
	 */
	public Log getLog() {
		// The log is created on first use, keyed by this submitter's SID and runtime class name,
		// and reused afterwards.
		if (_log == null) {
			LoggingService ls = LoggingService.getInstance();
			String className = getClass().getName();
			_log = ls.getLog(this._sid, className);
		}
		return _log;
	}

	/**
	 * Goes through getIWorkspace, so each call opens a new connection and closes the one before
	 * it.
	 */
	private ILanguageService getILanguageService() throws ApplicationException {
		ILanguageService iLanguageService = null;
		try {
			IWorkspace iWorkspace = getIWorkspace();
			iLanguageService = iWorkspace.LanguageService();
			return iLanguageService;
		} catch (Exception e) {
			if (getLog().isErrorEnabled()) {
				StringBuilder errMess = new StringBuilder(1024);
				errMess.append(
						"In MAIQService:getILanguageService - Caught Exception: ").append(
						e.getMessage()).append(", dump stack & throw applicationException");
				this.getLog().error(errMess, e);
			}

			throw new ApplicationException("In MAIQService:getILanguageService:", e);
		}
	}
	/**
	 * Cached after the first lookup; getInformationMap asks MASessionHelper directly instead of
	 * using this cache.
	 */
	private MASessionInterface getMASession() throws ApplicationException {
		if (null == _masession) {
			_masession = MASessionHelper
					.getMASession(_sid);
		}
		return _masession;
	}

}

/*
 * Holds one login session for the running process and the remote service handles built from it.
 * connect opens a Connection, logs in to get an MAUser, then builds every service interface bound
 * to that user. The getters return those handles, which are null before connect and after
 * disconnect. cloneContext opens a separate session from the stored credentials, and disconnect
 * clears all state before closing the connection.
 */
package com.ralnoro.analytics.crm.util;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextFactory;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsFactory;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.cm.client.ReportExportManagerFactory;
import com.ralnoro.analytics.crm.cm.client.ReportExportManagerInterface;
import com.ralnoro.analytics.crm.cm.client.TreatmentFactory;
import com.ralnoro.analytics.crm.cm.client.TreatmentInterface;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
import com.ralnoro.analytics.crm.custdata.client.MetadataManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.MetadataManagerInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.ExportManagerFactory;
import com.ralnoro.analytics.crm.export.client.ExportManagerInterface;
import com.ralnoro.analytics.crm.flow.client.FlowManagerFactory;
import com.ralnoro.analytics.crm.flow.client.FlowManagerInterface;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.report.client.MAReportManagerFactory;
import com.ralnoro.analytics.crm.report.client.MAReportManagerInterface;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.client.SecurityManagerFactory;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import com.ralnoro.analytics.crm.util.client.Connection;

import java.rmi.RemoteException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * This class performs an important logistical function for the currently
 * running Java process.  It holds the CampaignManager and FlowManager and SID
 * objects that are required by so many methods that are invoked as part of
 * different CLI commands.  This could be thought of as a per-process session
 * reference.  Connections to the remote services are created in connect()
 * with the logged-in user, and are then made available to
 * consuming services via the getCampMgr and getFlowMgr methods.
 */
public class ExecutionContext {

	/**
	 * Logged-in user returned by the login; every service factory in connect is given this object,
	 * and getSID reads its session id.
	 */
	private MAUser _user = null;
	private BusinessContextInterface _bcMgr = null;
	private MAConfigInterface _configMgr = null;
	private SecurityManagerInterface _secMgr = null;
	private CampaignManagerInterface _campMgr = null;
	private CampaignGroupServiceInterface _campGroupMgr = null;
	private FlowManagerInterface _flowMgr = null;
	private DataPatternManagerInterface _dpMgr = null;
	private ReportExportManagerInterface _reportExMgr = null;
	private TreatmentInterface _treatmentMgr = null;
	private ExportManagerInterface _exportMgr = null;
	private InboundAssetsInterface _inboundAssetsMgr = null;
	private MetadataManagerInterface _metadataMgr = null;
	private MAReportManagerInterface _reportMgr = null;

	/**
	 * Connection that made the login; disconnect checks it and closes the session through it.
	 */
	private Connection _conn = null;
	/**
	 * Username and password are kept only so cloneContext can log in again; disconnect sets both
	 * to null.
	 */
	private String _username = null;
	private String _password = null;
	/**
	 * Counter for the whole context; disconnect does not reset it.
	 */
	private AtomicInteger _processedEvents = new AtomicInteger(0);

	/**
	 * Like the other getters, this returns whatever connect last stored, or null if connect has
	 * not run or disconnect has run since.
	 */
	public MAUser getUser() { return _user; };

	public SecurityManagerInterface getSecMgr()
	{
		return _secMgr;
	}

	public CampaignManagerInterface getCampMgr()
	{
		return _campMgr;
	}

	public FlowManagerInterface getFlowMgr()
	{
		return _flowMgr;
	}

	public DataPatternManagerInterface getDPMgr()
	{
		return _dpMgr;
	}

	public ReportExportManagerInterface getReportExMgr()
	{
		return _reportExMgr;
	}
	
	public TreatmentInterface getTreatmentMgr()
	{
		return _treatmentMgr;
	}

	public CampaignGroupServiceInterface getCampaignGroupMgr() 
	{
		return _campGroupMgr;
	}
	
	public MAConfigInterface getConfigMgr() 
	{
		return _configMgr;
	}

	public Connection getConnection() {
		return _conn;
	}

	public BusinessContextInterface getBusinessContextMgr() 
	{
		return _bcMgr;
	}

	public InboundAssetsInterface getInboundAssetsMgr() 
	{
		return _inboundAssetsMgr;
	}

	public ExportManagerInterface getExportMgr() 
	{
		return _exportMgr;
	}

	public MetadataManagerInterface getMetadataMgr() {
		return _metadataMgr;
	}
	
	public MAReportManagerInterface getReportMgr() {
		return _reportMgr;
	}
	
	/**
	 * Stores the credentials before logging in, so a failed login still leaves them set for
	 * cloneContext. The login must come first because each factory call below needs _user.
	 */
	public void connect(String username, String password) throws RemoteException, ApplicationException
	{
		_conn = new Connection();
		_username = username;
		_password = password;

		_user = _conn.makeAppServerConnection(username, password);
		
		// construct the service interfaces //
		_campMgr = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(_user);
		// If any factory call throws, the fields assigned before it hold new handles and the rest
		// keep their earlier values.
		_flowMgr = FlowManagerFactory.getInstance().getBusinessInterfaceImpl(_user);
		_secMgr = SecurityManagerFactory.getInstance().getBusinessInterfaceImpl(_user);
		_dpMgr  = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(_user);
		_reportExMgr = ReportExportManagerFactory.getInstance().getBusinessInterfaceImpl(_user);
		_treatmentMgr = TreatmentFactory.getInstance().getBusinessInterfaceImpl(_user);
		_campGroupMgr = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(_user);
		_configMgr = MAConfigFactory.getInstance().getBusinessInterfaceImpl(_user);
		// The business-context factory is the only one here reached through getBusinessContextImpl
		// rather than getBusinessInterfaceImpl.
		_bcMgr = BusinessContextFactory.getInstance().getBusinessContextImpl(_user);
		_exportMgr = ExportManagerFactory.getInstance().getBusinessInterfaceImpl(_user);
		_inboundAssetsMgr = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(_user);
		_metadataMgr = MetadataManagerFactory.getInstance().getBusinessInterfaceImpl(_user);
		_reportMgr =  MAReportManagerFactory.getInstance().getBusinessInterfaceImpl(_user);
	}
	
	public void disconnect()
	{
		// Local copies are taken because the fields are set to null before the close call, and the
		// close still needs the connection and the user.
		Connection conn = _conn;
		MAUser user = _user;
		
		// Initialize all fields to null.  Once the connection is closed or if close fails
		// we don't want the execution context to still have access to the objects.
		_conn = null;
		_secMgr = null;
		_campMgr = null;
		_flowMgr = null;
		_dpMgr = null;
		_reportExMgr = null;
		_treatmentMgr = null;
		_campGroupMgr = null;
		_configMgr = null;
		_bcMgr = null;
		_exportMgr = null;
		_inboundAssetsMgr = null;
		_metadataMgr = null;
		_reportMgr = null;
		
		_user = null;
		
		_username = null;
		_password = null;
		
		// Closes only when there is a connection that reports itself connected, so calling
		// disconnect twice, or before connect, only clears fields.
		if ((null != conn) && conn.isConnected()) 
		{
			conn.closeAppServerConnection(user);
		}
	}
	
	/**
	 * Builds an independent context with its own Connection by logging in again with the stored
	 * credentials. It throws IllegalStateException when connect never ran or disconnect has
	 * cleared the username.
	 */
	public ExecutionContext cloneContext() throws Exception
	{
		if(null == _username)
		{
			throw new IllegalStateException();
		}
		
		ExecutionContext rv = new ExecutionContext();
		rv.connect(_username, _password);
		
		return rv;
	}
	
	/**
	 * Returns null when no user is held, so callers can test for a session without handling an
	 * exception.
	 */
	public SID getSID()
	{
		return (null == _user) ? null : _user.getSessionId();
	}
	
	public void switchBusinessContextByName(String newContextName) throws Exception
	{
		// Needs a prior connect, because it calls through the security manager with the current
		// SID. Only _user is replaced, with the user the security manager returns.
		_user = getSecMgr().switchBusinessContextByName(getSID(),  newContextName);
	}
	
	/**
	 * addAndGet returns the value after the increment, so the first call returns 1 and the third
	 * returns 3. Because the update is atomic, concurrent callers each get a distinct number.
	 */
	public int incrementProcessedEvents() {
		return _processedEvents.addAndGet(1);
	}

}

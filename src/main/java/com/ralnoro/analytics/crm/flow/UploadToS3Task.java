package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.AERunnable;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.platformservices.JPSUtility;
import com.ralnoro.analytics.crm.platformservices.sascode.SasCodeRunner;
import com.ralnoro.analytics.crm.platformservices.sascode.SasCodeRunnerFactory;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.user.UserContextInterface;

/**
 * Exports a member table to CSV files by running SAS code.
 */
public class UploadToS3Task implements AERunnable {

	/** Non final to allow post creation injection. */
	private Log _log;

	private SID _sid = null;

	/** Member table to export */
	private MemberTableDO _memberTableDO;

	/** Target libname */
	private String _targetLibname;

	/** Tenant ID */
	private String _tenantId;
	
	/** NodeID */
	private String _nodeID;

	/**
	 * Constructor
	 * 
	 * @param sid
	 * @param nodeID
	 * @param memberTableDO
	 *            table to export
	 * @param targetLibname
	 *            Libname statement to run before the export
	 * @param tenantId
	 */
	public UploadToS3Task(SID sid, String nodeID, MemberTableDO memberTableDO,
			String targetLibname, String tenantId) {

		_sid = sid;
		_memberTableDO = memberTableDO;
		_tenantId = tenantId;
		_targetLibname = targetLibname;
		_nodeID = nodeID;
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	public void run() {

		try {
			validate();
			String memberTableName = _memberTableDO.getTableName();
			String folder = getTempFolder();
			// getTempFolder returns an empty string, so node "N1" with tenant "t7" gives
			// "N1t7.csv", and a null tenant gives "N1.csv".
			String csvFileName = folder + _nodeID + (_tenantId != null ? _tenantId : "") + ".csv";
			if (getLog().isDebugEnabled()) {
				getLog().debug("Exporting member table " + memberTableName + " to " + csvFileName);
			}
			executeExportMemberTableToCSV(memberTableName, csvFileName);
			
		} catch (Exception e) {
			// Every failure stops here and is only logged, so the caller of run never sees an
			// exception.
			getLog().error("Error running UploadToS3Task", e);
		}
	}

	/**
	 * Runs proc export which writes the member table to CSV files
	 * 
	 * @param memberTableName
	 * @param csvFileName
	 * @throws ApplicationException
	 */
	private void executeExportMemberTableToCSV(String memberTableName, String csvFileName)
			throws ApplicationException {

		String sasCode = getSASCode(memberTableName, csvFileName);

		if (getLog().isDebugEnabled()) {
			getLog().debug("sasCode = " + sasCode);
		}

		ConnectionInterface connIf = null;

		try {
			UserContextInterface proxyUser = MASessionHelper.getProxyUser();

			// Get SAS server Name for this session
			DataPatternManager dpmgr = DataPatternManager.getInstance();
			// The SAS server is chosen per session from the SID.
			String serverName = dpmgr.getSasServerName(_sid);

			connIf = JPSUtility.getServerConnection(proxyUser, _sid
					.asString(), serverName);
			SasCodeRunnerFactory sasFactory = new SasCodeRunnerFactory(
					proxyUser, _sid.asString());
			UploadToS3ResultsHandler handler = new UploadToS3ResultsHandler();
			handler.setSid(_sid);
			SasCodeRunner sasRunner = sasFactory.newCodeRunner(sasCode, handler,
					connIf);
			try {
				// A failure of the SAS run is logged as a warning and rethrown; destroy is still
				// called.
				sasRunner.run();
			} catch (Exception sase) {
				// The failure is logged, then rethrown
				if (getLog().isWarnEnabled()) {
					StringBuilder stb = new StringBuilder();
					stb
							.append("Exception running SAS code - trying again: ");
					getLog().warn(stb);
					getLog().dumpStack(sase, "warn");
				}
				throw sase;
			} finally {
				sasRunner.destroy();
			}

		} catch (Exception e) {
			// Failures while setting up or destroying the runner are rethrown as
			// ApplicationException after logging.
			getLog().error("Error running sascode: " + sasCode, e);
			handleException(e);
		} finally {
			// Close the connection explicitly so it is released
			// back to the connection pool
			if (connIf != null) {
				try {
					connIf.close();
					connIf = null;
				} catch (Exception e1) {
					if (getLog().isWarnEnabled())
						getLog().warn("Error closing connection interface", e1);
				}
			}
		}
	}

	/**
	 * turn the exception into a ApplicationException and throw if Application
	 * 
	 * @param t
	 * @throws ApplicationException
	 */
	protected void handleException(Throwable t) throws ApplicationException {
		// A null throwable is ignored, an ApplicationException is rethrown as is, and anything
		// else is wrapped.
		if (t == null)
			return;
		if (t instanceof ApplicationException)
			throw (ApplicationException) t;
		else
			throw new ApplicationException(t);
	}

	private String getSASCode(String memberTableName,
			String csvFileName) {

		StringBuilder sasCode = new StringBuilder();

		// The libname statement runs first so the library named in the member table name is
		// assigned before any export.
		sasCode.append(_targetLibname).append("\n");

		// Captures the path of the session's WORK library in macro variable a, which the first
		// export uses as its output folder.
		sasCode.append("%let a = %sysfunc(getoption(work));\n");
		sasCode.append("%put &a;\n");
		
		
		// REPLACE overwrites an existing file, and PUTNAMES=NO leaves out the header row of column
		// names.
		sasCode.append("PROC EXPORT DBMS=CSV DATA=").append(memberTableName).append(" OUTFILE=")
		.append("\"").append("&a/").append(csvFileName).append("\" REPLACE; PUTNAMES=NO; \n");
		
		String tmpFolder = "d:/tmp/";
		
		// The same CSV name is written a second time under a fixed folder; both exports share the
		// single RUN below.
		sasCode.append("PROC EXPORT DBMS=CSV DATA=").append(memberTableName).append(" OUTFILE=")
		.append("\"").append(tmpFolder).append(csvFileName).append("\" REPLACE; PUTNAMES=NO; \n");

		sasCode.append("RUN;\n");

		return sasCode.toString();
	}

	private String getTempFolder() {
		
		String rv = "";
		return rv;
	}
	
	
	private void validate() {
		
	}

	protected Log getLog() {
		if (_log == null) {
			LoggingService ls = LoggingService.getInstance();
			String className = getClass().getName();
			_log = ls.getLog(_sid, className);
		}

		return _log;
	}

}

package com.ralnoro.analytics.forecasting.rmi;

import com.ralnoro.analytics.forecasting.ArchiveUtility;
import com.ralnoro.analytics.forecasting.BeanHelper;
import com.ralnoro.analytics.forecasting.ConnectionManager;
import com.ralnoro.analytics.forecasting.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.EnvironmentLayout;
import com.ralnoro.analytics.forecasting.ForecastingApplicationInitializer;
import com.ralnoro.analytics.forecasting.ForecastingAuthorizationException;
import com.ralnoro.analytics.forecasting.ForecastingLicenseException;
import com.ralnoro.analytics.forecasting.ForecastingMissingMetadataException;
import com.ralnoro.analytics.forecasting.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.ForecastingVersionException;
import com.ralnoro.analytics.forecasting.LibraryDescription;
import com.ralnoro.analytics.forecasting.MetadataUtility;
import com.ralnoro.analytics.forecasting.SASLog;
import com.ralnoro.analytics.forecasting.SasDataSetShortDescriptor;
import com.ralnoro.analytics.forecasting.SelectionCriteriaLibrary;
import com.ralnoro.analytics.forecasting.TimingUtility;
import com.ralnoro.analytics.forecasting.TimingUtilityException;
import com.ralnoro.analytics.forecasting.Version;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.dataspec.TableMetaData;
import com.ralnoro.analytics.forecasting.dataspec.VariableMetaData;
import com.ralnoro.analytics.forecasting.locks.ForecastingLockException;
import com.ralnoro.analytics.forecasting.locks.LockManager;
import com.ralnoro.analytics.forecasting.metadata.BrowseUtil;
import com.ralnoro.analytics.forecasting.metadata.ForecastingDataSpecificationInterface;
import com.ralnoro.analytics.forecasting.metadata.ForecastingEnvironmentInterface;
import com.ralnoro.analytics.forecasting.metadata.MetadataHelper;
import com.ralnoro.analytics.forecasting.modelspecs.ModelsRepository;
import com.ralnoro.analytics.forecasting.project.ArchiveDescription;
import com.ralnoro.analytics.forecasting.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.project.ProjectLayout;
import com.ralnoro.analytics.forecasting.rmi.dataspec.DataSpecificationRmi;
import com.ralnoro.analytics.forecasting.rmi.dataspec.RemoteDataSpecificationRmiImpl;
import com.ralnoro.analytics.forecasting.rmi.models.repository.HpfModelRepositoryRmi;
import com.ralnoro.analytics.forecasting.rmi.models.repository.HpfRepository;
import com.ralnoro.analytics.forecasting.rmi.models.repository.RemoteRepositoryRmi;
import com.ralnoro.analytics.forecasting.rmi.models.repository.RemoteRepositoryRmiImpl;
import com.ralnoro.analytics.forecasting.rmi.modelspec.ModelsRepositoryRmi;
import com.ralnoro.analytics.forecasting.rmi.project.RemoteForecastingProjectRmi;
import com.ralnoro.analytics.forecasting.rmi.project.RemoteForecastingProjectRmiImpl;
import com.ralnoro.analytics.forecasting.rmi.storedprocess.RemoteStoredProcessRmi;
import com.ralnoro.analytics.forecasting.rmi.storedprocess.RemoteStoredProcessRmiImpl;
import com.ralnoro.analytics.forecasting.storedprocess.StoredProcessDescription;
import com.ralnoro.analytics.forecasting.storedprocess.samples.SamplesManager;
import com.ralnoro.analytics.forecasting.util.ConversionUtility;
import com.ralnoro.analytics.forecasting.util.MVAUtility;
import com.ralnoro.analytics.forecasting.util.StreamUtility;
import com.ralnoro.apps.session.PersistenceException;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.apps.session.RemoteWorkspaceServer;
import com.ralnoro.apps.session.RemoteWorkspaceSession;
import com.ralnoro.apps.session.WorkspaceServerAccessException;
import com.ralnoro.apps.session.server.AppServerImpl;
import com.ralnoro.apps.session.server.Main;
import com.ralnoro.apps.session.server.RemoteSessionImpl;
import com.ralnoro.iom.SAS.IFileService;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.IWorkspaceHelper;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.rio.XUtil;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.information.metadata.ServerInterface;
import com.ralnoro.services.security.login.PFSCredential;
import com.ralnoro.services.storedprocess.metadata.StoredProcessInterface;
import com.ralnoro.swing.models.remotefileselector2.rmi.IFileServiceNavigationModelRmi;
import com.ralnoro.swing.models.remotefileselector2.rmi.InformationServicesNavigationModelRmi;
import com.ralnoro.swing.models.remotefileselector2.rmi.RemoteFileServiceModelRmi;
import com.ralnoro.swing.models.remotefileselector2.rmi.RemoteFileServiceModelRmiImpl;

import java.net.InetAddress;
import java.rmi.RemoteException;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * Remote Forecasting Session Implementation. Provides operations supporting
 * Forecasting session functionality.
 */
public class RemoteForecastingSessionRmiImpl extends UnicastRemoteObject
		implements RemoteForecastingSessionRmi {

	/**
	 * Dedicated logger for this class.
	 */
	protected static Logger logger = Logger
			.getLogger(RemoteForecastingSessionRmiImpl.class);

	/**
	 * Indicates which servers have had the basic acceptance tests run.
	 */
	protected static List serverCheckedList = new ArrayList();

	/**
	 * Has administrator status been checked.
	 */
	protected boolean adminChecked = false;

	/**
	 * Administrator permissions.
	 */
	protected boolean adminAllowed = false;

	/**
	 * Workspace server names.
	 */
	protected String[] serverNames = null;

	/**
	 * HashMap for Context Name to Server Name xref.
	 */
	protected Map serverXRef = null;
	
	/**
	 * Current connections.
	 */
	protected ConnectionManager cxManager = null;
	
	/**
	 * Target server for connection processing.
	 */
	private String targetServer = null;

	/**
	 * Constructor.
	 * 
	 * @throws RemoteException
	 */
	public RemoteForecastingSessionRmiImpl() throws RemoteException {
		// Exports this object through Main's RMI export strategy, using the port, client socket
		// factory and server socket factory it returns for Main.class, with 0 as the port
		// argument. The private getRemoteFileServiceModelRmi helper and
		// getRemoteInformationServiceModelRmi export their models with the same triple.
		super(Main.getRMIExportStrategy().getPortForClass(
				0, Main.class), Main
				.getRMIExportStrategy().getRMIClientSocketFactoryForClass(
						Main.class), Main.getRMIExportStrategy()
				.getRMIServerSocketFactoryForClass(Main.class));
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#initialize(com.ralnoro.apps.session.RemoteSession)
	 */
	public void initialize(RemoteSession remoteSession) throws RemoteException {
		// Applies setUnformattedMetadataDates to both repository server handles, the one fetched
		// with false and the one fetched with true, so later metadata reads through either handle
		// see the same date handling.
		try {			
			MetadataHelper.setUnformattedMetadataDates(RemoteSessionToolkit
					.getRepositoryServer(remoteSession, false));
			// Runs only if the first call succeeded; a ServiceException from the first handle
			// skips this one.
			MetadataHelper.setUnformattedMetadataDates(RemoteSessionToolkit
					.getRepositoryServer(remoteSession, true));
		} catch (ServiceException ex) {
			// Keeps the service failure as the cause so the client can inspect the original
			// exception.
			throw new RemoteException(ex.getMessage(), ex);
		}
	}

	/**
	 * Indicates if the environment has been defined for the session.
	 * 
	 * @param remoteSession
	 * @return String name of environment
	 * @throws RemoteException
	 *             if environment has not been set.
	 */
	private String checkEnvironment(RemoteSession remoteSession)
			throws RemoteException {
		// Used as a precondition guard by methods that resolve paths or projects from the
		// session's environment. It turns a missing environment into one clear message instead of
		// a failure deeper in a metadata lookup.
		String env = RemoteSessionToolkit.getCurrentEnvironment(remoteSession);
		if (env == null)
			throw new RemoteException(
					"Environment has not been defined for this session");
		return env;
	}

	/**
	 * Retrieves reference to cross server semaphore management.
	 * 
	 * @return LockManager
	 * @throws RemoteException
	 */
	private LockManager getLockManager() throws RemoteException {		
		// Fetched from the application instance on every call rather than cached, so all sessions
		// of that application share one lock table.
		return RemoteSessionToolkit.getApplicationInstance().getLockManager();
	}

	/**
	 * Locks a project.
	 * 
	 * @param session
	 * @param name
	 * @throws RemoteException
	 *             if the lock can not be obtained.
	 */
	private void lockProject(RemoteSession session, String name)
			throws RemoteException {
		// Turns a refused lock into a RemoteException with the same message and the lock exception
		// as cause, so callers handle contention like any other remote failure. lockEnvironment
		// below follows the same pattern.
		try {
			getLockManager().lockProject(session, name);
		} catch (ForecastingLockException ex) {
			throw new RemoteException(ex.getMessage(), ex);
		}
	}

	/**
	 * Locks an environment.
	 * 
	 * @param session
	 * @param name
	 * @throws RemoteException
	 *             if the lock can not be obtained.
	 */
	private void lockEnvironment(RemoteSession session, String name)
			throws RemoteException {
		try {
			getLockManager().lockEnvironment(session, name);
		} catch (ForecastingLockException ex) {
			throw new RemoteException(ex.getMessage(), ex);
		}
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#getUserMetadataId(com.ralnoro.apps.session.RemoteSession)
	 */
	public String getUserMetadataId(RemoteSession remoteSession)
			throws RemoteException {
		// Returns the display name of the foundation repository's user, not an identifier. Any
		// failure, including a missing repository or user, is wrapped.
		try {
			return RemoteSessionToolkit.getFoundationRepository(remoteSession,
					false).getUser().getDisplayName();
		} catch (Exception ex) {
			throw new RemoteException(ex.getMessage(), ex);
		}
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#getEnvironmentLocation(com.ralnoro.apps.session.RemoteSession)
	 */
	public String getEnvironmentLocation(RemoteSession remoteSession)
			throws RemoteException {
		// The guard runs before the metadata lookup, so a session without an environment gets the
		// "not been defined" message.
		checkEnvironment(remoteSession);
		try {
			return MetadataUtility.getCurrentEnvironment(remoteSession, true)
					.getContentPath();
		} catch (ServiceException se) {
			throw new RemoteException(se.getMessage(), se);
		}
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#getEnvironmentWorkPath(com.ralnoro.apps.session.RemoteSession)
	 */
	public String getEnvironmentWorkPath(RemoteSession remoteSession)
			throws RemoteException {
		checkEnvironment(remoteSession);
		try {
			// The work area is derived from the environment's content path by EnvironmentLayout
			// rather than stored separately.
			return EnvironmentLayout.getWorkBaseLocation(MetadataUtility
					.getCurrentEnvironment(remoteSession, true)
					.getContentPath());
		} catch (ServiceException se) {
			throw new RemoteException(se.getMessage(), se);
		}
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#deleteEnvironmentWorkFile(com.ralnoro.apps.session.RemoteSession,
	 *      java.lang.String)
	 */
	public void deleteEnvironmentWorkFile(RemoteSession remoteSession,
			String filename) throws RemoteException {
		checkEnvironment(remoteSession);
		// Rejects names with a ".." segment so the name joined onto the work base cannot climb
		// above it. "a/../b" is rejected, while "a/b..c" is accepted because its segment is
		// "b..c". A null filename skips the check and goes to extendPath unchanged.
		if (filename != null && containsParentReference(filename))
			throw new RemoteException("Invalid work file name '" + filename
					+ "'");
		// Builds the full path as the work base location plus filename, then removes that single
		// file through the current workspace's file service.
		try {
			StreamUtility.removeFile(RemoteSessionToolkit
					.getCurrentIWorkspace(remoteSession).FileService(),
					ConversionUtility.extendPath(EnvironmentLayout
							.getWorkBaseLocation(MetadataUtility
									.getCurrentEnvironment(remoteSession, true)
									.getContentPath()), filename, null, false));
		} catch (IllegalStateException ex) {
			// An IllegalStateException from the path building or the removal is ignored and the
			// call returns normally. Only ServiceException becomes a RemoteException.
			;
		} catch (ServiceException se) {
			throw new RemoteException(se.getMessage(), se);
		}
	}

	/**
	 * Indicates if the relative path contains a parent directory segment.
	 * 
	 * @param path
	 * @return true if any segment of the path is "..".
	 */
	private static boolean containsParentReference(String path) {
		// Splits on forward and back slashes, so both separator styles are inspected. For example
		// "x\\ ..\\y" yields the parts "x", " ..", "y".
		for (String part : path.split("[/\\\\]")) {
			// Trimming makes a segment padded with blanks, such as " .. ", count as a parent
			// reference too.
			if (part.trim().equals(".."))
				return true;
		}
		return false;
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#getEnvironmentDescriptions(com.ralnoro.apps.session.RemoteSession)
	 */
	public EnvironmentDescription[] getEnvironmentDescriptions(
			RemoteSession remoteSession) throws RemoteException {
		try {			
			// An empty list from BrowseUtil gives an empty array, not null.
			List<EnvironmentDescription> environments = BrowseUtil
					.getEnvironmentDescriptions(RemoteSessionToolkit
							.getRepositoryServer(remoteSession, false));
			return environments.toArray(new EnvironmentDescription[0]);
		} catch (ServiceException ex) {
			throw new RemoteException(ex.getMessage(), ex);
		}
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#getHostNames(com.ralnoro.apps.session.RemoteSession)
	 */
	public String[] getHostNames(RemoteSession remoteSession)
			throws RemoteException {
		try {
			// Lists the workspace servers from metadata (lookup flag false) and copies their names
			// in list order.
			List<LogicalServerInterface> list = MetadataUtility
					.getWorkspaceServers(remoteSession, false);
			// The array is sized from the list, so each slot is filled exactly once by the loop
			// below.
			String[] results = new String[list.size()];
			int i = 0;
			for (LogicalServerInterface member : list) {
				results[i++] = member.getName();
			}
			return results;
		} catch (ServiceException ex) {
			throw new RemoteException(ex.getMessage(), ex);
		}
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#getHostDomains(com.ralnoro.apps.session.RemoteSession,
	 *      java.lang.String)
	 */
	public String[] getHostDomains(RemoteSession remoteSession,
			String serverName) throws RemoteException {
		try {
			// Resolves the logical server by name through MetadataHelper, using the repository
			// handle fetched with false.
			LogicalServerInterface server = MetadataHelper.getWorkspaceServer(
					RemoteSessionToolkit.getRepositoryServer(remoteSession,
							false), serverName);
			// An unknown server name yields null rather than an exception, so callers must test
			// for null.
			if (server == null)
				return null;
			// Gathers the domains of every physical server under the logical server into a set,
			// dropping repeats and giving no fixed order. Two servers with domains {A, B} and {B}
			// give the two entries A and B.
			HashSet<String> domains = new HashSet<String>();
			for (ServerInterface pserver : server.getServers())
				domains.addAll(pserver.getDomains());
			return domains.toArray(new String[0]);
		} catch (ServiceException ex) {
			throw new RemoteException(ex.getMessage(), ex);
		}
	}
	
	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#getTargetHost()
	 */
	public String getTargetHost() throws RemoteException {
		// targetServer is set only while setEnvironment or getRemoteFileServiceModelRmi(session,
		// server) is connecting, and is reset to null afterwards.
		return targetServer;
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#getCurrentEnvironment(com.ralnoro.apps.session.RemoteSession)
	 */
	public EnvironmentDescription getCurrentEnvironment(
			RemoteSession remoteSession) throws RemoteException {
		// Unlike checkEnvironment, a session without an environment yields null here instead of an
		// exception.
		String environment = RemoteSessionToolkit
				.getCurrentEnvironment(remoteSession);
		if (environment == null)
			return null;
		try {
			// Resolves the stored environment name to its full description through the repository
			// handle fetched with false.
			return BrowseUtil.getEnvironmentDescription(RemoteSessionToolkit
					.getRepositoryServer(remoteSession, false), environment);
		} catch (Exception ex) {
			throw new RemoteException(ex.getMessage(), ex);
		}
	}

	/**
	 * Retrieves the context name to server name cross reference, building it
	 * on first use.
	 * 
	 * @param remoteSession
	 * @return Map of context names to server names
	 * @throws RemoteException
	 */
	protected Map getServerXRef(RemoteSession remoteSession)
			throws RemoteException {
		// Built once per instance on first use and then reused, so workspace servers added to the
		// session later are not reflected.
		if (serverXRef == null) {
			RemoteWorkspaceServer[] remoteWorkspaceServers = null;
			try {
				// A PersistenceException here leaves serverXRef null, so the next call tries
				// again.
				remoteWorkspaceServers = remoteSession.getWorkspaceServers();
				serverXRef = new HashMap();
				for (int i = 0; i < remoteWorkspaceServers.length; i++) {
					String s = remoteWorkspaceServers[i].getName();
					// The short name is read from the ServerContextName property of each workspace
					// server.
					String shortName = (String) remoteWorkspaceServers[i]
							.getProperties().get("ServerContextName");
					// Servers without a context name are left out. When two servers share a
					// context name, the later one in the array wins.
					if (shortName != null)
						serverXRef.put(shortName, s);
				}
			} catch (PersistenceException e) {
				logger.error("Exception caught", e);
				throw new RemoteException("Can not get server names.", e);
			}
		}
		// Maps context name to server name, as used by setCurrentServer's fallback lookup.
		return serverXRef;
	}

	/**
	 * Sets the current server.
	 * 
	 * @param remoteSession
	 * @param name
	 */
	private void setCurrentServer(RemoteSession remoteSession, String name)
			throws RemoteException {
		String id = null;
		// Resolution is two-step. The name is first tried as a server name, and if that fails it
		// is treated as a context name and mapped to a server name through getServerXRef. For
		// example, a map entry "ctxA" -> "Server A" lets "ctxA" resolve to the id of "Server A".
		try {
			// Locate by server name first, then by context name
			id = RemoteSessionToolkit.getServerID(remoteSession, name);
			if (id == null) {
				String s = (String) getServerXRef(remoteSession).get(name);
				if (s != null)
					id = RemoteSessionToolkit.getServerID(remoteSession, s);
			}
		} catch (Exception ex) {
			throw new RemoteException(ex.getMessage(), ex);
		}
		// Neither lookup produced an id, so the session's current server is left unchanged.
		if (id == null)
			throw new RemoteException("Invalid server name '" + name + "'");
		// The logical server id is stored before the checks run, because checkSetInit and
		// checkHPFVersion submit code to and query the current server.
		RemoteSessionToolkit.setCurrentLogicalServerID(remoteSession, id);
		boolean checked;
		// serverCheckedList is static and shared by every session object, so reads and writes go
		// through its monitor. The checks themselves run outside the lock so slow submissions do
		// not block other sessions.
		synchronized (serverCheckedList) {
			checked = serverCheckedList.contains(name);
		}
		// The list is keyed by the name as passed, so a server reached once by its server name and
		// once by its context name is checked twice. A check that throws leaves the name unlisted,
		// so it is retried on the next call.
		if (!checked) {
			checkSetInit(remoteSession, "forecaststdo");
			checkHPFVersion(remoteSession);
			// Two sessions may both run the checks for a new server. The second contains test
			// keeps the list to one entry per name.
			synchronized (serverCheckedList) {
				if (!serverCheckedList.contains(name))
					serverCheckedList.add(name);
			}
		}
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#setEnvironment(com.ralnoro.apps.session.RemoteSession,
	 *      java.lang.String)
	 */
	public void setEnvironment(RemoteSession remoteSession, String name)
			throws RemoteException {
		logger.debug("Entering setEnvironment()");
		logger.debug("  name=\"" + name + "\"");
		// The comparison ignores case, so "env1" and "ENV1" count as the same environment. No
		// server switch or check happens in that case.
		if (name.equalsIgnoreCase(RemoteSessionToolkit
				.getCurrentEnvironment(remoteSession))) {
			logger
					.debug("Requested environment is already the current environment -- aborting");
			return;
		}
		logger.debug("Retrieving environment host...");
		String hostName = null;
		// Every failure in this block, including the "does not exist" RemoteException thrown
		// inside it, is rewrapped with the host-name message and the original as cause.
		try {
			ForecastingEnvironmentInterface environment = MetadataUtility
					.getEnvironment(remoteSession, name, false);
			if (environment == null)
				throw new RemoteException("Specified environment " + name
						+ " does not exist or is not visible to the user");
			// The environment's content host decides which workspace server the session connects
			// to.
			hostName = environment.getContentHost().getName();
		} catch (Exception e) {
			throw new RemoteException(
					"Unable to retrieve host name for environment " + name
							+ ".", e);
		}
		logger.debug("Host is \"" + hostName + "\"");
		logger.debug("Updating session record to reflect change");
		// The session records the new environment name before the server switch below is
		// attempted.
		RemoteSessionToolkit.setCurrentEnvironment(remoteSession, name);
		logger.debug("Connecting to host: " + hostName);		
		// Publishes the host for getTargetHost during the switch. The finally block clears it
		// whether the switch succeeds or fails.
		targetServer = hostName;
		try {
			setCurrentServer(remoteSession, hostName);
		} catch (Exception e) {
			throw new RemoteException("Unable to set the environment.", e);
		} finally {
			targetServer = null;
		}		
		logger.debug("Leaving setEnvironment()");
	}

	/**
	 * Runs check against setinit output.
	 * 
	 * @param remoteSession
	 * @throws RemoteException
	 */
	protected static void checkSetInit(RemoteSession remoteSession,
			String product) throws RemoteException {
		// Builds a DATA step that writes a one-row table named setinit with one numeric column per
		// entry of products. Each column is assigned sysprod of the entry at the same index in
		// codes, so the two arrays must stay the same length and order. For i = 4 it emits
		// "forecaststdo = sysprod('prodnum441');".
		String table = "setinit";
		String[] products = { "base", "graph", "ets", "hpf", "forecaststdo",
				"forecastsrvr", "forecastamo", "forecastweb" };
		String[] codes = { "base", "graph", "ets", "hpf", "prodnum441",
				"prodnum442", "prodnum443", "prodnum444" };
		// Holds indexes into products, not product codes. 0, 1, 2, 3 and 5 select base, graph,
		// ets, hpf and forecastsrvr for checking.
		int[] depend = { 0, 1, 2, 3, 5 };
		StringBuffer sb = new StringBuffer();
		sb.append("data ").append(table).append(";\n");
		// One assignment per product is appended between "data setinit;" and "run;".
		for (int i = 0; i < products.length; i++)
			sb.append(products[i]).append(" = sysprod('").append(codes[i])
					.append("');\n");
		sb.append("run;");
		// The table must exist in the session before the JDBC query below can read it.
		RemoteSessionToolkit.submitSASCode(remoteSession, sb.toString());
		Connection connection = null;
		ResultSet resultSet = null;
		Statement statement = null;
		try {
			// The connection belongs to the session and is not closed here. close(RemoteSession)
			// releases it through closeMVAConnection.
			connection = RemoteSessionToolkit.getMVAConnection(remoteSession);
			statement = connection.createStatement(
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			String query = "select * from " + table;
			TimingUtility
					.startTiming(
							remoteSession.getID(),
							"JDBC query from mid-tier to locate product registration.",
							query);
			resultSet = statement.executeQuery(query);
			TimingUtility.endTiming(remoteSession.getID());
			RemoteSessionToolkit
					.addJDBCQueryToSASLog(
							remoteSession,
							"JDBC query from mid-tier to locate product registration.",
							query);
			// An empty result means the DATA step produced no row, which is reported as a missing
			// registration.
			if (!resultSet.next())
				throw new RemoteException(
						"Unable to locate product registration");
			// Walks depend from last to first, so forecastsrvr is examined before base. A value
			// other than 1 builds a ForecastingLicenseException and logs its message. The
			// exception is not thrown, so the loop continues and the method returns normally. If
			// hpf reads 0, "The product hpf is not licensed" is logged.
			for (int i = depend.length - 1; i >= 0; i--) {
				int value = resultSet.getInt(products[depend[i]]);
				if (value != 1) {
					ForecastingLicenseException le = new ForecastingLicenseException(
							"The product " + products[depend[i]]
									+ " is not licensed", 125,
							new String[] { products[depend[i]] });
					le.setFailedProduct(products[depend[i]]);
					logger.error(le.getMessage());
				}
			}
		} catch (SQLException ex) {
			// SQL failures, such as a missing column for one of the products, become a
			// RemoteException that keeps the SQLException as cause.
			throw new RemoteException("Unable to read product registration", ex);
		} catch (TimingUtilityException ex) {
			throw new RemoteException(ex.getMessage(), ex);
		} finally {
			// Only the statement is closed, which under JDBC also closes its result set. Close
			// failures are ignored so they cannot hide the method's own outcome.
			if (statement != null) {
				try {
					statement.close();
				} catch (Exception ex) {
				}
			}
		}
	}

	/**
	 * Checks that the HPF version supports all of the valid HPF syntax options.
	 * 
	 * @param remoteSession
	 * @throws RemoteException
	 */
	protected static void checkHPFVersion(RemoteSession remoteSession)
			throws RemoteException {
		// Runs a small proc hpfdiagnose against sashelp.air with errorcontrol=(severity=all). If
		// the log reports the message code "22-322" on a line of type 6 or 7, the server's
		// procedure lacks the syntax and the check fails.
		StringBuffer sb = new StringBuffer();
		sb.append("proc hpfdiagnose data=sashelp.air errorcontrol=(severity=all);\n");
		sb.append(" id date interval=month;\n");
		sb.append(" forecast air;\n");
		sb.append("run;\n");
		// isStatementValid clears the log first, so only this submission's lines are searched.
		boolean valid = isStatementValid(remoteSession, sb.toString(), "22-322");
		if (!valid) {
			ForecastingVersionException fve = new ForecastingVersionException(
					"A minimum level of SAS 9.1.3 Ship Event 27 is required",
					127, new String[] { "SAS 9.1.3", "SE27" });
			fve.setComponent("SAS");
			fve.setExpectedVersion("9.1.3 SE27");
			throw new RemoteException(fve.getMessage(), fve);
		}
		// Each block from here submits one macro with version=yes and compares the number it
		// prints to a minimum: prerecov 105, ovrdchk 101, hpfovrec 310, mergovrd 210 and der2con
		// 102. The checks run in that order, and the first failure throws, so later macros are not
		// examined.
		sb = new StringBuffer();
		sb.append("%prerecov(version=yes);\n");
		// prerecov must report at least 105. A log line "prerecov version=104" fails and "prerecov
		// version=105" passes.
		long requiredVersion = 105L;
		valid = isHpfReconVersionValid(remoteSession, sb.toString(),
				"prerecov version=", requiredVersion);
		if (!valid) {
			ForecastingVersionException fve = new ForecastingVersionException(
					"A minimum level for prerecov.sas is required to be "
							+ requiredVersion, 126, new String[] { "prerecov.sas "
							+ requiredVersion });
			fve.setComponent("prerecov.sas");
			fve.setExpectedVersion(Long.toString(requiredVersion));
			throw new RemoteException(fve.getMessage(), fve);
		}
		sb = new StringBuffer();
		sb.append("%ovrdchk(version=yes);\n");
		// ovrdchk must report at least 101.
		requiredVersion = 101L;
		valid = isHpfReconVersionValid(remoteSession, sb.toString(),
				"ovrdchk version=", requiredVersion);
		if (!valid) {
			ForecastingVersionException fve = new ForecastingVersionException(
					"A minimum level for ovrdchk.sas is required to be "
							+ requiredVersion, 126, new String[] { "ovrdchk.sas "
							+ requiredVersion });
			fve.setComponent("ovrdchk.sas");
			fve.setExpectedVersion(Long.toString(requiredVersion));
			throw new RemoteException(fve.getMessage(), fve);
		}
		// hpfovrec must report 310 or more. A log line "HPFOVREC VERSION=305" is lowercased,
		// parsed as 305, and fails because 305 < 310.
		sb = new StringBuffer();
		sb.append("%hpfovrec(version=yes);\n");
		requiredVersion = 310L;
		valid = isHpfReconVersionValid(remoteSession, sb.toString(),
				"hpfovrec version=", requiredVersion);
		if (!valid) {
			ForecastingVersionException fve = new ForecastingVersionException(
					"A minimum level for hpfovrec.sas is required to be "
							+ requiredVersion, 126, new String[] { "hpfovrec.sas "
							+ requiredVersion });
			fve.setComponent("hpfovrec.sas");
			fve.setExpectedVersion(Long.toString(requiredVersion));
			throw new RemoteException(fve.getMessage(), fve);
		}
		// mergovrd must report at least 210.
		sb = new StringBuffer();
		sb.append("%mergovrd(version=yes);\n");
		requiredVersion = 210L;
		valid = isHpfReconVersionValid(remoteSession, sb.toString(),
				"mergovrd version=", requiredVersion);
		if (!valid) {
			ForecastingVersionException fve = new ForecastingVersionException(
					"A minimum level for mergovrd.sas is required to be "
							+ requiredVersion, 126, new String[] { "mergovrd.sas "
							+ requiredVersion });
			fve.setComponent("mergovrd.sas");
			fve.setExpectedVersion(Long.toString(requiredVersion));
			throw new RemoteException(fve.getMessage(), fve);
		}
		// der2con must report at least 102. This is the last check, so passing it means every
		// check in the method passed.
		sb = new StringBuffer();
		sb.append("%der2con(version=yes);\n");
		requiredVersion = 102L;
		valid = isHpfReconVersionValid(remoteSession, sb.toString(),
				"der2con version=", requiredVersion);
		if (!valid) {
			ForecastingVersionException fve = new ForecastingVersionException(
					"A minimum level for der2con.sas is required to be "
							+ requiredVersion, 126, new String[] { "der2con.sas "
							+ requiredVersion });
			fve.setComponent("der2con.sas");
			fve.setExpectedVersion(Long.toString(requiredVersion));
			throw new RemoteException(fve.getMessage(), fve);
		}
	}

	/**
	 * Indicates if the input SAS code will yield a valid HPF statement.
	 * 
	 * @param remoteSession
	 * @param stmt
	 * @param code
	 * @return true if no error line of the log contains the code.
	 * @throws RemoteException
	 */
	protected static boolean isStatementValid(RemoteSession remoteSession,
			String stmt, String code) throws RemoteException {
		// Starts as valid, so a missing log or a log without a matching line counts as success.
		boolean valid = true;
		SASLog log = null;
		try {
			// Clearing before submitting ensures only lines produced by stmt are inspected, not
			// output left by earlier work.
			RemoteSessionToolkit.clearSASLog(remoteSession);
			RemoteSessionToolkit.submitSASCode(remoteSession, stmt, false);
			log = RemoteSessionToolkit.getSASLog(remoteSession);
		} catch (Exception ex) {
			throw new RemoteException("Unable to test for HPF version", ex);
		}
		// A null log cannot be inspected and leaves the result true.
		if (log != null) {
			String[] lines = log.getLogLines();
			Integer[] types = log.getLineTypes();
			// Iterates by the length of the line-type array and reads lines at the same index, so
			// both arrays must be parallel. Only lines of type 6 or 7 that contain the code make
			// the statement invalid, and the first such line ends the scan.
			for (int i = 0; i < types.length; i++) {
				if ((types[i].intValue() == 6 || types[i]
						.intValue() == 7)
						&& lines[i].indexOf(code) >= 0) {
					valid = false;
					break;
				}
			}
		}
		return valid;
	}

	/**
	 * Indicates if the macro version reported in the log meets the required
	 * version.
	 * 
	 * @param remoteSession
	 * @return true if version test passed.
	 * @throws RemoteException
	 */
	protected static boolean isHpfReconVersionValid(
			RemoteSession remoteSession, String stmt, String keyword,
			long version) throws RemoteException {
		// Starts as invalid, so a missing log, a missing keyword line or an unparsable number all
		// fail the check.
		boolean valid = false;
		SASLog log = null;
		try {
			// Clears the log first so a version line from an earlier submission cannot be matched.
			RemoteSessionToolkit.clearSASLog(remoteSession);
			RemoteSessionToolkit.submitSASCode(remoteSession, stmt, false);
			log = RemoteSessionToolkit.getSASLog(remoteSession);
		} catch (Exception ex) {
			throw new RemoteException("Unable to test for hpfrecon version", ex);
		}
		if (log != null) {
			String[] lines = log.getLogLines();
			for (int i = 0; i < lines.length; i++) {
				// Null entries in the log are skipped rather than failing the scan.
				if (lines[i] != null) {
					String s = lines[i].toLowerCase();
					// The line is lowercased before the prefix test, so the keyword must be passed
					// in lowercase, as every caller in checkHPFVersion does. The keyword must also
					// start the line.
					if (s.startsWith(keyword)) {
						try {
							// Parses everything after the keyword. "prerecov version=105" gives
							// 105 and passes a 105 minimum. Trailing text such as "105 " makes
							// parseLong throw, and the result stays false.
							long found = Long.parseLong(s.substring(keyword
									.length()));
							valid = (version <= found);
						} catch (Exception ex) {
						}
						// Only the first line that starts with the keyword is considered, whether
						// it parsed or not.
						break;
					}
				}
			}
		}
		return valid;
	}

	/**
	 * Extends the project description.
	 * 
	 * @param remoteSession
	 * @param pd
	 * @return ProjectDescription
	 */
	private ProjectDescription extendProjectDescription(
			RemoteSession remoteSession, ProjectDescription pd, String user,
			Boolean isAdmin, Map lockMap) throws RemoteException {
		// A null description passes through as null, which is how getProjectDescription reports a
		// missing project.
		if (pd == null)
			return null;
		// The lock map, admin flag and user name are computed here only when null, so list callers
		// can compute them once and pass them in for every project.
		if (lockMap == null)
			lockMap = getLockManager().getEnvironmentLocks(
					pd.getEnvironmentName());
		if (isAdmin == null)
			isAdmin = isUserAdministrator(remoteSession);
		if (user == null)
			user = ConversionUtility.getSimpleUserName(remoteSession
					.getUserid());
		// Ownership compares the simple user name to the owning user ignoring case. A null owning
		// user never matches. User "user1" owns a project whose owner is "USER1".
		pd.setOwned(user.equalsIgnoreCase(pd.getOwningUser()));
		// Delete is allowed for administrators and owners only.
		pd.setDeleteAllowed(isAdmin || pd.isOwned());
		// Open is allowed whenever delete is, or when public access is enabled. A non-owner who is
		// not an administrator can open a project only if it is public.
		pd.setOpenAllowed(pd.isDeleteAllowed() || pd.isPublicAccessEnabled());
		// A lock under the key "*" marks every project in the environment as locked. Otherwise
		// only a lock keyed by this project's name does.
		pd.setLocked(lockMap.get("*") != null
				|| lockMap.get(pd.getName()) != null);
		return pd;
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#getProjectDescription(com.ralnoro.apps.session.RemoteSession,
	 *      java.lang.String)
	 */
	public ProjectDescription getProjectDescription(
			RemoteSession remoteSession, String projectName)
			throws RemoteException {
		// Requires an environment and looks the project up within it. The result is null when
		// BrowseUtil finds no such project, which isProjectExisting relies on.
		String environment = checkEnvironment(remoteSession);
		try {
			return extendProjectDescription(
					remoteSession,
					BrowseUtil.getProjectDescription(RemoteSessionToolkit
							.getRepositoryServer(remoteSession, false),
							environment, projectName), null, null, null);
		} catch (ServiceException se) {
			throw new RemoteException(
					"Unable to retrieve project smart object", se);
		}
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#getProjectDescriptions(com.ralnoro.apps.session.RemoteSession,
	 *      java.lang.String)
	 */
	public ProjectDescription[] getProjectDescriptions(
			RemoteSession remoteSession, String environment)
			throws RemoteException {
		// A null environment argument falls back to the session's environment, which must then be
		// set.
		if (environment == null)
			environment = checkEnvironment(remoteSession);
		try {
			List<ProjectDescription> projects = BrowseUtil
					.getProjectDescriptions(RemoteSessionToolkit
							.getRepositoryServer(remoteSession, false),
							environment);
			// Lock map, admin flag and user name are fetched once and shared by every project in
			// the loop, instead of once per project.
			Map lockMap = getLockManager().getEnvironmentLocks(environment);
			boolean isAdmin = isUserAdministrator(remoteSession);
			String user = ConversionUtility.getSimpleUserName(remoteSession
					.getUserid());
			// The descriptions are updated in place, so the returned array holds the same objects
			// BrowseUtil returned.
			for (ProjectDescription pd : projects)
				extendProjectDescription(remoteSession, pd, user, isAdmin,
						lockMap);
			return projects.toArray(new ProjectDescription[0]);
		} catch (ServiceException se) {
			throw new RemoteException(
					"Unable to retrieve project smart object", se);
		}
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#setProjectOwner(com.ralnoro.apps.session.RemoteSession,
	 *      java.lang.String, java.lang.String)
	 */
	public void setProjectOwner(RemoteSession remoteSession, String name,
			String userName) throws RemoteException {
		// The project path comes from the session's current environment and the default project
		// layout, not from metadata.
		String path = EnvironmentLayout.getDefaultProjectLocation(
				getCurrentEnvironment(remoteSession).getContentPath(), name);
		// Holds the project lock across both the bean update and the metadata update.
		lockProject(remoteSession, name);
		try {
			RemoteForecastingProjectRmiImpl projectBean = BeanHelper
					.loadProjectBean(remoteSession, path);
			if (projectBean == null)
				throw new IllegalStateException(
						"No persisted project definition found in " + path);
			projectBean.setOwningUserID(userName);
			// The stored bean is written before the metadata update below.
			BeanHelper.storeProjectBean(remoteSession, path, projectBean);
			// Only the owner argument is non-null. The nulls leave the other project attributes as
			// they are in metadata.
			MetadataUtility.updateProject(remoteSession, name, null, null,
					null, userName, null, null, true);
		} catch (Exception ex) {
			throw new RemoteException(ex.getMessage(), ex);
		} finally {
			// The lock is released on success and on failure.
			getLockManager().unlockProject(remoteSession, name);
		}
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#createEnvironment(com.ralnoro.apps.session.RemoteSession,
	 *      java.lang.String, java.lang.String, java.lang.String,
	 *      java.lang.String, java.lang.String)
	 */
	public void createEnvironment(RemoteSession remoteSession, String name,
			String desc, String path, String hostName, String reportsPath)
			throws RemoteException {
		// The duplicate case is kept in toThrow and thrown after the try, so the generic catch
		// does not wrap it a second time.
		RemoteException toThrow = null;
		try {
			// Looks the environment up with flag true. An existing name stops creation, and
			// nothing is written.
			if (MetadataUtility.getEnvironment(remoteSession, name, true) != null)
				toThrow = new RemoteException("Environment " + name
						+ " already exists.");
			else
				MetadataUtility.updateEnvironment(remoteSession, name, desc,
						path, hostName, reportsPath, RemoteSessionToolkit
								.getApplicationInstance().getVersion(), false);
		} catch (Exception ex) {
			throw new RemoteException(ex.getMessage(), ex);
		}
		// Reached only when no other exception occurred, so a duplicate name is reported with its
		// own message.
		if (toThrow != null)
			throw toThrow;
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#setEnvironmentProperties(com.ralnoro.apps.session.RemoteSession,
	 *      java.lang.String, java.lang.String, java.lang.String)
	 */
	public void setEnvironmentProperties(RemoteSession remoteSession,
			String name, String desc, String reportsPath)
			throws RemoteException {
		// Locks the environment so concurrent property changes to it are serialized.
		lockEnvironment(remoteSession, name);
		try {
			// Three cases follow. A null reportsPath leaves the path unchanged, a blank one such
			// as "  " disables reports, and any other value sets a new path.
			boolean disableReports = reportsPath == null ? false : reportsPath
					.trim().length() == 0;
			// Update with non-null reports path except for disable case
			MetadataUtility.updateEnvironment(remoteSession, name, desc, null,
					null, disableReports ? null : reportsPath, null, true);
			// Disabling also clears the environment's reports folder after the metadata update.
			if (disableReports)
				MetadataUtility.clearReportsFolder(remoteSession, name);
		} catch (Exception ex) {
			throw new RemoteException(ex.getMessage(), ex);
		} finally {
			getLockManager().unlockEnvironment(remoteSession, name);
		}
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#runProjectCode(com.ralnoro.apps.session.RemoteSession,
	 *      java.lang.String)
	 */
	public void runProjectCode(RemoteSession remoteSession, String projectName)
			throws RemoteException {
		// Requires a visible project and open permission before any code is submitted.
		ProjectDescription pd = getProjectDescription(remoteSession,
				projectName);
		if (pd == null)
			throw new RemoteException("Unable to access project description.");
		if (!pd.isOpenAllowed())
			throw new RemoteException(
					"User lacks open privilege for this project.");
		String projectLocation = pd.getPersistenceLocation();
		// The lock is held only while the batch code runs and is released in the finally block.
		lockProject(remoteSession, projectName);
		try {
			StringBuffer sb = new StringBuffer();
			sb
					.append(ProjectLayout.readBatchCode(remoteSession,
							projectLocation, 1, true));
			// The appended clears release every catalog, library and the xmlinfo and xmltree file
			// references left by the batch code, so they do not linger in the session.
			sb.append("catname _all_ clear;\n run;\n");
			sb.append("libname _all_ clear;\n run;\n");
			sb.append("filename xmlinfo clear;\n run;\n");
			sb.append("filename xmltree clear;\n run;\n");
			RemoteSessionToolkit.submitSASCode(remoteSession, sb.toString());
		} catch (Exception ex) {
			throw new RemoteException(ex.getMessage(), ex);
		} finally {
			getLockManager().unlockProject(remoteSession, projectName);
		}
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#restoreForecastingArchive(com.ralnoro.apps.session.RemoteSession,
	 *      java.lang.String, java.lang.String)
	 */
	public RemoteForecastingProjectRmi restoreForecastingArchive(
			RemoteSession remoteSession, String projectName, String archiveName)
			throws RemoteException {
		// Restores the archive into the named project and then opens it. The open step takes the
		// project lock and keeps it on success.
		RemoteForecastingProjectRmi remoteForecastingProjectRmi = null;
		String systemName = projectName + "." + archiveName;
		if (logger.isDebugEnabled())
			logger.debug("Archive " + systemName + " being restored by "
					+ remoteSession.getUserid() + " at "
					+ remoteSession.getInfo().getClientHost());
		try {
			// This session object is passed so ArchiveUtility can call back into its operations
			// during the restore.
			ArchiveUtility.restoreArchive(remoteSession, this, projectName,
					archiveName);
		} catch (Exception ex) {
			throw new RemoteException(ex.getMessage(), ex);
		}
		// A failure during the open surfaces as openForecastingProject's own RemoteException after
		// the restore has already happened.
		remoteForecastingProjectRmi = openForecastingProject(remoteSession,
				projectName);
		return remoteForecastingProjectRmi;
	}

	public String createProjectFromArchive(RemoteSession remoteSession,
			String archivePath, String projectName, boolean overwriteAllowed)
			throws RemoteException {
		String description = null;
		// An existing target project is an error unless overwriteAllowed is true. Then it is
		// deleted with its data specification and archives.
		boolean projectExists = isProjectExisting(remoteSession, projectName);
		if (projectExists) {
			// Overwrite refused: the exception carries message id 128 and code 310, the same pair
			// createProject uses for a duplicate name.
			if (!overwriteAllowed) {
				ForecastingSessionException ex = new ForecastingSessionException(
						"Project with name: " + projectName
								+ " already exists.",
						128,
						new String[] { projectName });
				ex.setCode(310);
				throw new RemoteException(ex.getMessage(), ex);
			}
			// deleteProject takes and releases its own lock, so the name is locked again below for
			// the extraction.
			deleteProject(remoteSession, projectName, true, true);
		}
		// The lock covers the extraction and is released in the finally block whatever the
		// outcome.
		lockProject(remoteSession, projectName);
		try {
			description = ArchiveUtility.createProjectFromArchive(
					remoteSession, this, projectName, archivePath);
		} catch (Exception ex) {
			throw new RemoteException(ex.getMessage(), ex);
		} finally {
			getLockManager().unlockProject(remoteSession, projectName);
		}
		return description;
	}

	/**
	 * Indicates if the specified project has been forecasted and archives can
	 * be created from it.
	 * 
	 * @param remoteSession
	 * @param projectName
	 * @return true if the project is forecasted.
	 * @throws RemoteException
	 */
	private boolean isForecasted(RemoteSession remoteSession, String projectName)
			throws RemoteException {
		// Reaches isOpenAllowed through getProjectDescription, so a user without open permission
		// gets an error rather than false.
		if (remoteSession == null) {
			throw new RemoteException(
					"remoteSession is null in checkIntegrity.");
		}
		if (projectName == null) {
			throw new RemoteException(
					"projectName is null in checkIntegrity.");
		}
		//
		// Lookup Project Smart Object
		//
		ProjectDescription pd = getProjectDescription(remoteSession,
				projectName);
		if (pd == null)
			throw new RemoteException("Unable to access project description.");
		if (!pd.isOpenAllowed())
			throw new RemoteException(
					"User lacks open privilege for this project.");
		// A project counts as forecasted when either the stored bean or the project layout reports
		// stage 5 or more. Bean stage 3 with layout stage 5 counts as forecasted.
		String projectLocation = pd.getPersistenceLocation();
		// Load the project.
		return BeanHelper.loadProjectBean(remoteSession, projectLocation)
				.getStage(remoteSession) >= 5
				|| ProjectLayout.getStage(remoteSession, projectLocation) >= 5;
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#openForecastingProject(com.ralnoro.apps.session.RemoteSession,
	 *      java.lang.String)
	 */
	public RemoteForecastingProjectRmi openForecastingProject(
			RemoteSession remoteSession, String projectName)
			throws RemoteException {
		// Both arguments are checked first so a null produces a clear message instead of a failure
		// deeper in the lookup.
		if (remoteSession == null) {
			throw new RemoteException("remoteSession is null in "
					+ "openForecastingProject.");
		}
		if (projectName == null) {
			throw new RemoteException("projectName is null in "
					+ "openForecastingProject.");
		}
		RemoteForecastingProjectRmi remoteForecastingProjectRmi = null;
		if (logger.isDebugEnabled())
			logger.debug("Project " + projectName + " being opened by "
					+ remoteSession.getUserid() + " at "
					+ remoteSession.getInfo().getClientHost());
		//
		// Lookup Project Smart Object
		//
		ProjectDescription pd = getProjectDescription(remoteSession,
				projectName);
		if (pd == null)
			throw new RemoteException("Unable to access project description.");
		if (!pd.isOpenAllowed())
			throw new RemoteException(
					"User lacks open privilege for this project.");
		String projectLocation = pd.getPersistenceLocation();
		if (logger.isDebugEnabled())
			logger.debug("Project location: " + projectLocation);
		// assign library associated with the project if one exists
		String libName = pd.getLibraryName();
		// The project's library is assigned before locking and loading, so code submitted while
		// opening can use it. A blank name is ignored.
		if (libName != null && libName.trim().length() > 0)
			assignLibrary(remoteSession, libName.trim());
		// The lock is acquired before the bean is loaded and is kept on success, so
		// closeCurrentProject can release it later.
		lockProject(remoteSession, projectName);
		boolean success = false;
		try {
			// Load the project.
			remoteForecastingProjectRmi = BeanHelper.loadProjectBean(
					remoteSession, projectLocation);
			// Sets the location on the loaded bean so later bean operations resolve files under
			// the project directory.
			remoteForecastingProjectRmi.setPersistenceLocation(remoteSession,
					projectLocation);
			// Projects from version 3.1 open their project preferences first
			if (remoteForecastingProjectRmi.getVersion(remoteSession)
					.equalsIgnoreCase("3.1")) {
				// Only beans whose version is "3.1" open their preferences, and they do so before
				// the metadata state is loaded.
				remoteForecastingProjectRmi.openProjectPreferences(remoteSession);
			}
			// The metadata state is loaded before the stage checks that follow.
			remoteForecastingProjectRmi.loadMetadataState(remoteSession);
			// Ensure that project has been forecasted via stage.
			// The batch stage is used when the bean stage is not yet
			// forecasted; both are synchronized afterwards.
			// Projects from version 1.2 are moved to stage 8 once stage 6
			// is reached.
			int beanStage = remoteForecastingProjectRmi
					.getStage(remoteSession);
			// The layout's stage is read so it can stand in for a bean stage that is too low and
			// be compared for resynchronisation.
			int batchStage = ProjectLayout.getStage(remoteSession,
					projectLocation);
			// The bean stage is the default. The layout stage replaces it only when the bean is
			// below 5 and the layout is at 5 or more. Bean 3 with layout 6 gives stage 6, and bean
			// 7 with layout 2 keeps 7.
			int stage = beanStage;
			if (stage < 5
					&& batchStage >= 5) {
				stage = batchStage;
			}
			// If neither source reaches 5 the open is refused, and the finally block releases the
			// lock.
			if (stage < 5) {
				throw new IllegalStateException(
						"Can not open project because it was not yet forecasted. "
								+ "Wrong Stage: " + stage);
			}
			// Beans of version "1.2" at stage 6 or more are promoted to 8. Bean 3 with layout 6 on
			// a "1.2" project ends at stage 8.
			if (remoteForecastingProjectRmi.getVersion(remoteSession)
					.equalsIgnoreCase("1.2")
					&& stage >= 6) {
				stage = 8;
			}
			// Whichever source differs from the final stage is rewritten. Bean 3, layout 6, final
			// 8 updates both. Bean 7, layout 2 updates only the layout.
			if (stage != beanStage)
				remoteForecastingProjectRmi.setStage(remoteSession, stage);
			if (stage != batchStage)
				ProjectLayout.setStage(remoteSession, projectLocation, stage);
			// Startup code comes from the stored bean. It is submitted only when it is non-empty.
			String startupSASCode = remoteForecastingProjectRmi
					.getStartSASCode(remoteSession);
			if (startupSASCode != null && startupSASCode.length() > 0) {
				RemoteSessionToolkit.submitSASCode(remoteSession,
						startupSASCode);
			}
			//
			// Read library declaration statements from disk (sas file) and
			// submit them to the
			// SAS server. These declaration statements set librefs to the given
			// paths.
			//
			String librariesDeclaration = ProjectLayout
					.readLibraryDeclarations(remoteSession, projectLocation);
			if (logger.isDebugEnabled())
				logger.debug("Libraries declaration:\n"
						+ librariesDeclaration);
			// Submits the project's stored library declarations so the session's librefs match the
			// project before it is used.
			RemoteSessionToolkit.submitSASCode(remoteSession,
					librariesDeclaration);
			// Touches the project's metadata record and then records the project as current, which
			// closeCurrentProject reads to find the lock to release.
			MetadataUtility.touchProject(remoteSession, projectName);
			RemoteSessionToolkit.setCurrentProjectName(remoteSession,
					projectName);
			// Mark whether this project was created from an archive
			remoteForecastingProjectRmi
					.setArchive(remoteSession, isProjectFromArchive(remoteSession));
			// Set only after every step succeeded, so the finally block releases the lock for any
			// failure and keeps it otherwise.
			success = true;
		} catch (Exception e) {
			throw new RemoteException(e.getMessage(), e);
		} finally {
			if (!success)
				getLockManager().unlockProject(remoteSession, projectName);
		}
		return remoteForecastingProjectRmi;
	}
	
	/**
	 * Indicates if the project had been created from an archive.
	 * 
	 * @param remoteSession
	 * @return true if archived.
	 * @throws RemoteException
	 */
	private boolean isProjectFromArchive(RemoteSession remoteSession) throws RemoteException
	{
		// Checks only whether a table named FROMARCHIVE exists in libref _PROJECT; its contents
		// are not read. It queries the SASHELP.VTABLE dictionary view over the session's JDBC
		// connection, after openForecastingProject has submitted the library declarations.
		boolean createdFromArchive = false;
		// Get an indicator that this project was created from an archive
		String sql1 = "select libname, memname from SASHELP.VTABLE"
			+ " where libname = '_PROJECT' and memname = '"
				+ "FROMARCHIVE" + "'";
		Connection connection = null;
		Statement statement = null;
		ResultSet resultSet = null;
		try
		{
			// The connection is session-owned and left open. Only the statement is closed in the
			// finally block.
			connection = RemoteSessionToolkit.getMVAConnection(remoteSession);
			statement = connection.createStatement(
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			TimingUtility
					.startTiming(
							remoteSession.getID(),
							"JDBC query from mid-tier to verify if archive indicator dataset exists.",
							sql1);
			resultSet = statement.executeQuery(sql1);
			TimingUtility.endTiming(remoteSession.getID());
			RemoteSessionToolkit
					.addJDBCQueryToSASLog(
							remoteSession,
							"JDBC query from mid-tier to verify if archive indicator dataset exists.",
							sql1);
			// Any returned row means the marker table exists.
			if (resultSet.next()) {
				createdFromArchive = true;
			}
		} catch (Exception e) {
			throw new RemoteException(
					"Cannot retrieve archive status of project", e);
		} finally {
			if (statement != null) {
				try {
					statement.close();
				} catch (Exception ex) {
				}
			}
		}
		return createdFromArchive;
	}

	/**
	 * Indicates if a project with the input name exists.
	 * 
	 * @param remoteSession
	 * @param projectName
	 * @return true if the project can be located.
	 * @throws RemoteException
	 *             if an error occurs in getProjectDescription() call.
	 */
	private boolean isProjectExisting(RemoteSession remoteSession,
			String projectName) throws RemoteException {
		// Depends on getProjectDescription returning null for an unknown name. Like it, this
		// throws when no environment is set.
		return getProjectDescription(remoteSession, projectName) != null;
	}

	/**
	 * helper method
	 * 
	 * @param remoteSession
	 * @param projectName
	 * @throws RemoteException
	 * @throws PersistenceException
	 * @throws WorkspaceServerAccessException
	 * @throws GenericError
	 */
	private void removeProjectDirectory(RemoteSession remoteSession,
			String projectName) throws RemoteException, PersistenceException,
			WorkspaceServerAccessException, GenericError {
		// The directory comes from the project's metadata record, so this must run before the
		// project is unregistered.
		String projectLocation = null;
		// Retrieve location
		try {
			// The lookup uses flag true, and any ServiceException is rethrown as RemoteException.
			projectLocation = MetadataUtility.getProject(remoteSession,
					projectName, true).getAbsoluteContentPath();
		} catch (ServiceException ex) {
			throw new RemoteException(ex.getMessage(), ex);
		}
		IWorkspace iWorkspace = RemoteSessionToolkit
				.getCurrentIWorkspace(remoteSession);
		IFileService iFileService = iWorkspace.FileService();
		// Remove directory
		try {
			// A removal failure is logged, not thrown, so deleteProject still unregisters the
			// project even if files remain on disk.
			StreamUtility.removeDirectoryContents(iFileService,
					projectLocation, true);
		} catch (Exception e) {
			// Failure is only logged
			logger.warn("Can not delete project directory", e);
		}
	}

	/**
	 * helper method
	 * 
	 * @param remoteSession
	 * @param dataSpecName
	 * @throws RemoteException
	 * @throws PersistenceException
	 * @throws WorkspaceServerAccessException
	 * @throws GenericError
	 */
	private void removeDataSpecificationDirectory(RemoteSession remoteSession,
			String dataSpecName) throws RemoteException, PersistenceException,
			WorkspaceServerAccessException, GenericError {
		// A missing specification is logged, and its location stays null.
		String dataSpecLocation = null;
		// Retrieve location
		try {
			ForecastingDataSpecificationInterface dsSO = MetadataUtility
					.getDataSpecification(remoteSession, dataSpecName, true);
			// Only a found specification supplies an absolute content path.
			if (dsSO != null) {
				dataSpecLocation = dsSO.getAbsoluteContentPath();
			} else {
				logger.warn("Data specification not found: " + dataSpecName);
			}

		} catch (ServiceException ex) {
			throw new RemoteException(ex.getMessage(), ex);
		}
		IWorkspace iWorkspace = RemoteSessionToolkit
				.getCurrentIWorkspace(remoteSession);
		IFileService iFileService = iWorkspace.FileService();
		// Remove directory
		try {
			// A null location from a missing specification still reaches the removal call, and any
			// exception it raises is caught and logged like other removal failures.
			StreamUtility.removeDirectoryContents(iFileService,
					dataSpecLocation, true);
		} catch (Exception e) {
			// Failure is only logged
			logger.warn("Can not delete data specification directory", e);
		}
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#createProject(com.ralnoro.apps.session.RemoteSession,
	 *      java.lang.String, java.lang.String, java.lang.String)
	 */
	public RemoteForecastingProjectRmi createProject(
			RemoteSession remoteSession, String projectName,
			String sasStartCode, String version) throws RemoteException {
		// Requires an environment because the project directory is built under it.
		checkEnvironment(remoteSession);
		//
		// Lookup Project Smart Object
		//
		if (getProjectDescription(remoteSession, projectName) != null) {
			// A duplicate name carries message id 128 and code 310, like the other
			// duplicate-project paths in this class.
			ForecastingSessionException ex = new ForecastingSessionException(
					"Project with name: " + projectName + " already exists.",
					128,
					new String[] { projectName });
			ex.setCode(310);
			throw new RemoteException(ex.getMessage(), ex);
		}
		// The directory is the environment's default location for this project name.
		String projectDir = EnvironmentLayout.getDefaultProjectLocation(
				getCurrentEnvironment(remoteSession).getContentPath(),
				projectName);
		// The lock is kept on success, so the new project stays locked as the session's current
		// project until closeCurrentProject.
		lockProject(remoteSession, projectName);
		boolean success = false;
		try {
			// Create project skeleton.
			ProjectLayout.createSkeleton(RemoteSessionToolkit
					.getCurrentIWorkspace(remoteSession).FileService(),
					projectDir);
			//
			// Create and save the project bean
			//
			RemoteForecastingProjectRmiImpl temp = new RemoteForecastingProjectRmiImpl();
			// The new bean records the session user as both creator and owner. Its persistence
			// location is set before saving, so save writes under projectDir.
			temp.setVersion(version);
			temp.setSystemName(projectName);
			temp.setCreatedByUserID(remoteSession.getUserid());
			temp.setOwningUserID(remoteSession.getUserid());
			temp.setPersistenceLocation(remoteSession, projectDir);
			// don't set the startup code into this saved version of the code
			temp.save(remoteSession, "", "", "", "", "", "", "", "", "", "", "",
					"", "", "", "", "", "", "");
			// Startup code is submitted to the live session only. It is passed to save as an empty
			// string, so reopening the project does not replay it.
			if (sasStartCode != null && sasStartCode.length() > 0)
				RemoteSessionToolkit.submitSASCode(remoteSession, sasStartCode);
			RemoteSessionToolkit.setCurrentProjectName(remoteSession,
					projectName);
			// Marks success before returning so the finally block keeps the lock.
			success = true;
			return temp;
		} catch (Exception ex) {
			throw new RemoteException(ex.getMessage(), ex);
		} finally {
			if (!success)
				getLockManager().unlockProject(remoteSession, projectName);
		}
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#getSelectionCriteriaLibrary(com.ralnoro.apps.session.RemoteSession)
	 */
	public SelectionCriteriaLibrary getSelectionCriteriaLibrary(
			RemoteSession remoteSession) throws RemoteException {
		return null;
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#setSelectionCriteriaList(com.ralnoro.apps.session.RemoteSession,
	 *      com.ralnoro.analytics.forecasting.SelectionCriteriaLibrary)
	 */
	public void setSelectionCriteriaList(RemoteSession remoteSession,
			SelectionCriteriaLibrary selectionCriteriaLibrary)
			throws RemoteException {
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#getModelsRepository(com.ralnoro.apps.session.RemoteSession)
	 */
	public ModelsRepository getModelsRepository(RemoteSession remoteSession)
			throws RemoteException {
		return null;
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#setModelsRepository(com.ralnoro.apps.session.RemoteSession,
	 *      com.ralnoro.analytics.forecasting.modelspecs.ModelsRepository)
	 */
	public void setModelsRepository(RemoteSession remoteSession,
			ModelsRepository repository) throws RemoteException {
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#deleteProject(com.ralnoro.apps.session.RemoteSession,
	 *      java.lang.String, boolean, boolean)
	 */
	public void deleteProject(RemoteSession remoteSession, String projectName,
			boolean deleteDataSpec, boolean deleteArchives)
			throws RemoteException {
		// Requires a visible project and delete permission, meaning owner or administrator, before
		// anything is removed.
		ProjectDescription pd = getProjectDescription(remoteSession,
				projectName);
		if (pd == null)
			throw new RemoteException("Unable to access project description.");
		// The description's delete flag was computed by extendProjectDescription.
		if (!pd.isDeleteAllowed())
			throw new RemoteException(
					"User lacks delete privilege for this project.");
		// One lock covers the directory, metadata, data specification and archive removal.
		lockProject(remoteSession, projectName);
		try {
			// Delete project directory
			removeProjectDirectory(remoteSession, projectName);
			// Delete Metadata
			MetadataUtility.unregisterProject(remoteSession, projectName);
			// The data specification is removed only when requested and when the project names
			// one.
			if (deleteDataSpec && pd.getDataSpecificationName() != null)
				deleteDataSpecification(remoteSession, pd
						.getDataSpecificationName());
			// now delete archives
			if (deleteArchives) {
				try {
					// Archive removal failures are ignored, so the project still counts as deleted
					// even if archives remain.
					ArchiveUtility.deleteArchives(remoteSession, projectName);
				} catch (Exception ex) {
					// do nothing
				}
			}
		} catch (Exception e) {
			logger.error("Exception caught", e);
			throw new RemoteException("Project can not be removed.", e);
		} finally {
			getLockManager().unlockProject(remoteSession, projectName);
		}
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#deleteDataSpecification(com.ralnoro.apps.session.RemoteSession,
	 *      java.lang.String)
	 */
	public void deleteDataSpecification(RemoteSession remoteSession,
			String dataSpecName) throws RemoteException {
		// Removes the directory first, because its location is read from the metadata record that
		// is unregistered next.
		try {
			// Delete directory, then metadata
			removeDataSpecificationDirectory(remoteSession, dataSpecName);
			// Runs even when the directory removal only logged a failure.
			MetadataUtility.unregisterDataSpecification(remoteSession,
					dataSpecName);
		} catch (Exception e) {
			logger.error("Exception caught", e);
			throw new RemoteException("Data Specification can not be removed.",
					e);
		}
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#getDataSpecificationNames(com.ralnoro.apps.session.RemoteSession)
	 */
	public String[] getDataSpecificationNames(RemoteSession remoteSession)
			throws RemoteException {
		try {
			// Lists the data specifications visible through metadata lookup flag true and returns
			// their names via MetadataHelper.
			return MetadataHelper.getNames(MetadataUtility
					.getDataSpecifications(remoteSession, true));
		} catch (ServiceException e) {
			logger.error("Exception caught", e);
			throw new RemoteException(
					"List of data specifications can not be retrieved.", e);
		}
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#openDataSpecification(com.ralnoro.apps.session.RemoteSession,
	 *      java.lang.String)
	 */
	public DataSpecification openDataSpecification(
			RemoteSession remoteSession, String dataSpecName)
			throws RemoteException {
		DataSpecificationRmi dataSpecificationRmi = null;
		String dataSpecLocation = null;
		RemoteDataSpecificationRmiImpl remoteDataSpecificationRmiImpl = null;
		// Retrieve location
		try {
			// Timing starts before the location lookup and ends only after the specification has
			// been fully opened.
			TimingUtility.startTiming(remoteSession.getID(),
					"RemoteForecastingSessionRmiImpl.openDataSpecification",
					null);
			// Resolves the specification's directory from its metadata record.
			dataSpecLocation = MetadataUtility.getDataSpecification(
					remoteSession, dataSpecName, true).getAbsoluteContentPath();
			remoteDataSpecificationRmiImpl = null;
		} catch (ServiceException ex) {
			throw new RemoteException(ex.getMessage(), ex);
		} catch (TimingUtilityException e) {
			throw new RemoteException(e.getMessage(), e);
		}

		try {
			// Loads the stored bean from that directory, then loads its metadata state before
			// anything reads library or stage information.
			remoteDataSpecificationRmiImpl = BeanHelper
					.loadDataSpecificationBean(remoteSession, dataSpecLocation);
			remoteDataSpecificationRmiImpl.loadMetadataState(remoteSession);

			// The data library is assigned before validation, so validate can reach the source
			// table. A blank name skips the assignment.
			String libName = remoteDataSpecificationRmiImpl.getLibraryName();
			// Assign the library if it is not preassigned

			if (libName != null && libName.trim().length() > 0)
				assignLibrary(remoteSession, libName.trim());

			//
			// Validate metadata
			//
			remoteDataSpecificationRmiImpl.validate(remoteSession);
			// Authorization is checked after validation and before the location is set and
			// declarations are submitted.
			remoteDataSpecificationRmiImpl.checkUserAuthorization(remoteSession);
			remoteDataSpecificationRmiImpl
					.setPersistenceLocation(remoteSession, dataSpecLocation);

			// Send libname declaration
			String librariesDeclaration = remoteDataSpecificationRmiImpl
					.getLibrariesDeclarationStatement(remoteSession);
			if (logger.isDebugEnabled()) {
				logger.debug("Libraries declaration:\n" + librariesDeclaration);
			}
			// The stored declarations are submitted so the session's librefs match the
			// specification.
			RemoteSessionToolkit.submitSASCode(remoteSession,
					librariesDeclaration);
			// Restore stage persisted in dataset
			int stageInDataset = remoteDataSpecificationRmiImpl
					.getStagePersistedInDataset(remoteSession);
			// A negative stage from the dataset means no stage was persisted, and 102 is used
			// instead. For example -1 gives 102 and 4 gives 4.
			if (stageInDataset >= 0) {
				remoteDataSpecificationRmiImpl.setStage(stageInDataset);
			} else {
				// no stage persisted in the dataset
				remoteDataSpecificationRmiImpl
						.setStage(102);
			}
			// date at which the data specification was last built
			double buildDate = remoteDataSpecificationRmiImpl
					.getBuildDatePersistedInDataset(remoteSession);
			// A negative build date means none was persisted, and the bean keeps its own value.
			if (buildDate >= 0.0) {
				remoteDataSpecificationRmiImpl.setBuildDate(buildDate);
			}

			// date at which the original SAS dataset was recorded in the data
			// spec
			double recordedSourceModificationDate = remoteDataSpecificationRmiImpl
					.getRecordedSourceModificationDate(remoteSession);
			// if that exists use it; otherwise use the date recorded in the
			// data specification
			if (recordedSourceModificationDate >= 0.0) {
				// A non-negative recorded date from the dataset wins. Otherwise the date stored in
				// the specification bean is copied over.
				remoteDataSpecificationRmiImpl
						.setRecordedSourceModificationDate(recordedSourceModificationDate);
			} else {
				remoteDataSpecificationRmiImpl
						.setRecordedSourceModificationDate(remoteDataSpecificationRmiImpl
								.getLastModificationDateOfOriginalDataSetAsRecordedInDataSpec());
			}

			// Wraps the opened bean for the client, together with the session it belongs to.
			dataSpecificationRmi = new DataSpecificationRmi(remoteSession,
					remoteDataSpecificationRmiImpl);
		} catch (Exception e) {
			throw new RemoteException("Can not open data specification.", e);
		}
		try {
			TimingUtility.endTiming(remoteSession.getID());
		} catch (TimingUtilityException e) {
			throw new RemoteException(e.getMessage(), e);
		}
		return dataSpecificationRmi;
	}

	/**
	 * Creates and initializes any expensive shared resources.
	 * 
	 * @throws PersistenceException
	 * @throws RemoteException
	 */
	@SuppressWarnings("unchecked")
	protected void init() throws PersistenceException, RemoteException {
	}

	/**
	 * Helper function. Converts current libname set to equivalent set with all
	 * uppercase names.
	 * 
	 * @param remoteSession
	 * @param requireWrite only include writable libraries
	 * @return TreeSet of library names
	 */
	private Set<String> getCurrentLibrarySet(RemoteSession remoteSession,
			boolean requireWrite) throws RemoteException {
		// The TreeSet sorts the names and, after uppercasing, merges variants that differ only in
		// case.
		Set<String> libs = new TreeSet<String>();
		for (String libname : MVAUtility.getCurrentLibnames(remoteSession,
				requireWrite))
			libs.add(libname.toUpperCase());
		// SASHELP is dropped only for the write-access listing.
		if (requireWrite) {
			// Write access to sashelp is not allowed
			libs.remove("SASHELP");
		}
		return libs;
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#getSASLibraryNames(com.ralnoro.apps.session.RemoteSession)
	 */
	public String[] getSASLibraryNames(RemoteSession remoteSession)
			throws RemoteException {
		// Starts from the session's current librefs and adds readable metadata libraries that are
		// not preassigned.
		try {
			Set<String> libraryNames = getCurrentLibrarySet(remoteSession,
					false);
			// Add metadata readable datalib entries
			LibraryDescription[] metalib = MetadataUtility
					.getMetadataLibraryDescriptions(remoteSession);
			// Preassigned metadata libraries are skipped because they appear among the current
			// librefs when assigned.
			for (int i = 0; i < metalib.length; i++) {
				String libname = metalib[i].getName().toUpperCase();
				// Metadata library "sales" that is not preassigned and is readable is added as
				// "SALES". Duplicates are already prevented by the set.
				if (!metalib[i].isPreassigned() && metalib[i].isReadable()
						&& !libraryNames.contains(libname))
					libraryNames.add(libname);
			}
			return libraryNames.toArray(new String[0]);
		} catch (Exception e) {
			throw new RemoteException("Cannot retrieve SAS Library Names.", e);
		}
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#getWriteableSASLibraryNames(com.ralnoro.apps.session.RemoteSession)
	 */
	public String[] getWriteableSASLibraryNames(RemoteSession remoteSession)
			throws RemoteException {
		// Starts from the session's writable librefs and then filters them against metadata
		// permissions.
		try {
			Set<String> libraryNames = getCurrentLibrarySet(remoteSession, true);
			// Filter against metadata allowable datalib entries
			LibraryDescription[] metalib = MetadataUtility
					.getMetadataLibraryDescriptions(remoteSession);
			for (int i = 0; i < metalib.length; i++) {
				String libname = metalib[i].getName().toUpperCase();
				// A preassigned library that metadata marks read-only is removed even if the
				// session reports write access. A writable library that is not preassigned is
				// added.
				if (metalib[i].isPreassigned()) {
					if (!metalib[i].isWritable())
						libraryNames.remove(libname);
				} else if (metalib[i].isWritable())
					libraryNames.add(libname);
			}
			return libraryNames.toArray(new String[0]);
		} catch (Exception e) {
			throw new RemoteException("Cannot retrieve SAS Library Names.", e);
		}

	}

	/**
	 * Submits the assignment code for a metadata library that is not
	 * preassigned.
	 * 
	 * @param remoteSession
	 * @param name
	 * @throws RemoteException
	 */
	public static void assignLibrary(RemoteSession remoteSession, String name)
			throws RemoteException {
		// Library names are resolved through metadata. Unknown names and preassigned ones submit
		// nothing, so callers can call this before any query without checking first.
		try {
			LibraryDescription desc = MetadataUtility
					.getMetadataLibraryDescription(remoteSession, name);
			// Only libraries that need an explicit assignment have their generated statement
			// submitted.
			if (desc != null && !desc.isPreassigned())
				RemoteSessionToolkit.submitSASCode(remoteSession, desc
						.generateAssignmentStatement());
		} catch (ServiceException ex) {
			throw new RemoteException(ex.getMessage(), ex);
		}
	}

	/**
	 * Doubles single quotes so the value can be placed in a quoted SQL
	 * literal.
	 * 
	 * @param value
	 * @return escaped value
	 */
	private static String escapeSqlLiteral(String value) {
		// Doubling quotes keeps a value inside a single-quoted SQL literal: "A'B" becomes "A''B".
		// Null passes through.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#getSASMemberNames(com.ralnoro.apps.session.RemoteSession,
	 *      java.lang.String)
	 */
	public String[] getSASMemberNames(RemoteSession remoteSession,
			String sasLibraryName) throws RemoteException {
		// Trims and assigns the library first so the dictionary view below can list its members.
		ArrayList libraryNames = new ArrayList();
		Connection connection = null;
		Statement statement = null;
		ResultSet resultSet = null;
		// assign library
		sasLibraryName = sasLibraryName.trim();
		// Assigning a library that is not preassigned makes its members visible in the dictionary
		// view.
		assignLibrary(remoteSession, sasLibraryName);
		try {
			connection = RemoteSessionToolkit.getMVAConnection(remoteSession);
			statement = connection.createStatement(
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			// The library name is uppercased and escaped. "not like '*_%' escape '*'" treats "_"
			// literally, so members whose names start with an underscore, such as "_TEMP", are
			// left out while "A_B" is kept.
			String query = "select memname from SASHELP.VSTABVW "
					+ "where libname = '" + escapeSqlLiteral(sasLibraryName.toUpperCase()) + "' "
					+ "and (memtype ='VIEW' or memtype ='DATA') "
					+ "and memname not like '*_%' escape '*';";
			TimingUtility.startTiming(remoteSession.getID(),
					"JDBC query from mid-tier to retrieve sas member names.",
					query);
			resultSet = statement.executeQuery(query);
			TimingUtility.endTiming(remoteSession.getID());
			RemoteSessionToolkit.addJDBCQueryToSASLog(remoteSession,
					"JDBC query from mid-tier to retrieve sas member names.",
					query);
			// One AuthorizationCache is shared by every permission check in this call.
			MetadataUtility.AuthorizationCache cache = new MetadataUtility.AuthorizationCache(
					remoteSession);
			while (resultSet.next()) {
				String value = resultSet.getString(1).trim();
				// Only members the user may Read are returned. The permission check uses the
				// library name as trimmed, not uppercased.
				boolean authorized = MetadataUtility.hasDataSetPermission(
						remoteSession,
						"Read",
						sasLibraryName, value, cache);
				if (authorized) {
					libraryNames.add(value);
				}
			}
			resultSet.close();
		} catch (Exception e) {
			throw new RemoteException("Can not retrieve SAS member names", e);
		} finally {
			if (statement != null) {
				try {
					statement.close();
				} catch (Exception ex) {

				}
			}
		}
		// The returned names are trimmed and follow the query's row order.
		return (String[]) libraryNames.toArray(new String[0]);
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#getEventRepositoryNames(com.ralnoro.apps.session.RemoteSession,
	 *      java.lang.String)
	 */
	public String[] getEventRepositoryNames(RemoteSession remoteSession,
			String sasLibraryName) throws RemoteException {
		// Lists members that have a column named _DATEINTRVL_ in any letter case. Those members
		// are returned as event repositories.
		ArrayList libraryNames = new ArrayList();
		Connection connection = null;
		Statement statement = null;
		ResultSet resultSet = null;
		// assign library
		sasLibraryName = sasLibraryName.trim();
		assignLibrary(remoteSession, sasLibraryName);
		try {
			connection = RemoteSessionToolkit.getMVAConnection(remoteSession);
			statement = connection.createStatement(
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			// Each table has at most one such column, so each qualifying member yields one row.
			String query = "select memname from SASHELP.VCOLUMN "
					+ "where libname = '" + escapeSqlLiteral(sasLibraryName.toUpperCase()) + "' and "
					+ "upper(name)='_DATEINTRVL_';";
			TimingUtility
					.startTiming(
							remoteSession.getID(),
							"JDBC query from mid-tier to retrieve event repository names.",
							query);
			resultSet = statement.executeQuery(query);
			TimingUtility.endTiming(remoteSession.getID());
			RemoteSessionToolkit
					.addJDBCQueryToSASLog(
							remoteSession,
							"JDBC query from mid-tier to retrieve event repository names.",
							query);
			MetadataUtility.AuthorizationCache cache = new MetadataUtility.AuthorizationCache(
					remoteSession);
			while (resultSet.next()) {
				String value = resultSet.getString(1).trim();
				// Requires Write permission instead of Read, so only repositories the user may
				// update are listed.
				boolean authorized = MetadataUtility
						.hasDataSetPermission(
								remoteSession,
								"Write",
								sasLibraryName, value, cache);
				if (authorized) {
					libraryNames.add(value);
				}
			}
			resultSet.close();
		} catch (Exception e) {
			throw new RemoteException(
					"Cannot retrieve event repository names", e);
		} finally {
			if (statement != null) {
				try {
					statement.close();
				} catch (Exception ex) {
				}
			}
		}
		return (String[]) libraryNames.toArray(new String[0]);
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#getSasDataSetShortDescriptors(com.ralnoro.apps.session.RemoteSession,
	 *      java.lang.String)
	 */
	public SasDataSetShortDescriptor[] getSasDataSetShortDescriptors(
			RemoteSession remoteSession, String sasLibraryName)
			throws RemoteException {
		// Trims and assigns the library before data set details are produced for it.
		ArrayList descriptors = new ArrayList();
		Connection connection = null;
		Statement statement = null;
		ResultSet resultSet = null;
		// assign library
		sasLibraryName = sasLibraryName.trim();
		assignLibrary(remoteSession, sasLibraryName);
		try {
			// The listing destination is closed around proc datasets so only the ODS output table
			// is produced. The output table is work.members, with style taken from macro variable
			// ODSSTYLE.
			StringBuffer sasCode = new StringBuffer();
			sasCode.append("ods listing close;\n");
			sasCode
					.append("ods output Members=work.members  style=&ODSSTYLE;\n");
			// memtype=data restricts the details to data sets, and the query below filters on
			// MemType='DATA' as well.
			sasCode.append("proc datasets library=").append(sasLibraryName)
					.append(" memtype=data details;\n");
			sasCode.append("run;\n");
			sasCode.append("quit;\n");
			sasCode.append("ods output close;\n");
			sasCode.append("ods listing;\n");
			RemoteSessionToolkit.submitSASCode(remoteSession, sasCode
					.toString());
			connection = RemoteSessionToolkit.getMVAConnection(remoteSession);
			statement = connection.createStatement(
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			// Reads name, obs, vars, label, fileSize and lastModified, which are used by position
			// 1 to 6 below.
			String query = "select name, obs, vars, label, fileSize, lastModified from work.Members where MemType='DATA';";
			TimingUtility.startTiming(remoteSession.getID(),
					"JDBC query from mid-tier to retrieve data metadata.",
					query);
			resultSet = statement.executeQuery(query);
			TimingUtility.endTiming(remoteSession.getID());
			RemoteSessionToolkit.addJDBCQueryToSASLog(remoteSession,
					"JDBC query from mid-tier to retrieve data metadata.",
					query);
			MetadataUtility.AuthorizationCache cache = new MetadataUtility.AuthorizationCache(
					remoteSession);
			while (resultSet.next()) {
				String name = resultSet.getString(1).trim();
				SasDataSetShortDescriptor descriptor = new SasDataSetShortDescriptor();
				// A descriptor is built for every row, but only those that pass the Read check are
				// added to the result.
				boolean authorized = MetadataUtility.hasDataSetPermission(
						remoteSession,
						"Read",
						sasLibraryName, name, cache);
				descriptor.setName(name);
				// Unauthorized data sets are omitted from the result entirely, not returned with
				// blank details.
				if (authorized) {
					String obs = resultSet.getString(2).trim();
					String vars = resultSet.getString(3).trim();
					String label = resultSet.getString(4).trim();
					String fileSize = resultSet.getString(5).trim();
					String lastModified = resultSet.getString(6).trim();
					descriptor.setObs(obs);
					descriptor.setVar(vars);
					descriptor.setLabel(label);
					descriptor.setFileSize(fileSize);
					descriptor.setLastModified(lastModified);
					descriptors.add(descriptor);
				}
			}
			resultSet.close();
		} catch (Exception e) {
			throw new RemoteException(
					"Can not retrieve short descriptors for SAS Datasets", e);
		} finally {
			if (statement != null) {
				try {
					statement.close();
				} catch (Exception ex) {
				}
			}
		}
		return (SasDataSetShortDescriptor[]) descriptors
				.toArray(new SasDataSetShortDescriptor[0]);
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#getSASCatalogNames(com.ralnoro.apps.session.RemoteSession,
	 *      java.lang.String)
	 */
	public String[] getSASCatalogNames(RemoteSession remoteSession,
			String sasLibraryName) throws RemoteException {
		// Trims and assigns the library before listing its catalogs.
		ArrayList catalogNames = new ArrayList();
		Connection connection = null;
		Statement statement = null;
		ResultSet resultSet = null;
		// assign library
		sasLibraryName = sasLibraryName.trim();
		assignLibrary(remoteSession, sasLibraryName);
		try {
			connection = RemoteSessionToolkit.getMVAConnection(remoteSession);
			statement = connection.createStatement(
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			// unique() removes duplicates, and underscore-prefixed catalogs are excluded the same
			// way as in getSASMemberNames.
			String query = "select unique(memname) from SASHELP.VMEMBER "
					+ "where libname = '" + escapeSqlLiteral(sasLibraryName.toUpperCase()) + "' and "
					+ "memtype ='CATALOG' and memname not like '*_%' escape '*' ;";
			TimingUtility
					.startTiming(
							remoteSession.getID(),
							"JDBC query from mid-tier to retrieve sas catalog names.",
							query);
			resultSet = statement.executeQuery(query);
			TimingUtility.endTiming(remoteSession.getID());
			RemoteSessionToolkit
					.addJDBCQueryToSASLog(
							remoteSession,
							"JDBC query from mid-tier to retrieve sas catalog names.",
							query);
			// Catalog names are returned without any per-member authorization check.
			while (resultSet.next()) {
				String value = resultSet.getString(1).trim();
				catalogNames.add(value);
			}
			resultSet.close();
		} catch (Exception e) {
			throw new RemoteException("Can not retrieve SAS Catalog names", e);
		} finally {
			if (statement != null) {
				try {
					statement.close();
				} catch (Exception ex) {
				}
			}
		}
		return (String[]) catalogNames.toArray(new String[0]);
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#getTableMetaData(com.ralnoro.apps.session.RemoteSession,
	 *      java.lang.String)
	 */
	public TableMetaData[] getTableMetaData(RemoteSession remoteSession,
			String sasLibraryName) throws RemoteException {
		// Returns metadata for each table in the library that the user may Read.
		ArrayList tableMetaDatas = new ArrayList();
		Connection connection = null;
		Statement statement = null;
		ResultSet resultSet = null;
		// assign library
		sasLibraryName = sasLibraryName.trim();
		assignLibrary(remoteSession, sasLibraryName);
		try {
			connection = RemoteSessionToolkit.getMVAConnection(remoteSession);
			statement = connection.createStatement(
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			// Columns are read by position 1 to 31 below, so the select list order must match the
			// setter sequence. MEMLABEL is trimmed in the query.
			StringBuffer query = new StringBuffer(
					"select LIBNAME,MEMNAME,MEMTYPE,DBMS_MEMTYPE,TRIM(MEMLABEL),TYPEMEM,CRDATE,MODATE,NOBS,OBSLEN,NVAR,PROTECT,COMPRESS,ENCRYPT,NPAGE,FILESIZE,"
							+ "PCOMPRESS,REUSE,BUFSIZE,DELOBS,NLOBS,MAXVAR,MAXLABEL,MAXGEN,GEN,ATTR,INDXTYPE,DATAREP,SORTNAME,SORTTYPE,"
							+ "SORTCHAR from SASHELP.VTABLE where libname = '");
			// The library name is escaped but used as trimmed, without uppercasing.
			query.append(escapeSqlLiteral(sasLibraryName));
			query.append("';");
			TimingUtility.startTiming(
					remoteSession.getID(),
					"JDBC query from mid-tier to retrieve table metadata.",
					query.toString());
			resultSet = statement.executeQuery(query.toString());
			TimingUtility.endTiming(remoteSession.getID());
			RemoteSessionToolkit.addJDBCQueryToSASLog(remoteSession,
					"JDBC query from mid-tier to retrieve table metadata.",
					query.toString());
			// One authorization cache serves every table in this library.
			MetadataUtility.AuthorizationCache cache = new MetadataUtility.AuthorizationCache(
					remoteSession);
			while (resultSet.next()) {
				TableMetaData tableMetaData = new TableMetaData();
				tableMetaData.setLibname(resultSet.getString(1).trim());
				tableMetaData.setMemname(resultSet.getString(2).trim());
				// Only libname and memname are read before the Read check. Unauthorized rows are
				// skipped before any other column is read.
				boolean authorized = MetadataUtility.hasDataSetPermission(
						remoteSession,
						"Read",
						tableMetaData.getLibname(), tableMetaData.getMemname(),
						cache);
				// Numeric columns are tested with getString first because getDouble returns 0 for
				// SQL NULL. A missing NOBS becomes NaN rather than 0.
				if (authorized) {
					tableMetaData.setMemtype(resultSet.getString(3).trim());
					tableMetaData.setDbms_memtype(resultSet.getString(4).trim());
					tableMetaData.setMemlabel(resultSet.getString(5).trim());
					tableMetaData.setTypemem(resultSet.getString(6).trim());
					// The same null-to-NaN pattern repeats for every numeric column, while
					// character columns are trimmed.
					if (resultSet.getString(7) == null)
						tableMetaData.setCrdate(Double.NaN);
					else
						tableMetaData.setCrdate(resultSet.getDouble(7));
					if (resultSet.getString(8) == null)
						tableMetaData.setModate(Double.NaN);
					else
						tableMetaData.setModate(resultSet.getDouble(8));
					if (resultSet.getString(9) == null)
						tableMetaData.setNobs(Double.NaN);
					else
						tableMetaData.setNobs(resultSet.getDouble(9));
					if (resultSet.getString(10) == null)
						tableMetaData.setObslen(Double.NaN);
					else
						tableMetaData.setObslen(resultSet.getDouble(10));
					if (resultSet.getString(11) == null)
						tableMetaData.setNvar(Double.NaN);
					else
						tableMetaData.setNvar(resultSet.getDouble(11));
					tableMetaData.setProtect(resultSet.getString(12).trim());
					tableMetaData.setCompress(resultSet.getString(13).trim());
					tableMetaData.setEncrypt(resultSet.getString(14).trim());
					if (resultSet.getString(15) == null)
						tableMetaData.setNpage(Double.NaN);
					else
						tableMetaData.setNpage(resultSet.getDouble(15));
					if (resultSet.getString(16) == null)
						tableMetaData.setFilesize(Double.NaN);
					else
						tableMetaData.setFilesize(resultSet.getDouble(16));
					if (resultSet.getString(17) == null)
						tableMetaData.setPcompress(Double.NaN);
					else
						tableMetaData.setPcompress(resultSet.getDouble(17));
					tableMetaData.setReuse(resultSet.getString(18).trim());
					if (resultSet.getString(19) == null)
						tableMetaData.setBufsize(Double.NaN);
					else
						tableMetaData.setBufsize(resultSet.getDouble(19));
					if (resultSet.getString(20) == null)
						tableMetaData.setDelobs(Double.NaN);
					else
						tableMetaData.setDelobs(resultSet.getDouble(20));
					if (resultSet.getString(21) == null)
						tableMetaData.setNlobs(Double.NaN);
					else
						tableMetaData.setNlobs(resultSet.getDouble(21));
					if (resultSet.getString(22) == null)
						tableMetaData.setMaxvar(Double.NaN);
					else
						tableMetaData.setMaxvar(resultSet.getDouble(22));
					if (resultSet.getString(23) == null)
						tableMetaData.setMaxlabel(Double.NaN);
					else
						tableMetaData.setMaxlabel(resultSet.getDouble(23));
					if (resultSet.getString(24) == null)
						tableMetaData.setMaxgen(Double.NaN);
					else
						tableMetaData.setMaxgen(resultSet.getDouble(24));
					if (resultSet.getString(25) == null)
						tableMetaData.setGen(Double.NaN);
					else
						tableMetaData.setGen(resultSet.getDouble(25));
					tableMetaData.setAttr(resultSet.getString(26).trim());
					tableMetaData.setIndxtype(resultSet.getString(27).trim());
					tableMetaData.setDatarep(resultSet.getString(28).trim());
					tableMetaData.setSortname(resultSet.getString(29).trim());
					tableMetaData.setSorttype(resultSet.getString(30).trim());
					tableMetaData.setSortchar(resultSet.getString(31).trim());
					tableMetaDatas.add(tableMetaData);
				}
			}
			resultSet.close();
		} catch (Exception e) {
			throw new RemoteException(
					"Cannot retrieve table metadata for libname "
							+ sasLibraryName, e);
		} finally {
			if (statement != null) {
				try {
					statement.close();
				} catch (Exception ex) {
				}
			}
		}
		return (TableMetaData[]) tableMetaDatas
				.toArray(new TableMetaData[0]);
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#getTableMetaData(com.ralnoro.apps.session.RemoteSession,
	 *      java.lang.String, java.lang.String)
	 */
	public TableMetaData getTableMetaData(RemoteSession remoteSession,
			String sasLibraryName, String sasMemberName) throws RemoteException {
		// Fetches one table's metadata after an explicit Read check, failing when access is denied
		// or when no dictionary row exists.
		TableMetaData tableMetaData = null;
		Connection connection = null;
		Statement statement = null;
		ResultSet resultSet = null;
		boolean authorized = false;
		// assign library
		sasLibraryName = sasLibraryName.trim();
		sasMemberName = sasMemberName.trim();
		assignLibrary(remoteSession, sasLibraryName);
		// Metadata authorization for sasLibraryName and sasMemberName
		try {
			// Checked before any query, with no cache because only one data set is involved.
			authorized = MetadataUtility.hasDataSetPermission(remoteSession,
					"Read", sasLibraryName,
					sasMemberName, null);
		} catch (ServiceException e) {
			throw new RemoteException("Can not verify authorization.", e);
		}
		// Denied access raises a ForecastingAuthorizationException naming library.member, wrapped
		// in a RemoteException.
		if (!authorized) {
			Throwable root = new ForecastingAuthorizationException(
					sasLibraryName + "." + sasMemberName, 0, null);
			throw new RemoteException(root.getMessage(), root);
		}
		// Metadata authorized
		try {
			connection = RemoteSessionToolkit.getMVAConnection(remoteSession);
			statement = connection.createStatement(
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			// The same columns and positions as the library-wide variant, except that MEMLABEL is
			// not trimmed in SQL but trimmed in Java below.
			StringBuffer query = new StringBuffer(
					"select LIBNAME,MEMNAME,MEMTYPE,DBMS_MEMTYPE,MEMLABEL,TYPEMEM,CRDATE,MODATE,NOBS,OBSLEN,NVAR,PROTECT,COMPRESS,ENCRYPT,NPAGE,FILESIZE,"
							+ "PCOMPRESS,REUSE,BUFSIZE,DELOBS,NLOBS,MAXVAR,MAXLABEL,MAXGEN,GEN,ATTR,INDXTYPE,DATAREP,SORTNAME,SORTTYPE,"
							+ "SORTCHAR from SASHELP.VTABLE where libname = '");
			query.append(escapeSqlLiteral(sasLibraryName.trim()));
			query.append("' and memname = '");
			query.append(escapeSqlLiteral(sasMemberName.trim()));
			query.append("';");
			TimingUtility.startTiming(
					remoteSession.getID(),
					"JDBC query from mid-tier to retrieve table metadata.",
					query.toString());
			resultSet = statement.executeQuery(query.toString());
			TimingUtility.endTiming(remoteSession.getID());
			RemoteSessionToolkit.addJDBCQueryToSASLog(remoteSession,
					"JDBC query from mid-tier to retrieve table metadata.",
					query.toString());
			// The object is created on the first row. If more rows come back, each overwrites the
			// same fields and the last row wins.
			while (resultSet.next()) {
				if (tableMetaData == null) {
					tableMetaData = new TableMetaData();
				}
				tableMetaData.setLibname(resultSet.getString(1).trim());
				tableMetaData.setMemname(resultSet.getString(2).trim());
				tableMetaData.setMemtype(resultSet.getString(3).trim());
				tableMetaData.setDbms_memtype(resultSet.getString(4).trim());
				tableMetaData.setMemlabel(resultSet.getString(5).trim());
				tableMetaData.setTypemem(resultSet.getString(6).trim());
				if (resultSet.getString(7) == null)
					tableMetaData.setCrdate(Double.NaN);
				else
					tableMetaData.setCrdate(resultSet.getDouble(7));
				if (resultSet.getString(8) == null)
					tableMetaData.setModate(Double.NaN);
				else
					tableMetaData.setModate(resultSet.getDouble(8));
				if (resultSet.getString(9) == null)
					tableMetaData.setNobs(Double.NaN);
				else
					tableMetaData.setNobs(resultSet.getDouble(9));
				if (resultSet.getString(10) == null)
					tableMetaData.setObslen(Double.NaN);
				else
					tableMetaData.setObslen(resultSet.getDouble(10));
				if (resultSet.getString(11) == null)
					tableMetaData.setNvar(Double.NaN);
				else
					tableMetaData.setNvar(resultSet.getDouble(11));
				tableMetaData.setProtect(resultSet.getString(12).trim());
				tableMetaData.setCompress(resultSet.getString(13).trim());
				tableMetaData.setEncrypt(resultSet.getString(14).trim());
				if (resultSet.getString(15) == null)
					tableMetaData.setNpage(Double.NaN);
				else
					tableMetaData.setNpage(resultSet.getDouble(15));
				if (resultSet.getString(16) == null)
					tableMetaData.setFilesize(Double.NaN);
				else
					tableMetaData.setFilesize(resultSet.getDouble(16));
				if (resultSet.getString(17) == null)
					tableMetaData.setPcompress(Double.NaN);
				else
					tableMetaData.setPcompress(resultSet.getDouble(17));
				tableMetaData.setReuse(resultSet.getString(18).trim());
				if (resultSet.getString(19) == null)
					tableMetaData.setBufsize(Double.NaN);
				else
					tableMetaData.setBufsize(resultSet.getDouble(19));
				if (resultSet.getString(20) == null)
					tableMetaData.setDelobs(Double.NaN);
				else
					tableMetaData.setDelobs(resultSet.getDouble(20));
				if (resultSet.getString(21) == null)
					tableMetaData.setNlobs(Double.NaN);
				else
					tableMetaData.setNlobs(resultSet.getDouble(21));
				if (resultSet.getString(22) == null)
					tableMetaData.setMaxvar(Double.NaN);
				else
					tableMetaData.setMaxvar(resultSet.getDouble(22));
				if (resultSet.getString(23) == null)
					tableMetaData.setMaxlabel(Double.NaN);
				else
					tableMetaData.setMaxlabel(resultSet.getDouble(23));
				if (resultSet.getString(24) == null)
					tableMetaData.setMaxgen(Double.NaN);
				else
					tableMetaData.setMaxgen(resultSet.getDouble(24));
				if (resultSet.getString(25) == null)
					tableMetaData.setGen(Double.NaN);
				else
					tableMetaData.setGen(resultSet.getDouble(25));
				tableMetaData.setAttr(resultSet.getString(26).trim());
				tableMetaData.setIndxtype(resultSet.getString(27).trim());
				tableMetaData.setDatarep(resultSet.getString(28).trim());
				tableMetaData.setSortname(resultSet.getString(29).trim());
				tableMetaData.setSorttype(resultSet.getString(30).trim());
				tableMetaData.setSortchar(resultSet.getString(31).trim());
			}
			resultSet.close();
		} catch (Exception e) {
			throw new RemoteException("Cannot retrieve metadata for table "
					+ sasLibraryName + "." + sasMemberName, e);
		} finally {
			if (statement != null) {
				try {
					statement.close();
				} catch (Exception ex) {
				}
			}
		}
		// No matching row means the table is not visible in SASHELP.VTABLE. This is reported with
		// message id 129 and the table name attached.
		if (tableMetaData == null) {
			ForecastingMissingMetadataException e = new ForecastingMissingMetadataException(
					"No metadata available in SASHELP.VTABLE about: "
							+ sasLibraryName + "." + sasMemberName + ". \n"
							+ " Please verify that this data set exists and "
							+ "that you can retrieve its properties in sas console.",
					129,
					new String[] { sasLibraryName + "." + sasMemberName });
			e.setTable(sasLibraryName + "." + sasMemberName);
			throw new RemoteException(e.getMessage(), e);
		}
		return tableMetaData;
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#getVariablesMetaData(com.ralnoro.apps.session.RemoteSession,
	 *      java.lang.String, java.lang.String)
	 */
	public VariableMetaData[] getVariablesMetaData(
			RemoteSession remoteSession, String sasLibraryName,
			String sasMemberName) throws RemoteException {
		// Delegates to the static variant so code without a session object can use the same query.
		return getVariablesMetaDataFromServer(remoteSession, sasLibraryName,
				sasMemberName);
	}

	/**
	 * Retrieves variable metadata from server.
	 * 
	 * @param remoteSession
	 * @param sasLibraryName
	 * @param sasMemberName
	 * @return VariableMetaData[]
	 * @throws RemoteException
	 */
	public static VariableMetaData[] getVariablesMetaDataFromServer(
			RemoteSession remoteSession, String sasLibraryName,
			String sasMemberName) throws RemoteException {
		// Static so other classes can fetch column metadata without an instance of this session
		// object.
		ArrayList variableMetaDataList = new ArrayList();
		Connection connection = null;
		Statement statement = null;
		ResultSet resultSet = null;
		// assign library
		sasLibraryName = sasLibraryName.trim();
		sasMemberName = sasMemberName.trim();
		assignLibrary(remoteSession, sasLibraryName);
		try {
			connection = RemoteSessionToolkit.getMVAConnection(remoteSession);
			statement = connection.createStatement(
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			// Reads 18 dictionary columns by position 1 to 18 below. The escaped names are
			// compared as given, without uppercasing.
			StringBuffer query = new StringBuffer(
					"select libname,memname,memtype,name,type,length,npos,varnum,label,format,informat,idxusage,sortedby,"
							+ "xtype,notnull,precision,scale,"
							+ "transcode from SASHELP.VCOLUMN where libname = '");
			query.append(escapeSqlLiteral(sasLibraryName.trim()));
			query.append("' and memname = '");
			query.append(escapeSqlLiteral(sasMemberName.trim()));
			query.append("';");
			TimingUtility
					.startTiming(
							remoteSession.getID(),
							"JDBC query from mid-tier to retrieve variables metadata.",
							query.toString());
			resultSet = statement.executeQuery(query.toString());
			TimingUtility.endTiming(remoteSession.getID());
			RemoteSessionToolkit
					.addJDBCQueryToSASLog(
							remoteSession,
							"JDBC query from mid-tier to retrieve variables metadata.",
							query.toString());
			MetadataUtility.AuthorizationCache cache = new MetadataUtility.AuthorizationCache(
					remoteSession);
			while (resultSet.next()) {
				VariableMetaData variableMetaData = new VariableMetaData();
				variableMetaData.setLibname(resultSet.getString(1).trim());
				variableMetaData.setMemname(resultSet.getString(2).trim());
				variableMetaData.setMemtype(resultSet.getString(3).trim());
				variableMetaData.setName(resultSet.getString(4).trim());
				// Each column is checked separately, so a user may see only some variables of a
				// table. Unauthorized variables are omitted.
				boolean authorized = MetadataUtility.hasVariablePermission(
						remoteSession,
						"Read",
						variableMetaData.getLibname(), variableMetaData
								.getMemname(), variableMetaData.getName(), cache);
				if (authorized) {
					variableMetaData.setType(resultSet.getString(5).trim());
					// Length, position, varnum, sortedby, precision and scale use the null-to-NaN
					// pattern because getDouble would turn SQL NULL into 0.
					if (resultSet.getString(6) == null)
						variableMetaData.setLength(Double.NaN);
					else
						variableMetaData.setLength(resultSet.getDouble(6));
					if (resultSet.getString(7) == null)
						variableMetaData.setNpos(Double.NaN);
					else
						variableMetaData.setNpos(resultSet.getDouble(7));
					if (resultSet.getString(8) == null)
						variableMetaData.setVarnum(Double.NaN);
					else
						variableMetaData.setVarnum(resultSet.getDouble(8));
					variableMetaData.setLabel(resultSet.getString(9).trim());
					variableMetaData.setFormat(resultSet.getString(10).trim());
					variableMetaData
							.setInformat(resultSet.getString(11).trim());
					variableMetaData
							.setIdxusage(resultSet.getString(12).trim());
					if (resultSet.getString(13) == null)
						variableMetaData.setSortedby(Double.NaN);
					else
						variableMetaData.setSortedby(resultSet.getDouble(13));
					variableMetaData.setXtype(resultSet.getString(14).trim());
					variableMetaData.setNotnull(resultSet.getString(15).trim());
					if (resultSet.getString(16) == null)
						variableMetaData.setPrecision(Double.NaN);
					else
						variableMetaData.setPrecision(resultSet.getDouble(16));
					if (resultSet.getString(17) == null)
						variableMetaData.setScale(Double.NaN);
					else
						variableMetaData.setScale(resultSet.getDouble(17));
					variableMetaData
							.setTranscode(resultSet.getString(18).trim());
					variableMetaDataList.add(variableMetaData);
				}
			}
			resultSet.close();
		} catch (Exception e) {
			throw new RemoteException(
					"Cannot retrieve variable metadata for member "
							+ sasLibraryName + "." + sasMemberName, e);
		} finally {
			if (statement != null) {
				try {
					statement.close();
				} catch (Exception ex) {
				}
			}
		}
		return (VariableMetaData[]) variableMetaDataList
				.toArray(new VariableMetaData[0]);
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#createDataSpecification(com.ralnoro.apps.session.RemoteSession,
	 *      java.lang.String, java.lang.String, java.lang.String)
	 */
	public DataSpecificationRmi createDataSpecification(
			RemoteSession remoteSession, String libName, String dataSetName,
			String dataSpecificationName) throws DataSpecificationException,
			RemoteException {
		// An existing specification of that name in the current environment aborts before anything
		// is created.
		try {
			if (MetadataUtility.getCurrentEnvironment(remoteSession, true)
					.getDataSpecification(dataSpecificationName) != null) {
				throw new RemoteException("Data specification with name: "
						+ dataSpecificationName + " already exists.");
			}
		} catch (ServiceException se) {
			throw new RemoteException("Failed to access environment metadata.",
					se);
		}
		DataSpecificationRmi dataSpecificationRmi = null;
		// The new bean gets its system name, library and data set, then default values, and starts
		// at stage 0.
		RemoteDataSpecificationRmiImpl remoteDataSpecificationRmi = new RemoteDataSpecificationRmiImpl();
		// assign name
		remoteDataSpecificationRmi.setSystemName(dataSpecificationName);
		// assign library name
		remoteDataSpecificationRmi.setLibraryName(libName);
		// assign dataSetName
		remoteDataSpecificationRmi.setDataSetName(dataSetName);
		// initialize default values
		remoteDataSpecificationRmi.initializeDefaultValues(remoteSession);
		// Stage 0 marks a freshly created specification; openDataSpecification later restores the
		// persisted stage.
		remoteDataSpecificationRmi
				.setStage(0);
		// initialize recorded source modification date
		double modate = getTableMetaData(remoteSession, libName, dataSetName)
				.getModate();
		// The source table's modification date comes from getTableMetaData, which throws when the
		// table is unreadable or missing. In that case creation stops before any directory is
		// made.
		remoteDataSpecificationRmi
				.setLastModificationDateOfOriginalDataSetAsRecordedInDataSpec(modate);
		// save
		try {
			// Creates the directory and sets the bean's persistence location before the
			// declarations that refer to it are built.
			createDataSpecification(remoteSession,
					remoteDataSpecificationRmi);
			dataSpecificationRmi = new DataSpecificationRmi(remoteSession,
					remoteDataSpecificationRmi);

			// create libname part in code
			StringBuffer sb = new StringBuffer();
			// The location becomes HPF_DATASPECDIR, and libref _dataSp is assigned to that
			// directory.
			String persistenceLocation = remoteDataSpecificationRmi
					.getPersistenceLocation(remoteSession);
			// The declaration text is both stored in the bean and submitted now, so the current
			// session and later opens get the same libref.
			sb.append("%let HPF_DATASPECDIR = ");
			sb.append(persistenceLocation).append(";\n");
			sb.append("libname _dataSp \"&HPF_DATASPECDIR\";\n");
			remoteDataSpecificationRmi
					.updateLibrariesDeclarationStatement(remoteSession, sb
							.toString());
			// Submitted before the save so the libref exists in the session right away.
			RemoteSessionToolkit.submitSASCode(remoteSession, sb.toString());

			// save again to take into consideration the new libraries
			// declaration statement
			remoteDataSpecificationRmi.save(remoteSession);
		} catch (Exception e) {
			throw new RemoteException(
					"Can not create remote data specification", e);
		}
		return dataSpecificationRmi;
	}

	/**
	 * Creates the data specification.
	 * 
	 * @param remoteSession
	 * @param ds
	 * @throws DataSpecificationException
	 * @throws RemoteException
	 */
	protected void createDataSpecification(RemoteSession remoteSession,
			RemoteDataSpecificationRmiImpl ds) throws DataSpecificationException,
			RemoteException {
		// The directory is the environment's default location for the specification's system name.
		try {
			String path = EnvironmentLayout.getDefaultDataSpecificationLocation(
					MetadataUtility.getCurrentEnvironment(remoteSession, true)
							.getContentPath(), ds.getSystemName());
			// The path is created through the current workspace's file service, then recorded on
			// the bean.
			StreamUtility.createPath(RemoteSessionToolkit.getCurrentIWorkspace(
					remoteSession).FileService(), path);
			ds.setPersistenceLocation(remoteSession, path);
		} catch (Exception e) {
			throw new RemoteException(
					"Can not create remote data specification", e);
		}
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#getCurrentServerName(com.ralnoro.apps.session.RemoteSession)
	 */
	public String getCurrentServerName(RemoteSession remoteSession)
			throws RemoteException {
		// Maps the session's current logical server id back to its name.
		String name = null;
		try {
			String id = RemoteSessionToolkit
					.getCurrentLogicalServerID(remoteSession);
			name = RemoteSessionToolkit.getServerName(remoteSession, id);
		} catch (Exception ex) {
			throw new RemoteException(ex.getMessage(), ex);
		}
		return name;
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#getLog(com.ralnoro.apps.session.RemoteSession)
	 */
	public SASLog getLog(RemoteSession remoteSession) throws RemoteException {
		// Returns the session's accumulated log without clearing it; clearSASLog is separate.
		return RemoteSessionToolkit.getSASLog(remoteSession);
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#closeCurrentProject(com.ralnoro.apps.session.RemoteSession,
	 *      java.lang.String)
	 */
	public void closeCurrentProject(RemoteSession remoteSession,
			String exitSASCode) throws RemoteException {
		// The project name is read before anything else so the finally block can release its lock.
		String projectName = RemoteSessionToolkit
				.getCurrentProjectName(remoteSession);
		try {
			// clear catalog, library and file references
			String code = "catname _all_ clear;"
					+ "libname _all_ clear;"
					+ "filename xmlinfo clear;"
					+ "filename xmltree clear;"
					+ " run;";
			// Exit code is prepended so it runs before the clears, while the project's librefs
			// still exist. "%put done;" becomes "%put done;catname _all_ clear;...".
			if (exitSASCode != null && exitSASCode.length() > 0) {
				// Execute exit sas code first
				code = exitSASCode + code;
			}
			RemoteSessionToolkit.submitSASCode(remoteSession, code);
		} catch (Exception e) {
			throw new RemoteException("Can not close project", e);
		} finally {
			// Remove locks
			if (projectName != null)
				RemoteSessionToolkit.getApplicationInstance().getLockManager()
						.unlockProject(remoteSession, projectName);
			// The lock release and the clearing of the current project happen in finally, so they
			// occur even when the submission fails.
			RemoteSessionToolkit.setCurrentProjectName(remoteSession, null);
		}
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#addRemoteListener(com.ralnoro.apps.session.RemoteSession)
	 */
	public void addRemoteListener(RemoteSession arg0) throws RemoteException {
		// Not Used
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#deleteRemoteListener(com.ralnoro.apps.session.RemoteSession)
	 */
	public void deleteRemoteListener(RemoteSession arg0) throws RemoteException {
		// Not Used
	}
	
	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#getImageFileContents(com.ralnoro.apps.session.RemoteSession,
	 *      java.lang.String)
	 */
	public byte[] getImageFileContents(RemoteSession remoteSession,
			String fileName) throws RemoteException {
		// Tries the name first as a file and then, on failure, as a fileref.
		byte[] bytes = null;
		try {
			bytes = StreamUtility.readBinaryFileContents(remoteSession, fileName);
		} catch (Exception ex) {
			// Try again with fileref if applicable.
			int pos = fileName.indexOf(".");
			// Drops everything from the first dot on, so "chart1.png" is retried as fileref
			// "chart1". A name starting with "." is retried unchanged.
			if (pos > 0)
				fileName = fileName.substring(0, pos);
			try {
				// Reads the contents through the fileref instead of a file path.
				bytes =  StreamUtility.readBinaryFilerefFileContents(remoteSession,
						fileName);
			} catch (Exception ex2) {
				// If both attempts fail, the first attempt's exception is reported, not the
				// fileref one.
				throw new RemoteException(ex.getMessage(), ex);
			}
		}
		return bytes;
	}

	/**
	 * Retrieves current locks.
	 * 
	 * @param remoteSession
	 * @return Map of active locks
	 * @throws RemoteException
	 */
	public Map getLocks(RemoteSession remoteSession) throws RemoteException {
		// Delegates to the lock manager's overload that takes the session.
		return getLockManager().getEnvironmentLocks(remoteSession);
	}

	/**
	 * Unregisters the project with the given name.
	 * 
	 * @param remoteSession
	 * @param name
	 * @param unregisterDataSpec
	 *            specify false if the data specification is used by other
	 *            projects.
	 * @throws RemoteException
	 */
	public void unregisterProject(RemoteSession remoteSession, String name,
			boolean unregisterDataSpec) throws RemoteException {
		// The description must exist. Its data specification name is read now, before the project
		// is removed from metadata.
		ProjectDescription pd = getProjectDescription(remoteSession, name);
		if (pd == null)
			throw new RemoteException("Unable to access project description.");
		// The lock covers only the metadata removal.
		lockProject(remoteSession, name);
		try {
			MetadataUtility.unregisterProject(remoteSession, name);
		} catch (Exception e) {
			logger.error("Exception caught", e);
			throw new RemoteException("Project can not be unregistred.", e);
		} finally {
			getLockManager().unlockProject(remoteSession, name);
		}
		// The data specification is unregistered after the lock is released and only on request,
		// since other projects may still use it.
		if (unregisterDataSpec)
			unregisterDataSpecification(remoteSession, pd
					.getDataSpecificationName());
	}

	/**
	 * Unregisters the data specification with the given name.
	 * 
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#unregisterDataSpecification(com.ralnoro.apps.session.RemoteSession,
	 *      java.lang.String)
	 */
	public void unregisterDataSpecification(RemoteSession remoteSession,
			String name) throws RemoteException {
		// Removes only the metadata registration. Files on disk are left in place, unlike
		// deleteDataSpecification.
		try {
			MetadataUtility.unregisterDataSpecification(remoteSession, name);
		} catch (Exception e) {
			logger.error("Exception caught", e);
			throw new RemoteException("Data specification can not be unregistred.", e);
		}
	}

	/**
	 * Unregisters the environment with the given name.
	 * 
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#
	 *      unregisterEnvironment (com.ralnoro.apps.session.RemoteSession,
	 *      java.lang.String)
	 */
	public void unregisterEnvironment(RemoteSession remoteSession, String name)
			throws RemoteException {
		// Locked so no other session changes the environment while it is unregistered. The lock is
		// released in the finally block.
		lockEnvironment(remoteSession, name);
		try {
			MetadataUtility.unregisterEnvironment(remoteSession, name);
		} catch (Exception e) {
			logger.error("Exception caught", e);
			throw new RemoteException("Environment can not be unregistred.", e);
		} finally {
			getLockManager().unlockEnvironment(remoteSession, name);
		}
	}
	
	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#getModelsRepository(com.ralnoro.apps.session.RemoteSession, java.lang.String)
	 */
	public ModelsRepository getModelsRepository(RemoteSession remoteSession, String name)
			throws RemoteException {
		// Builds a new chain on every call: a repository bound to the session, wrapped by the
		// named repository, wrapped as a ModelsRepository.
		ModelsRepository modelsRepository = null;
		RemoteRepositoryRmi remoteRepositoryRmi = new RemoteRepositoryRmiImpl(remoteSession);
		HpfModelRepositoryRmi hpfModelRepositoryRmi = new HpfRepository(name, remoteRepositoryRmi);
		// Nothing is cached, so each call returns independent objects.
		modelsRepository = new ModelsRepositoryRmi(hpfModelRepositoryRmi);
		return modelsRepository;
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#getStoredProcess(com.ralnoro.apps.session.RemoteSession,
	 *      java.lang.String)
	 */
	public RemoteStoredProcessRmi getStoredProcess(
			RemoteSession remoteSession, String name) throws RemoteException {
		// A missing stored process is reported by a RemoteException thrown inside the try. It is
		// not a ServiceException, so it passes the catch unchanged.
		try {
			StoredProcessInterface spi = MetadataUtility.getStoredProcess(
					remoteSession, name);
			if (spi == null)
				throw new RemoteException("Unable to find stored process "
						+ name);
			// This session object is handed to the stored process wrapper so it can call back into
			// session operations.
			return new RemoteStoredProcessRmiImpl(spi, name, this);
		} catch (ServiceException se) {
			throw new RemoteException(se.getMessage(), se);
		}
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#getStoredProcesses(com.ralnoro.apps.session.RemoteSession)
	 */
	public StoredProcessDescription[] getStoredProcesses(
			RemoteSession remoteSession) throws RemoteException {
		// Returns the stored process descriptions from metadata, wrapping service failures.
		try {
			return MetadataUtility.getStoredProcessDescriptions(remoteSession);
		} catch (ServiceException se) {
			throw new RemoteException(se.getMessage(), se);
		}
	}
	
	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#close(com.ralnoro.apps.session.RemoteSession)
	 */
	public void close(RemoteSession remoteSession) throws RemoteException {
		// Releases resources in order: the JDBC connection, the workspace session if a server was
		// selected, the remote session, then the timing records. An exception stops the remaining
		// steps.
		try {
			RemoteSessionToolkit.closeMVAConnection(remoteSession);
			String server = RemoteSessionToolkit
					.getCurrentLogicalServerID(remoteSession);
			// Without a current logical server there is no workspace session to close.
			if (server != null) {
				RemoteWorkspaceSession remoteWorkspaceSession = RemoteSessionToolkit
						.getCurrentRemoteWorkspaceSessionImpl(remoteSession);
				if (remoteWorkspaceSession != null)
					remoteWorkspaceSession.close();
			}
			// The session id is still read after close to remove its timing records.
			remoteSession.close();
			TimingUtility.close(remoteSession.getID());
		} catch (Exception ex) {
			throw new RemoteException(ex.getMessage(), ex);
		}
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#getProjectArchives(com.ralnoro.apps.session.RemoteSession,
	 *      java.lang.String, boolean)
	 */
	public ArchiveDescription[] getProjectArchives(
			RemoteSession remoteSession, String projectName,
			boolean loadManifest) throws RemoteException {
		// Lists archives in the project's default archive folder, which is the default path with a
		// null archive name.
		try {
			return ArchiveUtility
					.getArchives(remoteSession, ArchiveUtility
							.getDefaultArchivePath(remoteSession, projectName,
									null), loadManifest);
		} catch (Exception ex) {
			throw new RemoteException(ex.getMessage(), ex);
		}
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#getArchives(com.ralnoro.apps.session.RemoteSession,
	 *      java.lang.String, boolean)
	 */
	public ArchiveDescription[] getArchives(RemoteSession remoteSession,
			String path, boolean loadManifest) throws RemoteException {
		// Lists archives at an arbitrary path rather than a project's default folder.
		try {
			return ArchiveUtility.getArchives(remoteSession, path,
					loadManifest);
		} catch (Exception ex) {
			throw new RemoteException(ex.getMessage(), ex);
		}
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#getArchive(com.ralnoro.apps.session.RemoteSession,
	 *      java.lang.String, boolean)
	 */
	public ArchiveDescription getArchive(RemoteSession remoteSession,
			String path, boolean loadManifest) throws RemoteException {
		// Describes the single archive at path, loading its manifest only on request.
		try {
			return ArchiveUtility.getArchive(remoteSession, path,
					loadManifest);
		} catch (Exception ex) {
			throw new RemoteException(ex.getMessage(), ex);
		}
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#createArchive(com.ralnoro.apps.session.RemoteSession,
	 *      java.lang.String, java.lang.String, java.lang.String, boolean,
	 *      java.lang.String)
	 */
	public long createArchive(RemoteSession remoteSession, String projectName,
			String archiveName, String description, boolean export,
			String location) throws RemoteException {
		if (remoteSession == null)
			throw new RemoteException(
					"remoteSession passed to createArchive is null.");
		if (projectName == null)
			throw new RemoteException(
					"projectName passed to createArchive is null.");
		// Throw exception if project has not been forecasted
		if (!isForecasted(remoteSession, projectName))
			throw new RemoteException(
					"Must forecast project before archiving.");
		// Reached only after isForecasted found stage 5 or more, which also requires open
		// permission on the project.
		try {
			return ArchiveUtility.createArchive(remoteSession, projectName,
					archiveName, description, export, location);
		} catch (Exception ex) {
			throw new RemoteException(ex.getMessage(), ex);
		}
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#copyProject(com.ralnoro.apps.session.RemoteSession,
	 *      java.lang.String, java.lang.String)
	 */
	public void copyProject(RemoteSession remoteSession, String projectName,
			String newProjectName) throws RemoteException {
		// The temporary archive name joins the project name, "_COPY_" and the clock in hex. A
		// clock value of 4096 for project "P1" gives "P1_COPY_1000".
		String archiveName = projectName + "_COPY_"
				+ Long.toHexString(System.currentTimeMillis());
		// The path is computed before creation so the same location can be read back by
		// createProjectFromArchive.
		String archivePath = ArchiveUtility.getDefaultArchivePath(
				remoteSession, projectName, archiveName);
		// Archiving requires the source project to be forecasted. The archive is stored in the
		// default location, since export is false.
		createArchive(remoteSession, projectName, archiveName,
				"temporary archive", false, null);
		// overwriteAllowed is true, so an existing project with the new name is deleted, including
		// its archives, before the copy is extracted.
		createProjectFromArchive(remoteSession, archivePath, newProjectName,
				true);
		// Deleting the temporary archive is the last step; a failure there is reported even though
		// the copy already exists.
		try {
			ArchiveUtility.deleteArchive(remoteSession, projectName,
					archiveName, null);
		} catch (Exception e) {
			throw new RemoteException("Unable to delete temporary archive", e);
		}
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#deleteArchive(com.ralnoro.apps.session.RemoteSession,
	 *      java.lang.String, java.lang.String, java.lang.String)
	 */
	public boolean deleteArchive(RemoteSession remoteSession,
			String projectName, String archiveName, String location)
			throws RemoteException {
		// Returns ArchiveUtility's result unchanged and wraps any failure.
		boolean rc = false;
		try {
			rc = ArchiveUtility.deleteArchive(remoteSession, projectName,
					archiveName, location);
		} catch (Exception ex) {
			throw new RemoteException(ex.getMessage(), ex);
		}
		return rc;
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#getMidTierServerName()
	 */
	public String getMidTierServerName() throws RemoteException {
		// Starts empty so a failure returns "" instead of throwing.
		String s = "";
		try {
			s = InetAddress.getLocalHost().getCanonicalHostName();
			// The RMI port is appended only when configured, giving "host:port". Otherwise only
			// the host is returned.
			String port = ForecastingApplicationInitializer.getAPRMIPort();
			if (port != null) {
				s += ":" + port;
			}
		} catch (Exception ex) {
			// return blank
		}
		// Any failure, such as an unresolvable local host, yields the empty string.
		return s;
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#getWebServerName()
	 */
	public String getWebServerName() throws RemoteException {
		// Null is returned when no web port is configured or when the host lookup fails.
		String s = null;
		try {
			String port = ForecastingApplicationInitializer.getAPWebPort();
			// With a port, the result is the canonical local host name, a colon and the port.
			if (port != null) {
				s = InetAddress.getLocalHost().getCanonicalHostName() + ":"
						+ port;
			}
		} catch (Exception ex) {
		}
		return s;
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#getServerBuildDate()
	 */
	public String getServerBuildDate() throws RemoteException {
		// Reports the build date recorded in Version; getServerVersion reports the version the
		// same way.
		return Version.getBuildDate();
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#getServerVersion()
	 */
	public String getServerVersion() throws RemoteException {
		return Version.getVersion();
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#getMetadataProperties(java.lang.String)
	 */
	public Properties getMetadataProperties(String code) throws RemoteException {
		// Assembles connection properties from the application configuration and a credential
		// object looked up by code.
		Properties p = new Properties();
		try {
			Map map = RemoteSessionToolkit.getApplicationInstance()
					.getConfiguration();
			String host = null;
			String port = null;
			String user = null;
			String pw = null;
			String repository = null;
			// Host, port and repository come from configuration keys meta_host, meta_port and
			// meta_repository when a configuration exists.
			if (map != null) {
				host = (String) map.get("meta_host");
				port = (String) map.get("meta_port");
				repository = (String) map.get("meta_repository");
			}
			// The credential is fetched from the application server's object registry by the given
			// code. Without one, user and password are left out.
			PFSCredential c = (PFSCredential) AppServerImpl.getInstance().getObject(code);
			if (c != null) {
				user = c.getUserId();
				pw = c.getPassword();
			}
			// Each entry is added only when non-null, because Properties, as a Hashtable, rejects
			// null values.
			if (host != null) {
				p.put("host", host);
			}
			if (port != null) {
				p.put("port", port);
			}
			if (user != null) {
				p.put("user", user);
			}
			if (pw != null) {
				p.put("password", pw);
			}
			if (repository != null) {
				p.put("repository", repository);
			}
			return p;
		} catch (Exception ex) {
			throw new RemoteException(ex.getMessage(), ex);
		}
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#isUserAdministrator(com.ralnoro.apps.session.RemoteSession)
	 */
	public boolean isUserAdministrator(RemoteSession remoteSession)
			throws RemoteException {
		// The answer is cached per session object after the first successful lookup. A failure is
		// not cached, so the next call retries.
		if (!adminChecked) {
			try {
				adminAllowed = MetadataUtility
						.isAdministrator(remoteSession);
				// Set only after the lookup returned, so a thrown lookup leaves the cache empty.
				adminChecked = true;
			} catch (Exception ex) {
				throw new RemoteException(ex.getMessage(), ex);
			}
		}
		return adminAllowed;
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#getSessionProperties(com.ralnoro.apps.session.RemoteSession)
	 */
	public HashMap getSessionProperties(RemoteSession remoteSession)
			throws RemoteException {
		// Reads the listed automatic macro variables from sashelp.vmacro.
		String query = "select name,value from sashelp.vmacro where name in "
				+ "('SYSDATE', 'SYSTIME', 'SYSSCP','SYSSCPL','SYSUSERID','SYSVLONG','SYSJOBID','SYSPROCESSNAME', 'SYSSITE')";
		Connection connection = null;
		Statement statement = null;
		ResultSet resultSet = null;
		HashMap map = new HashMap();
		try {
			connection = RemoteSessionToolkit.getMVAConnection(remoteSession);
			statement = connection.createStatement(
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			TimingUtility.startTiming(
					remoteSession.getID(),
					"JDBC query from mid-tier to retrieve session properties.",
					query);
			resultSet = statement.executeQuery(query);
			TimingUtility.endTiming(remoteSession.getID());
			RemoteSessionToolkit.addJDBCQueryToSASLog(
					remoteSession,
					"JDBC query from mid-tier to retrieve session properties.",
					query);
			// Names and values are trimmed. If a name appears in more than one row, the last value
			// read wins.
			while (resultSet.next()) {
				String name = resultSet.getString(1).trim();
				String value = resultSet.getString(2).trim();
				// The returned map uses the macro names as keys.
				map.put(name, value);
			}
			resultSet.close();
		} catch (Exception e) {
			throw new RemoteException("Cannot retrieve Session Properties", e);
		} finally {
			if (statement != null) {
				try {
					statement.close();
				} catch (Exception ex) {
				}
			}
		}
		return map;
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#clearSASLog(com.ralnoro.apps.session.RemoteSession)
	 */
	public void clearSASLog(RemoteSession remoteSession) throws RemoteException {
		// Clears the session log kept by RemoteSessionToolkit, so the next getLog starts fresh.
		RemoteSessionToolkit.clearSASLog(remoteSession);
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#isTimingEnabled()
	 */
	public boolean isTimingEnabled() throws RemoteException {
		// Reports whether TimingUtility timing is enabled; it does not depend on a session.
		return TimingUtility.isTimingEnabled();
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#startTiming(com.ralnoro.apps.session.RemoteSession,
	 *      java.lang.String, java.lang.String, java.lang.Exception)
	 */
	public void startTiming(RemoteSession remoteSession, String msg,
			String content, Exception stack) throws RemoteException {
		// Records timing against the session id, the same key used by the internal startTiming
		// calls in this class.
		try {
			TimingUtility.startTiming(remoteSession.getID(), msg, content,
					stack);
		} catch (Exception ex) {
			throw new RemoteException(ex.getMessage(), ex);
		}
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#endTiming(com.ralnoro.apps.session.RemoteSession)
	 */
	public void endTiming(RemoteSession remoteSession) throws RemoteException {
		try {
			TimingUtility.endTiming(remoteSession.getID());
		} catch (Exception ex) {
			throw new RemoteException(ex.getMessage(), ex);
		}
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#getRemoteDBConnection(com.ralnoro.apps.session.RemoteSession)
	 */
	public XUtil getRemoteDBConnection(RemoteSession remoteSession)
			throws RemoteException {
		try {
			// Builds an XUtil from the current workspace session with empty properties.
			RemoteWorkspaceSession workspaceSession = RemoteSessionToolkit
					.getCurrentRemoteWorkspaceSessionImpl(remoteSession);
			XUtil xUtil = workspaceSession.getXUtil(new Properties());
			return xUtil;
		} catch (PlatformException ex) {
			throw new RemoteException(ex.getMessage(), ex);
		}
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#getServerHost(com.ralnoro.apps.session.RemoteSession,
	 *      java.lang.String)
	 */
	public String getServerHost(RemoteSession remoteSession, String serverName)
			throws RemoteException {
		// Returns the host of the first workspace server whose name matches ignoring case, or null
		// when none matches.
		RemoteWorkspaceServer[] remoteWorkspaceServers = null;
		String serverHostName = null;
		try {
			remoteWorkspaceServers = remoteSession.getWorkspaceServers();
			for (int i = 0; i < remoteWorkspaceServers.length; i++) {
				String name = remoteWorkspaceServers[i].getName();
				// equalsIgnoreCase on the server's name means a null serverName never matches.
				if (name.equalsIgnoreCase(serverName)) {
					serverHostName = remoteWorkspaceServers[i].getHost();
					break;
				}
			}
		} catch (PersistenceException e) {
			logger.error("Exception caught", e);
			throw new RemoteException("Can not get server host name.", e);
		}
		return serverHostName;
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#getServerID(com.ralnoro.apps.session.RemoteSession,
	 *      java.lang.String)
	 */
	public String getServerID(RemoteSession remoteSession, String serverName)
			throws RemoteException {
		// Matches server names ignoring case and stops at the first match. Null is returned when
		// none matches.
		RemoteWorkspaceServer[] remoteWorkspaceServers = null;
		String serverID = null;
		try {
			remoteWorkspaceServers = remoteSession.getWorkspaceServers();
			for (int i = 0; i < remoteWorkspaceServers.length; i++) {
				String name = remoteWorkspaceServers[i].getName();
				if (name.equalsIgnoreCase(serverName)) {
					serverID = remoteWorkspaceServers[i].getHost();
					break;
				}
			}
		} catch (PersistenceException e) {
			logger.error("Exception caught", e);
			throw new RemoteException("Can not get server ID.", e);
		}
		return serverID;
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#setMPRINTOption(com.ralnoro.apps.session.RemoteSession,
	 *      boolean)
	 */
	public void setMPRINTOption(RemoteSession remoteSession, boolean flag)
			throws RemoteException {
		// Submits an options statement toggling MPRINT. setMACROGENOption, setSYMBOLGENOption and
		// setSOURCE2Option below follow the same pattern.
		StringBuffer sb = new StringBuffer();
		sb.append("options ");
		if (flag)
			sb.append(" MPRINT;\n");
		else
			sb.append(" NOMPRINT;\n");
		RemoteSessionToolkit.submitSASCode(remoteSession, sb.toString());
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#getSASOptions(com.ralnoro.apps.session.RemoteSession,
	 *      java.lang.String)
	 */
	public String getSASOptions(RemoteSession remoteSession, String optionName)
			throws RemoteException {
		// Only the six option names listed here are accepted, in any case. Each maps to fixed
		// code, so caller text never reaches the submitted code.
		String procOptions = "";
		if (optionName.equalsIgnoreCase("ALL")) {
			procOptions = "proc options;\n run;\n";
		} else if (optionName.equalsIgnoreCase("UTILLOC")) {
			procOptions = "proc options option=UTILLOC;\n run;\n";
		} else if (optionName.equalsIgnoreCase("MEMORY")) {
			procOptions = "proc options group=MEMORY;\n run;\n";
		} else if (optionName.equalsIgnoreCase("PERFORMANCE")) {
			procOptions = "proc options group=PERFORMANCE;\n run;\n";
		} else if (optionName.equalsIgnoreCase("CONFIG")) {
			procOptions = "proc options option=CONFIG;\n run;\n";
		} else if (optionName.equalsIgnoreCase("RESTRICT")) {
			procOptions = "proc options  RESTRICT;\n run;\n";
		} else {
			// Any other name is rejected before anything is submitted.
			throw new RemoteException("Wrong option name: " + optionName);
		}
		// Returns the text produced by the submission, which holds the options listing.
		return MVAUtility.submitSASCode(remoteSession, procOptions);
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#getSASOptionsCATNAMES(com.ralnoro.apps.session.RemoteSession)
	 */
	public String getSASOptionsCATNAMES(RemoteSession remoteSession)
			throws RemoteException {
		// Lists every catalog reference in the session. The FILENAMES and LIBNAMES variants below
		// do the same for file and library references.
		String procOptions = "catname _ALL_ LIST;\n run;\n";
		return MVAUtility.submitSASCode(remoteSession, procOptions);
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#getSASOptionsFILENAMES(com.ralnoro.apps.session.RemoteSession)
	 */
	public String getSASOptionsFILENAMES(RemoteSession remoteSession)
			throws RemoteException {
		String procOptions = "filename _ALL_ LIST;\n run;\n";
		return MVAUtility.submitSASCode(remoteSession, procOptions);
	}
	
	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#getSASOptionsLIBNAMES(com.ralnoro.apps.session.RemoteSession)
	 */
	public String getSASOptionsLIBNAMES(RemoteSession remoteSession)
			throws RemoteException {
		String procOptions = "libname _ALL_ LIST;\n run;\n";
		return MVAUtility.submitSASCode(remoteSession, procOptions);
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#setMACROGENOption(com.ralnoro.apps.session.RemoteSession,
	 *      boolean)
	 */
	public void setMACROGENOption(RemoteSession remoteSession, boolean flag)
			throws RemoteException {
		// Toggles MACROGEN with the same options-statement pattern as the other setters.
		StringBuffer sb = new StringBuffer();
		sb.append("options ");
		if (flag)
			sb.append(" MACROGEN;\n");
		else
			sb.append(" NOMACROGEN;\n");
		RemoteSessionToolkit.submitSASCode(remoteSession, sb.toString());
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#setSYMBOLGENOption(com.ralnoro.apps.session.RemoteSession,
	 *      boolean)
	 */
	public void setSYMBOLGENOption(RemoteSession remoteSession, boolean flag)
			throws RemoteException {
		StringBuffer sb = new StringBuffer();
		sb.append("options ");
		if (flag)
			sb.append(" SYMBOLGEN;\n");
		else
			sb.append(" NOSYMBOLGEN;\n");
		RemoteSessionToolkit.submitSASCode(remoteSession, sb.toString());
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#setMSGLEVEL_I_Option(com.ralnoro.apps.session.RemoteSession,
	 *      boolean)
	 */
	public void setMSGLEVEL_I_Option(RemoteSession remoteSession, boolean flag)
			throws RemoteException {
		StringBuffer sb = new StringBuffer();
		sb.append("options MSGLEVEL=");
		if (flag)
			sb.append("I;\n");
		else
			sb.append("N;\n");
		RemoteSessionToolkit.submitSASCode(remoteSession, sb.toString());
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#setSOURCE2Option(com.ralnoro.apps.session.RemoteSession,
	 *      boolean)
	 */
	public void setSOURCE2Option(RemoteSession remoteSession, boolean flag)
			throws RemoteException {
		StringBuffer sb = new StringBuffer();
		sb.append("options ");
		if (flag)
			sb.append(" SOURCE2;\n");
		else
			sb.append(" NOSOURCE2;\n");
		RemoteSessionToolkit.submitSASCode(remoteSession, sb.toString());
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#setSASTRACEOption(com.ralnoro.apps.session.RemoteSession,
	 *      boolean)
	 */
	public void setSASTRACEOption(RemoteSession remoteSession, boolean flag)
			throws RemoteException {
		// On submits SASTRACE=',,,d' with sastraceloc=saslog, and off submits SASTRACE=off.
		StringBuffer sb = new StringBuffer();
		sb.append("options SASTRACE=");
		if (flag)
			sb.append("',,,d' sastraceloc=saslog;\n");
		else
			sb.append("off;\n");
		RemoteSessionToolkit.submitSASCode(remoteSession, sb.toString());
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#setAddJDBCStatementToLog(com.ralnoro.apps.session.RemoteSession,
	 *      boolean)
	 */
	public void setAddJDBCStatementToLog(RemoteSession remoteSession,
			boolean flag) throws RemoteException {
		// Stores the flag in the session. addJDBCQueryToSASLog, called after each query in this
		// class, uses it.
		RemoteSessionToolkit.setAddJDBCStatementToLog(remoteSession, flag);
	}

	/**
	 * Indicates if the path corresponds to an existing file or directory.
	 * 
	 * @param remoteSession
	 * @param path
	 * @return true if the path exists
	 * @throws RemoteException
	 */
	public boolean isExistingPath(RemoteSession remoteSession, String path)
			throws RemoteException {
		// A path counts as existing when getFileInfo returns any information for it, using
		// all-false flags and no filter.
		return StreamUtility.getFileInfo(RemoteSessionToolkit
				.getCurrentIWorkspace(remoteSession).FileService(), path,
				false, false, false, null) != null;
	}
	
	/**
	 * Initializes the connection manager if need be.
	 * @param remoteSession
	 * @throws RemoteException
	 */
	private void loadConnectionManager(RemoteSession remoteSession)
	throws RemoteException
	{
		// Creates the manager once per session object on first use and reuses it afterwards.
		try {
			if (cxManager == null)
				cxManager = new ConnectionManager(remoteSession);
		} catch (Exception ex) {
			throw new RemoteException(ex.getMessage(), ex);
		}
	}
	
	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#closeTemporaryConnection(java.lang.String)
	 */
	public void closeTemporaryConnection(String server) throws RemoteException {
		// Does nothing when no temporary connection manager was ever created.
		if (cxManager != null)
			cxManager.closeConnection(server);
	}
	
	/**
	 * Retrieves the file service model.
	 * @param ws
	 * @return RemoteFileServiceModelRmi
	 * @throws RemoteException
	 */
	private RemoteFileServiceModelRmi getRemoteFileServiceModelRmi(IWorkspace ws)
	throws RemoteException
	{
		// Wraps the workspace in a navigation model and exports it as a new RMI object with the
		// same port and socket factories as this object.
		IFileServiceNavigationModelRmi rmi = new IFileServiceNavigationModelRmi(ws);
		int port = Main.getRMIExportStrategy().getPortForClass(
				0, Main.class);
		RMIClientSocketFactory cSF = Main.getRMIExportStrategy()
				.getRMIClientSocketFactoryForClass(Main.class);
		RMIServerSocketFactory sSF = Main.getRMIExportStrategy()
				.getRMIServerSocketFactoryForClass(Main.class);
		RemoteFileServiceModelRmiImpl impl = new RemoteFileServiceModelRmiImpl(
				rmi, port, cSF, sSF);
		// File information is loaded before the model is returned, so the client receives a
		// populated model. Each call exports a new model.
		impl.loadFileInfo();
		return impl;
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#getRemoteFileServiceModelRmi(com.ralnoro.apps.session.RemoteSession, java.lang.String)
	 */
	public RemoteFileServiceModelRmi getRemoteFileServiceModelRmi(
			RemoteSession remoteSession, String server) throws RemoteException {
		// Publishes the server name for getTargetHost while the connection is opened, then clears
		// it.
		targetServer = server;
		loadConnectionManager(remoteSession);
		// Opens a separate connection to the named server through the connection manager and
		// narrows it to IWorkspace.
		IWorkspace iWorkspace = IWorkspaceHelper
			.narrow(cxManager.openConnection(server).getObject());
		targetServer = null;
		return getRemoteFileServiceModelRmi(iWorkspace);
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#getRemoteFileServiceModelRmi(com.ralnoro.apps.session.RemoteSession)
	 */
	public RemoteFileServiceModelRmi getRemoteFileServiceModelRmi(
			RemoteSession remoteSession) throws RemoteException {
		// Uses the session's current workspace instead of a temporary connection.
		IWorkspace iWorkspace = RemoteSessionToolkit
				.getCurrentIWorkspace(remoteSession);
		return getRemoteFileServiceModelRmi(iWorkspace);
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#getRemoteInformationServiceModelRmi(com.ralnoro.apps.session.RemoteSession)
	 */
	public RemoteFileServiceModelRmi getRemoteInformationServiceModelRmi(
			RemoteSession remoteSession) throws RemoteException {
		// Get the information service from the repository
		RemoteSessionImpl remoteSessionImpl = RemoteSessionImpl
				.getInstance(remoteSession);
		// The information service is the server of the session's foundation repository. Either
		// lookup failure becomes the same RemoteException.
		RepositoryInterface repositoryInterface = null;
		com.ralnoro.services.information.ServerInterface serverInterface = null;
		try {
			repositoryInterface = remoteSessionImpl.getFoundationRepository();
			serverInterface = repositoryInterface.getServer();
		} catch (PersistenceException e) {
			throw new RemoteException("Can not obtain InformationService", e);
		} catch (ServiceException e) {
			throw new RemoteException("Can not obtain InformationService", e);
		}
		// Uses the same export pattern as the file service model, but navigates the information
		// service instead of a file system.
		InformationServicesNavigationModelRmi rmi = new InformationServicesNavigationModelRmi(
				serverInterface);
		int port = Main.getRMIExportStrategy().getPortForClass(
				0, Main.class);
		RMIClientSocketFactory cSF = Main.getRMIExportStrategy()
				.getRMIClientSocketFactoryForClass(Main.class);
		RMIServerSocketFactory sSF = Main.getRMIExportStrategy()
				.getRMIServerSocketFactoryForClass(Main.class);
		RemoteFileServiceModelRmiImpl model = new RemoteFileServiceModelRmiImpl(
				rmi, port, cSF, sSF);
		model.loadFileInfo();
		return model;
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#findSetDifference(java.lang.String[],
	 *      java.lang.String[])
	 */
	public String[] findSetDifference(String[] A, String[] B)
			throws RemoteException {
		// Returns the sorted distinct members of A that are absent from B, comparing
		// case-sensitively. A = {b, a, c, a} and B = {c, x} give {a, b}.
		if (A != null && B != null) {
			// The TreeSet sorts and removes duplicates from A before B's members are removed.
			TreeSet set = new TreeSet(Arrays.asList(A));
			for (int i = 0; i < B.length; i++)
				set.remove(B[i]);
			return (String[]) set.toArray(new String[0]);
		}
		// If either array is null, null is returned; the callers below turn that into an empty
		// array.
		return null;
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#getUnregisteredProjects(com.ralnoro.apps.session.RemoteSession)
	 */
	public String[] getUnregisteredProjects(RemoteSession remoteSession)
			throws RemoteException {
		try {
			// Directory names under the environment, minus project names registered in metadata.
			// Because the comparison is case-sensitive, a directory "Proj" registered as "PROJ" is
			// listed.
			String[] results = findSetDifference(EnvironmentLayout
					.getProjectDirectories(RemoteSessionToolkit
							.getCurrentIWorkspace(remoteSession).FileService(),
							getEnvironmentLocation(remoteSession)),
					MetadataHelper.getNames(MetadataUtility.getProjects(
							remoteSession, null, true)));
			// A null difference becomes an empty array so callers can loop without testing for
			// null.
			return results == null ? new String[0] : results;
		} catch (ServiceException ex) {
			throw new RemoteException(ex.getMessage(), ex);
		}
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#getUnregisteredDataSpecifications(com.ralnoro.apps.session.RemoteSession)
	 */
	public String[] getUnregisteredDataSpecifications(RemoteSession remoteSession)
			throws RemoteException {
		try {
			// Applies the same directory-minus-metadata difference to data specifications.
			String[] results = findSetDifference(EnvironmentLayout
					.getDataSpecificationDirectories(RemoteSessionToolkit
							.getCurrentIWorkspace(remoteSession).FileService(),
							getEnvironmentLocation(remoteSession)),
					MetadataHelper.getNames(MetadataUtility
							.getDataSpecifications(remoteSession, true)));
			return results == null ? new String[0] : results;
		} catch (ServiceException ex) {
			throw new RemoteException(ex.getMessage(), ex);
		}
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#purgeUnregisteredContent(com.ralnoro.apps.session.RemoteSession)
	 */
	public void purgeUnregisteredContent(RemoteSession remoteSession)
			throws RemoteException {
		// Reads the environment's content path and name before locking, because the lock is keyed
		// by name.
		String base;
		String name;
		try {
			ForecastingEnvironmentInterface env = MetadataUtility
					.getCurrentEnvironment(remoteSession, true);
			if (env == null)
				throw new RemoteException("Environment has not been set");
			base = env.getContentPath();
			name = env.getName();
		} catch (ServiceException ex) {
			throw new RemoteException(ex.getMessage(), ex);
		}
		IFileService fs = RemoteSessionToolkit
				.getCurrentIWorkspace(remoteSession).FileService();
		// The lock covers both listing and deletion, so registrations cannot change in between.
		lockEnvironment(remoteSession, name);
		try {
			String[] projects = getUnregisteredProjects(remoteSession);
			String[] dataspecs = getUnregisteredDataSpecifications(remoteSession);
			// Project paths fill the front of the array and data specification paths follow. Two
			// projects and one specification give paths[0] and paths[1] for projects and paths[2]
			// for the specification.
			String[] paths = new String[projects.length + dataspecs.length];
			for (int i = 0; i < projects.length; i++)
				paths[i] = EnvironmentLayout.getDefaultProjectLocation(base,
						projects[i]);
			for (int i = 0; i < dataspecs.length; i++)
				paths[projects.length + i] = EnvironmentLayout
						.getDefaultDataSpecificationLocation(base, dataspecs[i]);
			// Each directory is removed separately. A failure is logged and the loop moves on to
			// the next path.
			for (int i = 0; i < paths.length; i++) {
				try {
					StreamUtility.removeDirectoryContents(fs, paths[i], true);
				} catch (Exception e) {
					logger.warn("Failed to delete directory: " + paths[i], e);
				}
			}
		} catch (Exception ex) {
			throw new RemoteException(ex.getMessage(), ex);
		} finally {
			getLockManager().unlockEnvironment(remoteSession, name);
		}
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#registerProject(com.ralnoro.apps.session.RemoteSession,
	 *      java.lang.String)
	 */
	public void registerProject(RemoteSession remoteSession, String name)
			throws RemoteException {
		// An already registered project is refused. That RemoteException is not a
		// ServiceException, so it passes the catch unchanged.
		try {
			if (MetadataUtility.getProject(remoteSession, name, true) != null)
				throw new RemoteException("Project " + name
						+ " already exists.");
		} catch (ServiceException ex) {
			throw new RemoteException(ex.getMessage(), ex);
		}
		// The lock covers the metadata registration and is released in finally.
		lockProject(remoteSession, name);
		try {
			MetadataUtility.registerProject(remoteSession, name);
		} catch (Exception e) {
			throw new RemoteException("Project can not be registred.", e);
		} finally {
			getLockManager().unlockProject(remoteSession, name);
		}
	}

	/**
	 * Registers the data specification with the given name.
	 * @param remoteSession
	 * @param name
	 * @throws RemoteException
	 */
	public void registerDataSpecification(RemoteSession remoteSession, String name)
			throws RemoteException {
		// The same duplicate check as registerProject, but no lock is taken for the registration.
		try {
			if (MetadataUtility.getDataSpecification(remoteSession, name, true) != null)
				throw new RemoteException("Data specification " + name
						+ " already exists.");
		} catch (ServiceException ex) {
			throw new RemoteException(ex.getMessage(), ex);
		}
		// Registers the specification together with the application's version.
		try {
			MetadataUtility.registerDataSpecification(remoteSession,
					name,
					RemoteSessionToolkit.getApplicationInstance().getVersion());
		} catch (Exception e) {
			throw new RemoteException("Data specification could not be registred.", e);
		}
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#registerAllProjects(com.ralnoro.apps.session.RemoteSession,
	 *      boolean)
	 */
	public void registerAllProjects(RemoteSession remoteSession,
			boolean ignoreFailures) throws RemoteException {
		// Registers each unregistered project directory in turn.
		String projects[] = getUnregisteredProjects(remoteSession);
		for (int i = 0; i < projects.length; i++) {
			try {
				registerProject(remoteSession, projects[i]);
			} catch (RemoteException e) {
				// With ignoreFailures a failing name is skipped and the loop continues. Without it
				// the first failure stops the loop, and earlier registrations stay in place.
				if (!ignoreFailures)
					throw e;
			}
		}
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#registerAllDataSpecifications(com.ralnoro.apps.session.RemoteSession,
	 *      boolean)
	 */
	public void registerAllDataSpecifications(RemoteSession remoteSession,
			boolean ignoreFailures) throws RemoteException {
		// Works like registerAllProjects, applied to unregistered data specification directories.
		String dataspecs[] = getUnregisteredDataSpecifications(remoteSession);
		for (int i = 0; i < dataspecs.length; i++) {
			try {
				registerDataSpecification(remoteSession, dataspecs[i]);
			} catch (RemoteException e) {
				if (!ignoreFailures)
					throw e;
			}
		}
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#deleteEnvironment(com.ralnoro.apps.session.RemoteSession,
	 *      java.lang.String)
	 */
	public void deleteEnvironment(RemoteSession remoteSession, String name)
			throws RemoteException {
		// Refused while a project is open, since the session's environment may be switched below.
		if (RemoteSessionToolkit.getCurrentProjectName(remoteSession) != null)
			throw new RemoteException(
					"Cannot perform this operation while projects are open.");
		// Locks the environment being deleted for the whole operation.
		lockEnvironment(remoteSession, name);
		try {
			// Remembers the current environment so it can be restored after a temporary switch.
			String saved = RemoteSessionToolkit
					.getCurrentEnvironment(remoteSession);
			// If the target is already current, no switch happens and saved becomes null.
			// Otherwise the session switches to the target so getEnvironmentLocation resolves the
			// target's directory.
			if (saved != null && saved.equalsIgnoreCase(name))
				saved = null;
			else
				setEnvironment(remoteSession, name);
			// A failed directory removal is logged, and the metadata is unregistered anyway.
			try {
				StreamUtility.removeDirectoryContents(RemoteSessionToolkit
						.getCurrentIWorkspace(remoteSession).FileService(),
						getEnvironmentLocation(remoteSession), true);
			} catch (Exception e) {
				// Failure is only logged
				logger.warn("Can not delete environment directory", e);
			}
			// After unregistering, the session is left with no environment.
			MetadataUtility.unregisterEnvironment(remoteSession, name);
			RemoteSessionToolkit.setCurrentEnvironment(remoteSession, null);
			// With current "E1" and target "E2", the session switches back to E1 here. When the
			// target itself was current, the session stays without an environment.
			if (saved != null)
				setEnvironment(remoteSession, saved);
		} catch (Exception ex) {
			throw new RemoteException(ex.getMessage(), ex);
		} finally {
			getLockManager().unlockEnvironment(remoteSession, name);
		}
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#renameEnvironment(com.ralnoro.apps.session.RemoteSession,
	 *      java.lang.String, java.lang.String)
	 */
	public void renameEnvironment(RemoteSession remoteSession, String name,
			String newName) throws RemoteException {
		// Refused while a project is open. The new name is locked first, then the old one.
		if (RemoteSessionToolkit.getCurrentProjectName(remoteSession) != null)
			throw new RemoteException(
					"Cannot perform this operation while projects are open.");
		// Locking the new name also keeps another session from claiming it during the rename.
		lockEnvironment(remoteSession, newName);
		try {
			// If the old name cannot be locked, the new-name lock is released before the error
			// propagates, so no lock is left behind.
			lockEnvironment(remoteSession, name);
		} catch (RemoteException ex) {
			getLockManager().unlockEnvironment(remoteSession, newName);
			throw ex;
		}
		try {
			MetadataUtility.renameEnvironment(remoteSession, name,
					newName);
		} catch (Exception ex) {
			throw new RemoteException(ex.getMessage(), ex);
		} finally {
			LockManager lockMgr = getLockManager();
			lockMgr.unlockEnvironment(remoteSession, name);
			lockMgr.unlockEnvironment(remoteSession, newName);
		}
		// If the renamed environment was current (case-insensitive), the session is pointed at the
		// new name.
		if (name
				.equalsIgnoreCase(RemoteSessionToolkit
						.getCurrentEnvironment(remoteSession)))
			RemoteSessionToolkit.setCurrentEnvironment(remoteSession, newName);
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#deploySampleReports(com.ralnoro.apps.session.RemoteSession,
	 *      boolean)
	 */
	public void deploySampleReports(RemoteSession remoteSession,
			boolean overwrite) throws RemoteException {
		// Resolves name, content host and reports folder of the current environment before any
		// deployment.
		String envName;
		LogicalServerInterface server;
		FolderInterface root;
		try {
			ForecastingEnvironmentInterface environment = MetadataUtility
					.getCurrentEnvironment(remoteSession, true);
			if (environment == null)
				throw new RemoteException(
						"No environment has been selected for this session");
			envName = environment.getName();
			server = environment.getContentHost();
			root = environment.getReportsFolder();
		} catch (Exception ex) {
			// RemoteExceptions raised inside the try pass through unchanged, while other failures
			// are wrapped.
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			throw new RemoteException(ex.getMessage(), ex);
		}
		if (server == null)
			throw new RemoteException(
					"Failed to retrieve server binding for environment");
		if (root == null)
			throw new RemoteException(
					"The current environment has no reports root");
		// The sample source directory is located under the installation path reported by the
		// session.
		String installPath = MVAUtility
				.getSASInstallationPath(remoteSession);
		// An installation path ending in "/" is treated as using forward slashes and is extended
		// with "sasstp/forecastmva". Any other path is extended with "forecastmva\\sasstp" using
		// backslashes. The trailing slash is then removed by clipOptionalSlash.
		String path = (installPath.charAt(installPath.length() - 1) == '/') ? ConversionUtility
				.extendPath(installPath, "sasstp/forecastmva", Character
						.valueOf('/'), true)
				: ConversionUtility.extendPath(installPath,
						"forecastmva\\sasstp", Character.valueOf('\\'), true);
		// The environment lock covers only the deployment and is released in finally.
		lockEnvironment(remoteSession, envName);
		try {
			SamplesManager.deploy(server, root, ConversionUtility
					.clipOptionalSlash(path), overwrite);
		} catch (Exception ex) {
			throw new RemoteException(ex.getMessage(), ex);
		} finally {
			getLockManager().unlockEnvironment(remoteSession, envName);
		}
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#removeSampleReports(com.ralnoro.apps.session.RemoteSession,
	 *      boolean)
	 */
	public void removeSampleReports(RemoteSession remoteSession,
			boolean pruneFolders) throws RemoteException {
		// Same lookup pattern as deploySampleReports, but only the reports folder is needed.
		String envName;
		FolderInterface root;
		try {
			ForecastingEnvironmentInterface environment = MetadataUtility
					.getCurrentEnvironment(remoteSession, true);
			if (environment == null)
				throw new RemoteException(
						"No environment has been selected for this session");
			envName = environment.getName();
			root = environment.getReportsFolder();
		} catch (Exception ex) {
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			throw new RemoteException(ex.getMessage(), ex);
		}
		if (root == null)
			throw new RemoteException(
					"The current environment has no reports root");
		// The environment lock covers the sample removal. pruneFolders is passed on to
		// SamplesManager.
		lockEnvironment(remoteSession, envName);
		try {
			SamplesManager.remove(root, pruneFolders);
		} catch (Exception ex) {
			throw new RemoteException(ex.getMessage(), ex);
		} finally {
			getLockManager().unlockEnvironment(remoteSession, envName);
		}
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#pruneReportsTree(com.ralnoro.apps.session.RemoteSession)
	 */
	public void pruneReportsTree(RemoteSession remoteSession)
			throws RemoteException {
		// Requires a current environment with a reports folder, like the other report-tree
		// operations.
		String envName;
		FolderInterface root;
		try {
			ForecastingEnvironmentInterface environment = MetadataUtility
					.getCurrentEnvironment(remoteSession, true);
			if (environment == null)
				throw new RemoteException(
						"No environment has been selected for this session");
			envName = environment.getName();
			root = environment.getReportsFolder();
		} catch (Exception ex) {
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			throw new RemoteException(ex.getMessage(), ex);
		}
		if (root == null)
			throw new RemoteException(
					"The current environment has no reports root");
		lockEnvironment(remoteSession, envName);
		try {
			// Prunes under the environment lock, which is released in finally.
			SamplesManager.prune(root);
		} catch (Exception ex) {
			throw new RemoteException(ex.getMessage(), ex);
		} finally {
			getLockManager().unlockEnvironment(remoteSession, envName);
		}
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#searchReportsTree(com.ralnoro.apps.session.RemoteSession)
	 */
	public void searchReportsTree(RemoteSession remoteSession)
			throws RemoteException {
		// Same environment and reports-folder preconditions as pruneReportsTree.
		String envName;
		FolderInterface root;
		try {
			ForecastingEnvironmentInterface environment = MetadataUtility
					.getCurrentEnvironment(remoteSession, true);
			if (environment == null)
				throw new RemoteException(
						"No environment has been selected for this session");
			envName = environment.getName();
			root = environment.getReportsFolder();
		} catch (Exception ex) {
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			throw new RemoteException(ex.getMessage(), ex);
		}
		if (root == null)
			throw new RemoteException(
					"The current environment has no reports root");
		lockEnvironment(remoteSession, envName);
		try {
			// Searches the reports tree under the environment lock.
			SamplesManager.search(root);
		} catch (Exception ex) {
			throw new RemoteException(ex.getMessage(), ex);
		} finally {
			getLockManager().unlockEnvironment(remoteSession, envName);
		}
	}
	
	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#restartWorkspaceSession(
	 *      com.ralnoro.apps.session.RemoteSession, java.lang.String, java.lang.String, 
	 *      java.lang.String, java.lang.String)
	 */
	public void restartWorkspaceSession(RemoteSession remoteSession,
			String preCloseCode, String postOpenCode,
			String cportFilepath, String startupCode)
			throws RemoteException {
		// determine the transport file full path
		String cportFileFullName = null;
		// Resolves the transport file's full path in the current workspace before restarting, so
		// the old and new sessions use the same file.
		String cportFileName = "_cported_work.dat";
		IWorkspace iWorkspace = RemoteSessionToolkit
				.getCurrentIWorkspace(remoteSession);
		IFileService iFileService = iWorkspace
				.FileService();
		try
		{
			// A failure to resolve the path stops the restart before any code is submitted.
			cportFileFullName = iFileService
					.FullName(cportFileName, cportFilepath);
		}
		catch (GenericError e)
		{
			throw new RemoteException(
					"Cannot get full pathname for file to cport work contents", e);
		}
		// Every "__CPORTFILEPATH__" placeholder in both code fragments is replaced with the
		// resolved path.
		preCloseCode = preCloseCode.replace("__CPORTFILEPATH__",
				cportFileFullName);
		postOpenCode = postOpenCode.replace("__CPORTFILEPATH__",
				cportFileFullName);
		
		// create assign statements that don't contain assignments for
		// preassigned libnames from metadata
		StringBuffer assignStatementsForNonPreAssignedLibnames =
			new StringBuffer();
		try
		{
			// Assignment statements are gathered from metadata before the restart, for libraries
			// that are readable and not preassigned.
			LibraryDescription[] metalib = MetadataUtility
					.getMetadataLibraryDescriptions(remoteSession);
			for (int i = 0; i < metalib.length; i++)
			{
				// Preassigned libraries are skipped because they are not assigned by submitted
				// code.
				if (!(metalib[i].isPreassigned())
						&& metalib[i].isReadable()) {
					assignStatementsForNonPreAssignedLibnames
						.append(metalib[i].generateAssignmentStatement());
				}
			}
		} catch (ServiceException e)
		{
			throw new RemoteException(
					"Error fetching library descriptions from metadata server", e);
		}
		
		// execute the pre-close code (e.g. cport work contents)
		RemoteSessionToolkit.submitSASCode(remoteSession, preCloseCode);
		
		// restart the workspace session
		RemoteSessionToolkit
				.restartWorkspaceSession(remoteSession);
		
		// execute the post-open code (cimport contents into work) 
		// and the startup code (e.g. assign statements for local libnames)
		RemoteSessionToolkit.submitSASCode(remoteSession,
				assignStatementsForNonPreAssignedLibnames
				+startupCode + postOpenCode);
		
		// delete the transport file
		iFileService = RemoteSessionToolkit
				.getCurrentIWorkspace(remoteSession)
				.FileService();
		// The file service was fetched again after the restart instead of reusing the handle from
		// before it. The submission order was pre-close code, restart, then assignments, startup
		// code and post-open code, with assignments first so the later code can use them.
		try
		{
			iFileService.DeleteFile(cportFileFullName);
		}
		catch (GenericError e)
		{
			throw new RemoteException(
					"Cannot delete transport file " + cportFileFullName, e);
		}
	}

	/**
	 * Indicates if the project with the input name exists.
	 * @param remoteSession
	 * @param name
	 * @param fatal if true then an exception is generated for an existing project.
	 * @throws RemoteException
	 */
	private boolean checkProjectExists(RemoteSession remoteSession, String name,
			boolean fatal) throws RemoteException {
		// Reports whether the project exists. With fatal set, an existing project raises message
		// id 128 with code 310 instead.
		boolean projectExists = isProjectExisting(remoteSession, name);
		// A missing project returns false even when fatal is set.
		if (projectExists && fatal) {
			ForecastingSessionException ex = new ForecastingSessionException(
					"Project with name: " + name + " already exists.",
					128,
					new String[] { name });
			ex.setCode(310);
			throw new RemoteException(ex.getMessage(), ex);
		}
		return projectExists;
	}
	
	/**
	 * @see com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi#
	 *  renameProject(RemoteSession, String, String)
	 */
	public void renameProject(RemoteSession remoteSession,
			String name, String newName)
 			throws RemoteException
	{
		// The source must exist (message id 213, code 316) and the target must not (code 310).
		if (!checkProjectExists(remoteSession, name, false)) {
			ForecastingSessionException ex = new ForecastingSessionException(
					"Project with name: " + name + " does not exist.",
					213,
					new String[] { name });
			ex.setCode(316);
			throw new RemoteException(ex.getMessage(), ex);
		}
		// The checks run before any lock. The new name is locked first, then the old one, and the
		// new-name lock is released if the old one is refused.
		checkProjectExists(remoteSession, newName, true);
		// lock the new name and the original project
		lockProject(remoteSession, newName);
		try {
			lockProject(remoteSession, name);
		} catch (RemoteException ex) {
			getLockManager().unlockProject(remoteSession, newName);
			throw ex;
		}
		try {

			// edit the files that reference the project name
			//
			String environmentLocation = getEnvironmentLocation(remoteSession);
			// The old directory is located by the default layout of the current environment.
			String oldProjectDir = EnvironmentLayout.getDefaultProjectLocation(
					environmentLocation, name);
			// Collects the paths of ".sas" files and files ending in "Project.xml" under the old
			// directory. These files are rewritten to refer to the new name.
			List filesToChange = new ArrayList();
			IFileService ifs = RemoteSessionToolkit.getCurrentIWorkspace(
					remoteSession).FileService();
			// getFileInfo's results are read as FileInfo entries, using name to filter and path to
			// collect.
			for (StreamUtility.FileInfo info : (List<StreamUtility.FileInfo>)
					StreamUtility.getFileInfo(ifs, oldProjectDir,
							false, true, false, null)) {
				if (info.name.endsWith(".sas")
						|| info.name.endsWith("Project.xml"))
					filesToChange.add(info.path);
			}

			String newProjectDir = EnvironmentLayout
					.getDefaultProjectLocation(environmentLocation, newName);
			// Files are edited while still at their old paths. The directory is renamed next, and
			// metadata is updated last.
			ArchiveUtility.renameProjectAndDataSpec(
					ifs, filesToChange, name, newName,
					newProjectDir, false, null, null, null);

			// rename the directory that contains the project files
			ifs.RenameFile(oldProjectDir, newProjectDir);

			// change the metadata to refer to the new directory
			MetadataUtility.renameProject(remoteSession, name, newName);
		} catch (Exception ex) {
			throw new RemoteException(ex.getMessage(), ex);
		} finally {
			// Both locks are released whether the rename succeeds or fails.
			LockManager lockMgr = getLockManager();
			lockMgr.unlockProject(remoteSession, name);
			lockMgr.unlockProject(remoteSession, newName);
		}
	}
	
}

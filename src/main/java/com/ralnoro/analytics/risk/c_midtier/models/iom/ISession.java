/*
 * Manages one connection from the risk client to a SAS workspace server. It takes either a
 * workspace handed to the constructor or a connector chosen from the "Session." settings, then
 * connects, checks versions, loads the risk macros and assigns temporary libraries. Once
 * connected, it answers questions about libraries, datasets and risk environments with JDBC
 * queries against the server's dictionary tables and by submitting SAS code through SubmitHelper.
 * Shared state includes the cached JDBC connection, the query utility, the cached environment name
 * lists, the search-path cache and a map from environment names to the detail librefs this session
 * assigned. Listeners registered here hear about connection changes, the current environment,
 * status messages, added librefs and data model events, some of them posted later on the Swing
 * event thread.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.sasio.AbstractWorkspaceConnector;
import com.ralnoro.analytics.cmp.sasio.FileSystem;
import com.ralnoro.analytics.cmp.sasio.IFilerefFile;
import com.ralnoro.analytics.cmp.sasio.IFilerefFileSystem;
import com.ralnoro.analytics.cmp.sasio.IFilerefOutputStream;
import com.ralnoro.analytics.cmp.sasio.ILibrefFile;
import com.ralnoro.analytics.cmp.sasio.IWorkspaceConnector;
import com.ralnoro.analytics.cmp.sasio.LocalWorkspaceByServerConnector;
import com.ralnoro.analytics.cmp.sasio.SASSubmitWriterWLog;
import com.ralnoro.analytics.cmp.sasio.SASioUtils;
import com.ralnoro.analytics.cmp.sasio.Workspace;
import com.ralnoro.analytics.cmp.sasio.WorkspaceByServerConnector;
import com.ralnoro.analytics.cmp.sasio.WorkspaceMap;
import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.cmp.util.CaseInsensitiveMap;
import com.ralnoro.analytics.cmp.utilities.SASName;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.ets.common.metadata.MetadataRepository;
import com.ralnoro.analytics.fcmp.c_shared.CMPSession;
import com.ralnoro.analytics.fcmp.c_shared.SASCodeSubmitter;
import com.ralnoro.analytics.fcmp.c_shared.ets.ETSModelRepository;
import com.ralnoro.analytics.fcmp.c_shared.func.FCMPRepository;
import com.ralnoro.analytics.fcmp.c_midtier.impl.func.ISASCmpFunctionDetails;
import com.ralnoro.analytics.jdbc.ISQLQueryUtil;
import com.ralnoro.analytics.jdbc.SQLConnectCheck;
import com.ralnoro.analytics.jdbc.SQLNotConnectedException;
import com.ralnoro.analytics.jdbc.SQLQueryUtil;
import com.ralnoro.analytics.jdbc.SQLQueryUtilException;
import com.ralnoro.analytics.olap.RiskOlap;
import com.ralnoro.analytics.risk.c_midtier.models.iom.feme.IFemeRepository;
import com.ralnoro.analytics.risk.c_midtier.util.EmptyResultSet;
import com.ralnoro.analytics.risk.c_midtier.util.EmptyResultSetMetadata;
import com.ralnoro.analytics.risk.c_midtier.util.JDBCConnectionProxy;
import com.ralnoro.analytics.risk.c_midtier.util.TrimmedResultSetProxy;
import com.ralnoro.analytics.risk.c_shared.models.DatasetExportType;
import com.ralnoro.analytics.risk.c_shared.models.EnvShortInfo;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.FunctionLibraryType;
import com.ralnoro.analytics.risk.c_shared.models.IntervalDS;
import com.ralnoro.analytics.risk.c_shared.models.OMRManager;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.models.SubmitException;
import com.ralnoro.analytics.risk.c_shared.models.SubmitHelperCreator;
import com.ralnoro.risk.common.dimensions.objs.RiskDimEnvironmentSummary;
import com.ralnoro.risk.dimensions.objs.IEnvironmentSummary;
import com.ralnoro.analytics.risk.c_shared.models.SubmitRiskPassButLogErrorsException;
import com.ralnoro.analytics.risk.c_shared.util.MetaData;
import com.ralnoro.analytics.risk.c_shared.util.MetaDataException;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_shared.util.SASCodeManager;
import com.ralnoro.analytics.risk.c_shared.util.StringOp;
import com.ralnoro.analytics.sasio.IWorkspaceSelector;
import com.ralnoro.analytics.sasio.OMRWorkspaceConnector;
import com.ralnoro.analytics.sasio.WorkspaceFactoryNoServerException;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.WorkspaceFactoryException;
import com.ralnoro.services.connection.LoginException;
import com.ralnoro.services.user.UserContextInterface;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.Collator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

/**
 * Implements both the risk Session and the CMPSession contracts on one object, so the
 * function-and-model code and the risk client share one workspace, one JDBC connection and one
 * listener list.
 */
public class ISession implements Session, CMPSession {

	/**
	 * Marker text searched for in the log of the proc-risk check; the text after it, up to the end
	 * of its line, is taken as the risk engine version.
	 */
	private static final String VERSION_MSG = "The SAS Risk Dimensions engine is running at version";

	/**
	 * Every user-facing message is read from this bundle, with the key formed as RBKEY plus a
	 * suffix, such as RBKEY + "errmsg.iom.error.txt".
	 */
	private static final ResourceBundle RB = ResourceManager.getResourceBundle(ISession.class);
	private static final String RBKEY = ResourceManager.getResourcePrefix(ISession.class);
	/**
	 * Built lazily by getFileSystem for the connected workspace and kept for the session's life.
	 */
	private IFilerefFileSystem _filesystem;
	/**
	 * Supplies the workspace: either the anonymous connector around a manual workspace, or one
	 * built by getWorkspaceConnector for the configured connection type.
	 */
	private IWorkspaceConnector _connector;
	/**
	 * Cached connection wrapped by JDBCConnectionProxy; getJDBCConnection replaces it when it is
	 * null or reports closed.
	 */
	private Connection _jdbc;
	/**
	 * Has three states: null before any connect attempt, TRUE after a successful connect, and
	 * FALSE after a failed connect or a disconnect; isConnected reads null as false.
	 */
	private Boolean _connected;

	/**
	 * Holds the no-server failure that connect records instead of throwing; other connect failures
	 * are thrown and are not kept here.
	 */
	private Exception _exception = null;

	/**
	 * Listener registry for every event this session fires, including "connected",
	 * "currentEnvironment", "librefAdded", the status messages and "dmmConnected".
	 */
	private PropertyChangeSupport _pcs;

	/**
	 * Set through setCurrentEnvironment; forClosedEnvLib reads its state to decide whether queries
	 * on temporary libraries should return empty results.
	 */
	private IEnvironment _environment;

	private ISQLQueryUtil _sqlQueryUtil;
	/**
	 * Cached search-order libref list from getSearchPathLibraryNames; setCurrentEnvironment sets
	 * it back to null so that the next call reads the server again.
	 */
	private List _searchPathLibs;
	/**
	 * Database Metadata.
	 */
	private MetadataRepository _metadata;

	private RiskOlap _olap;

	/**
	 * When non-null, the session counts as a manual connection and connect reuses this workspace
	 * instead of building a server connector.
	 */
	private IWorkspace _manualWorkspace;
	/**
	 * Maps an environment's two-part name (LIB.NAME) to the libref the session assigned to that
	 * environment's details directory; keys ignore case, and clearEnvLibCache unassigns the
	 * librefs and replaces the map.
	 */
	protected CaseInsensitiveMap _libsForEnvDetails = new CaseInsensitiveMap();
	protected IFemeRepository _femeRepository;

	/**
	 * The workspace that all queries and submits use; set by the constructor or by the first
	 * successful connect, and set to null by disconnect.
	 */
	public IWorkspace _connectedWorkspace;

	/**
	 * Fetched lazily from WorkspaceMap by this session's hash code; see getWorkspaceHolder.
	 */
	private Workspace _replacementForSASIO_WORKSPACE = null;

	/**
	 * Librefs reserved for the risk engine; isRiskLib matches these names exactly or as the
	 * library part of a two-part name, and several listings leave them out.
	 */
	public static final String[] RISK_LIBS = new String[] { "_RISKTMP", "_RISKCUR", "_RISKCWD", "_CMPWORK",
			"_RSKWORK" };

	/**
	 * Case-insensitive caches of all environment names and sample environment names, filled
	 * together by loadEnvNames; null until the first load.
	 */
	CaseInsensitiveList _allEnvironments = null;
	List _sampleEnvironments = null;
	long _lastEnvPull = 0;

	/**
	 * Created on first use by getOMRManager.
	 */
	OMRManager _omrManager = null;

	/**
	 * Builds a session with no manual workspace, so connect later chooses a connector from the
	 * Session.connectionType setting.
	 */
	protected ISession() {

		this((IWorkspace) null);
	}

	/**
	 * Given a workspace, the session wraps it in a connector whose getWorkspace and
	 * createWorkspace both return that same object, and registers this connector with the shared
	 * workspace holder for "Create" events.
	 */
	protected ISession(IWorkspace workspace) {
		_pcs = new PropertyChangeSupport(this);

		_manualWorkspace = workspace;
		if (workspace != null) {
			_connector = new AbstractWorkspaceConnector() {

				private Properties _properties;

				public IWorkspace getWorkspace() throws WorkspaceFactoryException {
					return _manualWorkspace;
				}

				// Replaces the contents of the lazily made Properties object rather than the
				// object itself, so a reference obtained earlier from getProperties stays current;
				// a null argument just clears it.
				public void setProperties(Properties properties) {
					Properties p = getProperties();
					p.clear();
					if (properties != null) {
						p.putAll(properties);
					}
				}

				public Properties getProperties() {
					if (_properties != null) {
						return _properties;
					}
					_properties = new Properties();
					return _properties;
				}

				public IWorkspace createWorkspace() throws WorkspaceFactoryException {
					return _manualWorkspace;
				}

			};
			IWorkspaceConnector connector = _connector;
			_connectedWorkspace = workspace;
			// The holder is given the workspace before the listener is added; connect removes this
			// listener again once it completes.
			Workspace ws = getWorkspaceHolder();
			ws.setWorkspace(workspace);
			ws.addPropertyChangeListener("Create", connector);
		}

	}

	/**
	 * Looks the holder up in the process-wide WorkspaceMap under this object's hashCode and caches
	 * it; a null result is not cached, so a later call looks again.
	 */
	private Workspace getWorkspaceHolder() {
		if (_replacementForSASIO_WORKSPACE == null) {
			_replacementForSASIO_WORKSPACE = (Workspace) WorkspaceMap.getInstance().get(this.hashCode());
		}
		return _replacementForSASIO_WORKSPACE;
	}

	/**
	 * Adds a handler that dumps all log message text to stdout or stderr if the
	 * property exists that the user might want to see the messages from
	 */
	protected void addSASLogDebug(AbstractSystemManager asm, IWorkspace workspace) {
		// Any failure to get the workspace logger or to attach the handler is swallowed, so
		// connecting never fails because of this debug aid.
		try {
			Logger saslog = com.ralnoro.analytics.cmp.log.Logger.getInstance(workspace);
			saslog.addHandler(new Handler() {
				@Override
				public void publish(LogRecord logRecord) {
					try {

						String isOn = "";
						try {
							// The setting is read again for each record, so turning
							// Risk.dump.saslog on or off takes effect without reconnecting; a
							// missing, empty or unreadable value means nothing is printed.
							isOn = MetaData.getProperty("Risk.dump.saslog");
						} catch (Exception e) {
						}
						if (isOn == null || isOn.length() == 0) {
							return;
						}
						String message = logRecord.getMessage();

						String two = "";
						// A newline is added only when the message lacks one, so each record ends
						// its own line; for example "NOTE: x" prints as "NOTE: x\n".
						if (!message.endsWith("\n")) {
							two = "\n";
						}

						// SEVERE and WARNING records go to standard error; all other levels go to
						// standard output.
						if (logRecord.getLevel().equals(Level.SEVERE) || logRecord.getLevel().equals(Level.WARNING)) {
							System.err.print(message + two);
						} else {
							System.out.print(message + two);
						}
					} catch (Throwable w) {
						// ignore
					}

				}

				@Override
				public void flush() {
					// nothing
				}

				@Override
				public void close() {
					// nothing
				}
			});
		} catch (Exception w) {

		}
	}

	public void addPropertyChangeListener(PropertyChangeListener l) {
		_pcs.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		_pcs.removePropertyChangeListener(l);
	}

	/**
	 * Used by the query utility's connect check and by selectResultSet; it throws a RiskException
	 * with an empty message when the session is not connected.
	 */
	public void assertConnected() throws RiskException {
		if (!isConnected()) {
			throw new RiskException("");
		}
	}

	public IWorkspace getWorkspace() {
		return _connectedWorkspace;
	}

	public boolean isConnected() throws RiskException {
		return _connected != null ? _connected.booleanValue() : false;
	}

	public Exception getException() {
		return _exception;
	}

	/**
	 * True only when Session.connectionType is Remote; any failure while reading the setting gives
	 * false.
	 */
	public boolean isIOM() {
		try {
			return isRemoteConnection();
		} catch (Exception e) {
			return false;
		}
	}


	/**
	 * Returns null when connect has set up no metadata repository. Otherwise the repository's user
	 * context is given the repository's session context before it is returned, and any failure is
	 * printed and wrapped in a RiskException.
	 */
	public UserContextInterface getUserContext() throws RiskException {
		if (_metadata != null) {
			try {
			UserContextInterface context = _metadata.getUserContext();
			context.setSessionContext(_metadata.getSessionContext());
			return context;
			}
			catch(Exception e) {
				e.printStackTrace();
				throw new RiskException(e);
			}
		}
		return null;
	}

	public com.ralnoro.analytics.olap.RiskOlap getOlap() {
		return _olap;
	}

	/**
	 * Does nothing when already connected. A manual session connects through its own connector;
	 * any other session switches the configured connector to SSPI sign-on and builds a metadata
	 * repository from its properties before connecting.
	 */
	public void connect() throws RiskException {
		if (_connected == null || _connected == Boolean.FALSE) {
			if (isManualConnection()) {
				connect(_connector);
			} else {
				IWorkspaceConnector connector = getWorkspaceConnector();
				connector.getProperties().setProperty("sspi", "true");
				_metadata = MetadataRepository.getInstance(connector.getProperties());
				_metadata.setSSPI(true);
				connect(connector);
			}
		}

	}

	/**
	 * Credential-based connect, skipped when already connected. OMR sessions take the OMR
	 * properties and also hand the user name and password to the metadata repository; other types
	 * take the Session properties. In both cases the credentials are then set on the connector as
	 * userName and password.
	 */
	public void connect(String username, String password) throws RiskException {
		if (_connected == null || _connected == Boolean.FALSE) {
			IWorkspaceConnector connector = getWorkspaceConnector();

			if (isOMRConnection()) {
				// create the metadata properties
				connector.setProperties(getOMRProperties());
				_metadata = MetadataRepository.getInstance(connector.getProperties());

				_metadata.getProperties().setUserName(username);
				_metadata.getProperties().setPasswordString(password);
			} else {
				connector.setProperties(getSessionProperties());
			}

			connector.getProperties().setProperty("userName", username);
			connector.getProperties().setProperty("password", password);
			_metadata = MetadataRepository.getInstance(connector.getProperties());
			_metadata.setSSPI(false);

			// For OMR sessions the credentials are also set as SAS options on the workspace. proc
			// printto sends the log to _null_ around these statements so they do not show in the
			// log, and the second printto resets it. Failures here are ignored and the connect
			// goes on.
			if (isOMRConnection()) {
				// pass the metadata credentials to the server with the log suppressed.
				SASSubmitWriterWLog writer = null;
				try {
					writer = new SASSubmitWriterWLog(connector.getWorkspace());
					writer.write("proc printto log=_null_; run;\noption metauser=" + quoteSASLiteral(username) + ";\noption METAPASS="
							+ quoteSASLiteral(password) + ";\nproc printto; run;");
					writer.flush();
				} catch (Exception w) {
				} finally {
					if (writer != null) {
						try {
							writer.close();
						} catch (Exception w) {
						}
					}
				}
			}

			connect(connector);
		}
	}

	/**
	 * Returns the value as a single-quoted SAS string literal, so that it is
	 * taken as text and no macro reference in it is resolved.
	 */
	private static String quoteSASLiteral(String value) {
		// Doubling each single quote keeps it inside the literal; for example O'Neil becomes
		// 'O''Neil'. String.valueOf turns a null value into the text null.
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	/**
	 * Main connect sequence, skipped when already connected. It gets the workspace, checks the SAS
	 * version, starts log capture, reads the product status, loads the risk macros, optionally
	 * turns on MPRINT, checks proc risk twice, marks the session connected, gets OLAP, assigns
	 * _RSKJTMP and then notifies listeners. dispatchConnectStatus reports each stage before it
	 * runs.
	 */
	private void connect(IWorkspaceConnector connector) throws RiskException {
		if (_connected == null || _connected == Boolean.FALSE) {
			try {
				IWorkspace workspace;
				workspace = connector.getWorkspace();

				// A connector that yields no workspace is a hard failure; the
				// IllegalStateException reaches the RuntimeException handler below, which marks
				// the session not connected and rethrows it.
				if (workspace == null) {
					throw new IllegalStateException(RB.getString(RBKEY + "errmsg.no.workspace.server"));
				}
				// A workspace set earlier, for example by the manual constructor, is kept rather
				// than replaced.
				if (_connectedWorkspace == null) {
					_connectedWorkspace = workspace;
				}

				String minimumVersion;
				minimumVersion = MetaData.getProperty("required.sas.version");
				String version = SASioUtils.getSASVersionLong(workspace);
				// An incompatible server version closes the workspace before the error is thrown;
				// the message gets the actual version as {0} and the required one as {1}.
				if (!SASioUtils.isCompatibleVersion(version, minimumVersion)) {
					workspace.Close();
					MessageFormat format = new MessageFormat(RB.getString(RBKEY + "errmsg.required.sas.version"));
					throw new RiskException(format.format(new Object[] { version, minimumVersion }));
				}

				// Log capture and the optional debug handler are attached before the first code
				// submit on this workspace.
				AbstractSystemManager.getInstance().getLogGroupManager().startSasLogger(workspace);
				addSASLogDebug(AbstractSystemManager.getInstance(), workspace);

				// The returned listing is discarded here; the call still runs proc product_status
				// on the new workspace.
				getServerProductsVersions();

				dispatchConnectStatus(RB.getString(RBKEY + "infomsg.status.loadmacros"));

				// force the risk macros to load
				SubmitHelper sh = new SubmitHelper("/* force risk macros to load */\n%rdmacros;", this, null, false,
						false, false);
				// false in the fourth position, the one createSubmitHelper fills with
				// wrapInRiskProc, submits the macro call on its own rather than inside the risk
				// procedure.
				sh.submit();

				// add mprint for debugging if asked for
				try {
					// MPRINT is turned on when Risk.dump.mprint holds any value other than empty,
					// false or off, in any case; a missing setting or any failure here leaves it
					// off.
					String prop = MetaData.getProperty("Risk.dump.mprint");
					if (prop.length() != 0 && !prop.equalsIgnoreCase("false") && !prop.equalsIgnoreCase("off")) {
						sh = new SubmitHelper("option MPRINT;\n", this, null, false, false, false);
						sh.submit();
					}
				} catch (Exception e) {
					// its ok.
				}

				dispatchConnectStatus(RB.getString(RBKEY + "infomsg.status.tmplibs"));

				// check the risk proc exists.
				checkForProcRisk(false);
				// check the risk proc works
				checkForProcRisk(true);

				dispatchConnectStatus(RB.getString(RBKEY + "infomsg.status.olap"));
				// The flag is set before the OLAP and _RSKJTMP steps; if the _RSKJTMP step throws,
				// the handlers below set it back to FALSE.
				_connected = Boolean.TRUE;

				try {
					// An OLAP failure is only printed; the session stays connected and getOlap
					// returns null.
					_olap = RiskOlap.getInstance(getUserContext());
				} catch (Exception e) {
					e.printStackTrace();
				}

				dispatchConnectStatus(RB.getString(RBKEY + "infomsg.status.indxlib"));
				// With false, createLibDir always reassigns _RSKJTMP to a fresh directory under
				// WORK and discards any assignment left from before.
				createLibDir(workspace, "_RSKJTMP", false);

				dispatchConnectStatus(RB.getString(RBKEY + "infomsg.status.connectComplete"));

				// Once connected, the connector stops listening to the holder's "Create" events,
				// and listeners then receive "connected" with TRUE.
				getWorkspaceHolder().removePropertyChangeListener(connector);
				_pcs.firePropertyChange("connected", null, _connected);
			} catch (WorkspaceFactoryNoServerException e) {
				_connected = Boolean.FALSE;
				_exception = e;
			} catch (SubmitException se) {
				_connected = Boolean.FALSE;
				se.setJustMessage(se.getJustMessage() + "\n" + RB.getString(RBKEY + "errmsg.iom.error.txt"));
				throw se;
			} catch (IOException ioe) {
				String message = RB.getString(RBKEY + "errmsg.iom.error.txt");
				_connected = Boolean.FALSE;
				throw new RiskException(message, ioe);
			} catch (RuntimeException re) {
				// A LoginException cause is unwrapped into a RiskException, so sign-on failures
				// reach callers as checked errors; other runtime failures are rethrown unchanged.
				_connected = Boolean.FALSE;
				Throwable cause = re.getCause();
				if (cause instanceof LoginException) {
					throw new RiskException(cause);
				}
				throw re;
			} catch (RiskException re) {
				_connected = Boolean.FALSE;
				throw re;
			} catch (Exception e) {
				String message = RB.getString(RBKEY + "errmsg.iom.error.txt");
				_connected = Boolean.FALSE;
				throw new RiskException(message, e);
			}
		}
	}

	/**
	 * Asks proc compile (writecmppath) to write into work._rscmplibds_ and returns that dataset's
	 * FLIBNAME values in row order. Submit errors, a missing output dataset or any query failure
	 * all return the list collected so far, which is often empty.
	 */
	public List getCMPPathDS() {
		List cmplibdscat = new ArrayList();

		ResultSet rs = null;

		try {

			String code = "proc compile; writecmppath outlib=work._rscmplibds_; run;\n";
			SubmitHelper sh = new SubmitHelper(code, this, null, false, false, false);
			sh.submit();
			if (sh.getErrors().length() != 0) {
				return cmplibdscat;
			}
			if (!resultSetExists("work._rscmplibds_")) {
				return cmplibdscat;
			}

			rs = getFormattedResultSet("work._rscmplibds_");

			while (rs.next()) {
				cmplibdscat.add(rs.getString("FLIBNAME"));
			}
		} catch (Exception t) {
			// it's valid for this to fail.
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception w) {
				}
			}
		}
		return cmplibdscat;

	}

	/**
	 * Two-stage check of the risk procedure, with true passed in the position createSubmitHelper
	 * fills with wrapInRiskProc. With tempEnv false it submits only a comment and reads the engine
	 * version from the log. With tempEnv true it creates the environment work.risktest and then
	 * deletes it.
	 */
	private void checkForProcRisk(boolean tempEnv) throws RiskException {
		SubmitHelper sh = null;
		try {
			String code = (tempEnv ? "/* check we can create an env. */\n" : "/*check proc risk is available */\n")
					+ (tempEnv ? "env new=work.risktest;\n" : "\n");
			boolean errorsInLogAreOK = true;
			sh = new SubmitHelper(code, this, null, errorsInLogAreOK, false, false, false);
			sh.submit();

			if (!tempEnv) {

				// now retrieve the riskversion and check.
				String log = sh.getLog();
				// When the marker is absent from the log, no version check is made. For example,
				// if the text after the marker is " 5.31.2\nNOTE: ...", trimming and cutting at
				// the newline give 5.31.2, which starts with 5.31 and passes; a version of 5.4
				// would fail.
				int index = log.indexOf(VERSION_MSG);
				if(index != -1) {
					log = log.substring(index + VERSION_MSG.length()).trim();
					index = log.indexOf('\n');
					if(index == -1) {
						index = log.length();
					}
					String riskVersion = log.substring(0,index);

					String expectedVersion = "5.31";
					if(!riskVersion.startsWith(expectedVersion)) {
						System.err.println("risk engine version needs upgrade->"+riskVersion+"<-");
						String message = RB.getString(RBKEY + "errmsg.required.risk.version.fmt.txt");
						String errorStr = MessageFormat.format(message,new Object[] { riskVersion, expectedVersion});
						// The version error is thrown inside the try, so it reaches the catch
						// blocks below like any other failure from this block.
						RiskException re = new RiskException(errorStr);
						throw re;
					}	
				}	
			}

			if (tempEnv) {
				// cleanup.
				code = "delete environment=work.risktest;\n";
				// Cleanup runs only after the create succeeded; a failed create skips it.
				sh = new SubmitHelper(code, this, null, true, false, false, false);
				sh.submit();
			}
		} catch (SubmitException se) {
			String message = RB.getString(RBKEY + "errmsg.failedprocrisk.error.txt") ;
			if(tempEnv) {
				message = RB.getString(RBKEY + "errmsg.failedprocriskenv.error.txt") ;
			}
			se.setJustMessage(message + "\n" + se.getJustMessage());
			throw se;
		} catch(SubmitRiskPassButLogErrorsException sr) {
			throw sr;	
		} catch (Exception e) {
			String message = RB.getString(RBKEY + "errmsg.failedprocrisk.error.txt") ;
			if(tempEnv) {
				message = RB.getString(RBKEY + "errmsg.failedprocriskenv.error.txt") ;
			}

			if (sh != null) {
				throw new SubmitException(message, e, sh.getErrors(), sh.getLog());
			}

			throw new SubmitException(message, e);
		}
	}

	/**
	 * Does nothing when not connected. It closes the workspace holder and then the workspace
	 * itself, ignoring a failure of the latter, and reports "connected" as FALSE; a failure while
	 * closing the holder is printed and leaves the state unchanged.
	 */
	public void disconnect() {

		try {
			if (isConnected()) {
				try {
					getWorkspaceHolder().Close();
					if (_connectedWorkspace != null) {
						try {
							_connectedWorkspace.Close();
						} catch (Exception e) {
						}
					}
					_connectedWorkspace = null;
					_connected = Boolean.FALSE;
					_pcs.firePropertyChange("connected", null, _connected);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (RiskException e) {
			// isConnected declares RiskException, so it is turned into an unchecked exception
			// here.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Each createEnvironment overload delegates to the matching IEnvironment.newInstance overload,
	 * with this session as the first argument.
	 */
	public Environment createEnvironment() throws RiskException {
		return IEnvironment.newInstance(this);
	}

	public Environment createEnvironment(Environment env) throws RiskException {
		return IEnvironment.newInstance(this, env);
	}

	public Environment createEnvironment(Environment[] envs) throws RiskException {
		return IEnvironment.newInstance(this, envs);
	}

	public Environment createEnvironment(String name, Environment[] envs) throws RiskException {
		return IEnvironment.newInstance(this, name, envs);
	}

	public String createLibraryName(String path) throws RiskException {
		return createLibraryName(null, path);
	}

	public String createLibraryName(String requestedName, String path) throws RiskException {
		return createLibraryName(requestedName, path, true);
	}

	/**
	 * Starts from the requested name, or LIB when it is null, and while a library of that name has
	 * paths, appends a counter and cuts the base so that the name stays within 8 characters. With
	 * signal true, listeners then learn of the new library through createdLibrary.
	 */
	public String createLibraryName(String requestedName, String path, boolean signal) throws RiskException {
		String name = requestedName == null ? "LIB" : requestedName;
		String base = name;
		String suffix;
		// Example: if LIB and LIB0 exist, the loop tries LIB0 and then LIB1 and assigns LIB1. For
		// a base of TESTLIBS, suffix 0 cuts the base to TESTLIB and gives TESTLIB0. The first name
		// is checked before any cutting.
		for (int i = 0; libraryNameExists(name, true); name = base + suffix) {
			suffix = i++ + "";
			int end = 8 - suffix.length();
			if (base.length() > end) {
				base = base.substring(0, end);
			}
		}
		// The path is placed in double quotes exactly as given, and the library is assigned with
		// compression.
		String code = "/* create lib for requested dir */\nlibname " + name + " \"" + path + "\" compress=yes;\n";
		if (shouldDumpLibMsgs()) {
			System.out.println("LIBACTION: Session::createLib ADD : " + code);
		}
		SubmitHelper sh = new SubmitHelper(code, this, null, false, false, false);
		sh.submit();
		if (signal) {
			createdLibrary(name);
		}
		return name;
	}

	/**
	 * Blank names are ignored. The environment name caches are reloaded at once, while the
	 * "librefAdded" event is posted to the Swing event thread so that listeners run there.
	 */
	public void createdLibrary(final String name) throws RiskException {
		if (name == null || name.trim().length() == 0) {
			return;
		}
		loadEnvNames();

		if (_pcs == null) {
			return;
		}

		SwingUtilities.invokeLater(AbstractSystemManager.getNewRunnable(new Runnable() {

			public void run() {
				_pcs.firePropertyChange("librefAdded", null, name);
			}
		}

		));
	}

	public boolean deleteEnvironment(String name) throws RiskException {
		String codeToSubmit = "/* risk environment delete requested */\n%rdui_delete(object_type=ENVIRONMENT ,object_name=" + name + ");";
		codeToSubmit = "delete ENVIRONMENT = " + name + ";";

		// true in the wrapInRiskProc position runs the delete inside the risk procedure.
		// Afterwards the trimmed name is dropped from the cached list when that list exists, and
		// the method returns true whenever the submit does not throw.
		SubmitHelper sh = new SubmitHelper(codeToSubmit, this, null, true, false, false);
		sh.submit();

		if (_allEnvironments != null) {
			_allEnvironments.remove(name.trim());
		}
		return true;
	}

	/**
	 * Names are uppercased and split at the first dot, with WORK as the library when there is
	 * none. The member must be a valid SAS name of at most 32 characters and the library a valid
	 * V6 name of at most 8; otherwise the answer is false without asking the server. For example,
	 * "mylib.env1" is looked up as MYLIB and ENV1.
	 */
	public boolean environmentExists(String name) throws RiskException {
		if (name == null || name.trim().length() == 0) {
			return false;
		}
		String libname = null;
		String memname = null;

		name = name.toUpperCase().trim();
		int index = name.indexOf(".");
		if (index == -1) {
			libname = "WORK";
			memname = name;
			if (memname.length() > 32 || !SASName.isValidSASName(memname)) {
				return false;
			}
		} else {
			libname = name.substring(0, index);
			memname = name.substring(index + 1);
			if (libname.length() > 8 || !SASName.isValidSASName(libname, "V6")) {
				return false;
			}

			if (memname.length() > 32 || !SASName.isValidSASName(memname)) {
				return false;
			}
		}

		try {
			String envExistDS = "_RSKJTMP._RD_ENV_LIST_";
			// Without the cached environment list dataset, _RSKJTMP is created if it is missing,
			// the full name list is built afresh by INameLists, and LIB.NAME is searched for in
			// it.
			if (!resultSetExists(envExistDS)) {
				// try to create the _RSKJTMP

				if (!libraryNameExists("_RSKJTMP", true)) {
					createRISKLIBS(getWorkspace(), true);
				}

				List allEnvNames = new CaseInsensitiveList();
				List sampEnvNames = new CaseInsensitiveList();
				INameLists.newInstance(this).getEnvironmentNames(allEnvNames, sampEnvNames);
				return allEnvNames.contains(libname.trim() + "." + memname.trim());
			}

			// With the list dataset present, a row matching both the library and the uppercase
			// name means the environment exists.
			int count = getResultSetRowCount(envExistDS, "where ENV_LIB='" + libname + "' and ENV_UP_NAME='" + memname + "'");
			return (count > 0);
		} catch (Exception e) {
		}
		// Any failure in the lookup answers false.
		return false;
	}

	public Environment getCurrentEnvironment() {
		return _environment;
	}

	/**
	 * A failure that is not an IOException becomes one whose message is the full stack trace text.
	 */
	public File getDefaultFile() throws IOException {
		try {
			return getFileSystem().getDefaultDirectory();
		} catch (Exception e) {
			if (e instanceof IOException) {
				throw (IOException) e;
			}
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw, true);
			e.printStackTrace(pw);
			throw new IOException(sw.toString());
		}
	}

	public Environment getEnvironment(String name) throws RiskException {
		// Unlike createEnvironment, the instance is marked as not new.
		IEnvironment environment = IEnvironment.newInstance(this, name);
		environment.setNew(false);
		return environment;
	}

	/**
	 * Clears and refills both caches when they exist, otherwise creates them; INameLists fills the
	 * two lists in a single call.
	 */
	protected void loadEnvNames() throws RiskException {
		if (_allEnvironments != null) {
			_allEnvironments.clear();
			_sampleEnvironments.clear();
		} else {
			_allEnvironments = new CaseInsensitiveList();
			_sampleEnvironments = new CaseInsensitiveList();
		}
		INameLists.newInstance(this).getEnvironmentNames(_allEnvironments, _sampleEnvironments);
	}

	/**
	 * Loads the caches on first use or when resetCache is true, and returns a copy as an array, so
	 * callers cannot change the cache.
	 */
	public String[] getEnvironmentNames(boolean resetCache) throws RiskException {
		if (_allEnvironments == null || resetCache) {
			loadEnvNames();
		}
		String[] names = new String[_allEnvironments.size()];
		names = (String[]) _allEnvironments.toArray(names);
		return names;
	}

	/**
	 * Same as getEnvironmentNames, but for the sample list; loadEnvNames refills both caches
	 * either way.
	 */
	public String[] getSampleEnvironmentNames(boolean resetCache) throws RiskException {
		if (_sampleEnvironments == null || resetCache) {
			loadEnvNames();
		}
		String[] names = new String[_sampleEnvironments.size()];
		names = (String[]) _sampleEnvironments.toArray(names);
		return names;
	}

	public File getFile(String filename) throws IOException {
		return getFileSystem().createFile(filename);
	}

	public File getFile(File parent, String child) throws IOException {
		return getFileSystem().createFile(parent, child);
	}

	public File getFile(String parent, String child) throws IOException {
		return getFileSystem().createFile(parent, child);
	}

	/**
	 * Built lazily. A failure becomes an IOException carrying the stack trace text, and nothing is
	 * cached, so the next call tries again.
	 */
	public FileSystem getFileSystem() throws IOException {
		if (_filesystem != null) {
			return _filesystem;
		}
		try {
			_filesystem = IFilerefFileSystem.getInstance(getWorkspace());
		} catch (Exception e) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw, true);
			e.printStackTrace(pw);
			throw new IOException(sw.toString());
		}
		return _filesystem;
	}

	/**
	 * Reads dictionary.libnames, filtered to one path when a path is given, with the path trimmed
	 * and its single quotes doubled. A library with several paths yields several rows, so each
	 * name is kept once. Failures are printed and the names found so far are returned, sorted, in
	 * a plain ArrayList.
	 */
	public List getLibraryNames(String path) throws RiskException {
		ResultSet rs = null;
		List libs = new CaseInsensitiveList();
		try {

			rs = getUnformattedResultSet("dictionary.libnames", path != null ? "where path='" + path.trim().replace("'", "''") + "'" : "" /* none */);

			rs = TrimmedResultSetProxy.newInstance(rs);

			while (rs.next()) {
				String name = rs.getString("libname");
				if (!libs.contains(name)) {
					libs.add(name);
				}
			}

		} catch (Exception w) {
			w.printStackTrace();
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception w) {
				}
			}
		}
		Collections.sort(libs);
		List returnL = new ArrayList();
		returnL.addAll(libs);

		return returnL;
	}

	/**
	 * True when dictionary.libnames has at least one path for the uppercased, trimmed name; empty
	 * input, no row or any failure give false.
	 */
	public boolean libraryPathsExist(String name) throws RiskException {
		if (StringUtility.isNullOrEmpty(name)) {
			return false;
		}

		ResultSet rs = null;
		Statement statement = null;
		try {
			statement = getJDBCConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			statement.setFetchSize(1);
			rs = statement.executeQuery("select count(path) from dictionary.libnames where libname='" + name.toUpperCase().trim().replace("'", "''") + "' order by level desc");

			rs = TrimmedResultSetProxy.newInstance(rs);

			if (rs.next()) {
				return rs.getInt(1) > 0;
			}

		} catch (Exception w) {
			w.printStackTrace();
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception w) {
				}
			}
			if (statement != null) {
				try {
					statement.close();
				} catch (Exception w) {
				}
			}
		}
		return false;
	}

	/**
	 * Paths of the library from dictionary.libnames, ordered by level descending; several callers
	 * take element 0 as the path to use, for example for WORK. Failures are printed and return the
	 * paths read so far, possibly none.
	 */
	public String[] getLibraryPaths(String name) throws RiskException {

		if (name == null || name.length() == 0) {
			return new String[] {};
		}
		ResultSet rs = null;
		List<String> paths = new ArrayList<String>();

		Statement statement = null;
		try {
			statement = getJDBCConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			statement.setFetchSize(10);
			rs = statement.executeQuery("select path from dictionary.libnames where libname='" + name.toUpperCase().trim().replace("'", "''") + "' order by level desc");

			rs = TrimmedResultSetProxy.newInstance(rs);

			while (rs.next()) {
				String path = rs.getString("path");
				paths.add(path);
			}
		} catch (Exception w) {
			w.printStackTrace();
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception w) {
				}
			}
			if (statement != null) {
				try {
					statement.close();
				} catch (Exception w) {
				}
			}
		}

		String[] a = new String[paths.size()];
		a = paths.toArray(a);
		return a;
	}

	/**
	 * Builds a libname statement from sashelp.vslib: a path starting with "(" goes in as it is,
	 * and any other path goes in double quotes. For example, MYLIB at /data/x gives libname MYLIB
	 * "/data/x" ;. When no row is found or the query fails, the text holds only libname and the
	 * name.
	 */
	public String getLibraryExistCreateStmt(String name) {
		if (name == null || name.length() == 0) {
			return "";
		}
		StringBuffer code = new StringBuffer();
		code.append("libname " + name);
		ResultSet rs = null;
		Statement statement = null;
		try {
			statement = getJDBCConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			statement.setFetchSize(10);
			String logname = name.toUpperCase().trim().replace("'", "''");
			rs = statement.executeQuery("select path from sashelp.vslib where libname='" + logname + "'");

			rs = TrimmedResultSetProxy.newInstance(rs);
			if (rs.next()) {
				String path = rs.getString("path");
				if (path.startsWith("(")) {
					code.append(" " + path + " ;");
				} else {
					code.append(" \"" + path + "\" ;");
				}
			}
		} catch (Exception w) {
			w.printStackTrace();
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception w) {
				}
			}
			if (statement != null) {
				try {
					statement.close();
				} catch (Exception w) {
				}
			}
		}
		return code.toString();
	}

	/**
	 * Returns the first name, in sorted order, among the libraries at the path; no library at the
	 * path raises IllegalArgumentException with the path as its message.
	 */
	public String getLibraryName(String path) throws RiskException {
		List libs = getLibraryNames(path);
		if (libs == null || libs.size() == 0) {
			throw new IllegalArgumentException(path);
		}
		return (String) libs.get(0);
	}

	protected HashMap _envDetailsLibs = new HashMap();

	public List getLibraryNames() throws RiskException {
		return getLibraryNames(null);
	}

	/**
	 * Skips risk and temporary libraries, then keeps those whose ILibrefFile reports writable; a
	 * library whose check fails is left out.
	 */
	public List getWritableLibraryNames() throws RiskException {
		List names = getLibraryNames();
		List isWritable = new CaseInsensitiveList();
		for (int i = 0; i < names.size(); i++) {
			ILibrefFile lib = null;
			try {
				String name = (String) names.get(i);
				if (isRiskLib(name) || isItATmp(name)) {
					continue;
				}
				lib = new ILibrefFile(getWorkspace(), name);
				if (lib.canWrite()) {
					isWritable.add(name);
				}
			} catch (Exception e) {
				// ignore...
			}
		}
		return isWritable;
	}

	/**
	 * A failure while checking is printed and answered as not read-only.
	 */
	public boolean isLibraryReadOnly(String libraryName) throws RiskException {
		try {
			ILibrefFile lib = new ILibrefFile(getWorkspace(), libraryName);
			return !lib.canWrite();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Wraps isLibraryReadOnly for callers that cannot take checked exceptions.
	 */
	public boolean isLibraryWritable(String libraryName) {
		try {
			return !isLibraryReadOnly(libraryName);
		} catch (RiskException re) {
			throw new RuntimeException(re);
		}
	}

	public List getLibraryNamesList() {
		try {
			return getLibraryNames();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public List getWritableLibraryNamesList() {
		try {
			return getWritableLibraryNames();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Reads, from _RISKCUR.rd_environment_libref, the librefs that have a search order, in that
	 * order and trimmed. When that table does not exist, an empty list is returned and not cached,
	 * so a later call checks again; a filled result is cached until setCurrentEnvironment. Only
	 * the statement and the result set are closed; the shared JDBC connection stays open.
	 */
	public List getSearchPathLibraryNames() throws IOException {
		// reset by setCurrentEnvironment
		if (_searchPathLibs != null) {
			return _searchPathLibs;
		}
		List libnames = new CaseInsensitiveList();
		Connection connection = null;
		Statement statement = null;
		ResultSet resultset = null;
		try {
			if (!resultSetExists("_RISKCUR.rd_environment_libref")) {
				return libnames;
			}
			connection = getJDBCConnection();
			statement = connection.createStatement();
			String sql = "select LIBREF_NM from _RISKCUR.rd_environment_libref where  SEARCH_ORDER_NO IS NOT NULL order by SEARCH_ORDER_NO";
			resultset = statement.executeQuery(sql);
			while (resultset.next()) {
				libnames.add(resultset.getString(1).trim());
			}
		} catch (Exception e) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw, true);
			e.printStackTrace(pw);
			throw new IOException(sw.toString());
		} finally {
			if (resultset != null) {
				try {
					resultset.close();
				} catch (Exception e) {
				}
			}
			if (statement != null) {
				try {
					statement.close();
				} catch (Exception e) {
				}
			}
		}
		_searchPathLibs = libnames;
		return _searchPathLibs;
	}

	/**
	 * Always IOM for this session class.
	 */
	public String getServerAccessMethod() {
		return "IOM";
	}



	/**
	 * With name false the argument is a path, and the answer is whether a library points there;
	 * with name true it is a libref, checked through libraryPathsExist. Any failure means absent.
	 */
	public boolean libraryNameExists(String nameOrPath, boolean name) throws RiskException {

		try {

			if (name == false) {
				// path
				return StringUtility.isNullOrEmpty(getLibraryName(nameOrPath)) ? false : true;

			}
			return libraryPathsExist(nameOrPath);

		} catch (Exception e) {
			// signal absent if any error.
			return false;
		}

	}

	/**
	 * Unassigns the libref with a libname statement only when it exists; path arguments (name
	 * false) do nothing. The result is true either way.
	 */
	public boolean removeLibraryName(String nameOrPath, boolean name) throws RiskException {
		if (name == true) {
			if (libraryNameExists(nameOrPath, name)) {
				String code = "/* unassign lib if exists */\nlibname " + nameOrPath + ";";
				if (shouldDumpLibMsgs()) {
					System.out.println("LIBACTION : Session::removeLibrary REMOVE : " + code);
				}
				SubmitHelper sh = new SubmitHelper(code, this, null, false, false, false);
				sh.submit();
			}
			return true;
		}
		return true;
	}

	/**
	 * Builds a new connector when none exists or when the configured connection type no longer
	 * matches its class, moving the holder's "Create" listener from the old connector to the new
	 * one. Local and plain remote connectors take the Session properties; the OMR connector takes
	 * the OMR properties and the session's workspace selector.
	 */
	protected IWorkspaceConnector getWorkspaceConnector() {
		if (_connector == null || !connectionTypeMatchesConnector()) {
			Workspace ws = getWorkspaceHolder();
			if (_connector != null) {
				ws.removePropertyChangeListener("Create", _connector);
				_connector = null;
			}
			if (isLocalConnection()) {
				_connector = new LocalWorkspaceByServerConnector(getSessionProperties());
			} else if (isOMRConnection()) {
				_connector = new OMRWorkspaceConnector(getOMRProperties());
				((OMRWorkspaceConnector) _connector).setWorkspaceSelector(getWorkspaceSelector());
			} else {
				_connector = new WorkspaceByServerConnector(getSessionProperties());
			}

			ws.addPropertyChangeListener("Create", _connector);
		}
		return _connector;
	}

	/**
	 * A manual session always matches. For a connection type that is none of Local, OMR and
	 * Remote, the result stays true, so the existing connector is kept.
	 */
	protected boolean connectionTypeMatchesConnector() {
		boolean result = true;
		if (isManualConnection()) {
			return true;
		}
		if (isLocalConnection()) {
			result = _connector instanceof LocalWorkspaceByServerConnector;
		} else if (isOMRConnection()) {
			result = _connector instanceof OMRWorkspaceConnector;
		} else if (isRemoteConnection()) {
			result = _connector instanceof WorkspaceByServerConnector;
		}

		return result;
	}

	/**
	 * Read fresh from the settings on each call; a failure while reading them means not local.
	 */
	protected boolean isLocalConnection() {
		try {
			String connectionType = MetaData.getProperty("Session.connectionType");
			return ("Local".equalsIgnoreCase(connectionType));
		} catch (MetaDataException e) {
			return false;
		}
	}

	protected boolean isRemoteConnection() {
		try {
			String connectionType = MetaData.getProperty("Session.connectionType");
			return ("Remote".equalsIgnoreCase(connectionType));
		} catch (MetaDataException e) {
			return false;
		}
	}

	public boolean isManualConnection() {
		return _manualWorkspace != null;
	}

	/**
	 * Copies every setting whose key begins with "Session." with that prefix removed; for example
	 * Session.host becomes host. A failure while reading the settings is rethrown unchecked.
	 */
	protected Properties getSessionProperties() {
		Properties properties = new Properties();
		String prefix = "Session.";
		try {
			String[] keys = MetaData.getPropertyNames();
			for (int i = 0; i < keys.length; i++) {
				if (keys[i].startsWith(prefix)) {
					String key = keys[i].substring(prefix.length());
					properties.setProperty(key, MetaData.getProperty(keys[i]));
				}
			}
		} catch (MetaDataException e) {
			throw new RuntimeException(e);
		}
		return properties;
	}

	/**
	 * Changing the environment drops the search-path cache and fires "currentEnvironment" with the
	 * old and new values; the cast requires an IEnvironment or null.
	 */
	protected void setCurrentEnvironment(final Environment environment) {
		Object oldValue = _environment;
		_environment = (IEnvironment) environment;
		Object newValue = _environment;
		_searchPathLibs = null;
		_pcs.firePropertyChange("currentEnvironment", oldValue, newValue);

	}

	/**
	 * Fires only when an environment is current, with that environment as the new value.
	 */
	void notifyBulkLoadComplete() {
		if (_pcs != null && _environment != null) {
			_pcs.firePropertyChange("bulkLoadComplete", null, _environment);
		}
	}

	/**
	 * Synchronized so that threads share one connection. An open cached connection is reused; a
	 * closed one, or an error while asking whether it is closed, leads to a new connection from
	 * the workspace, wrapped in JDBCConnectionProxy. Failures are printed and rethrown unchecked.
	 */
	public synchronized Connection getJDBCConnection() {
		try {
			if (_jdbc != null && !_jdbc.isClosed()) {
				return _jdbc;
			}
		} catch (SQLException sqle) {
			// do nothing
		}
		try {
			IWorkspace ws = getWorkspace();
			_jdbc = SASioUtils.getJDBCConnection(ws);

			_jdbc = JDBCConnectionProxy.newInstance(_jdbc);

			return _jdbc;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Unlike the local and remote checks, a failure while reading the setting is rethrown
	 * unchecked rather than read as false.
	 */
	public boolean isOMRConnection() {
		boolean isOMR = false;
		try {
			String connectionType = MetaData.getProperty("Session.connectionType");
			isOMR = "OMR".equalsIgnoreCase(connectionType);
		} catch (MetaDataException e) {
			throw new RuntimeException(e);
		}
		return isOMR;
	}

	/**
	 * Produces the same key mapping as getSessionProperties.
	 */
	protected Properties getOMRProperties() {
		Properties properties = new Properties();
		try {
			String prefix = "Session.";

			String[] keys = MetaData.getPropertyNames();
			for (int i = 0; i < keys.length; i++) {

				if (keys[i].startsWith(prefix)) {
					String key = keys[i];
					key = key.substring(prefix.length());
					properties.setProperty(key, MetaData.getProperty(keys[i]));
				}
			}
		} catch (MetaDataException e) {
			throw new RuntimeException(e);
		}

		return properties;
	}

	/**
	 * The overloads below fill in null column lists, null where clauses and keep true, then
	 * delegate to the query utility from getQueryUtil.
	 */
	public ResultSet getFormattedResultSet(String datasetName) throws SQLQueryUtilException {
		return getFormattedResultSet(datasetName, (String) null);
	}

	public ResultSet getFormattedResultSet(String datasetName, String where) throws SQLQueryUtilException {
		return getFormattedResultSet(datasetName, (String[]) null, where);
	}

	public ResultSet getFormattedResultSet(String datasetName, String[] columnNames, String where) throws SQLQueryUtilException {
		return getFormattedResultSet(datasetName, columnNames, where, true);
	}

	public ResultSet getFormattedResultSet(String datasetName, String[] columnNames, String where, boolean keep) throws SQLQueryUtilException {
		return getQueryUtil().getFormattedResultSet(datasetName, columnNames, where, keep);
	}

	public ResultSetMetaData getResultSetMetaData(String datasetName) throws SQLQueryUtilException {
		return getQueryUtil().getResultSetMetaData(datasetName);
	}

	public int getResultSetRowCount(String datasetName) throws SQLQueryUtilException {
		return getResultSetRowCount(datasetName, (String) null);
	}

	public int getResultSetRowCount(String datasetName, String where) throws SQLQueryUtilException {
		return getQueryUtil().getResultSetRowCount(datasetName, where);
	}

	public ResultSet getUnformattedResultSet(String datasetName) throws SQLQueryUtilException {
		return getUnformattedResultSet(datasetName, (String) null);
	}

	public ResultSet getUnformattedResultSet(String datasetName, String where) throws SQLQueryUtilException {
		return getUnformattedResultSet(datasetName, (String[]) null, where);
	}

	public ResultSet getUnformattedResultSet(String datasetName, String[] columnNames, String where) throws SQLQueryUtilException {
		return getUnformattedResultSet(datasetName, columnNames, where, true);
	}

	public ResultSet getUnformattedResultSet(String datasetName, String[] columnNames, String where, boolean keep) throws SQLQueryUtilException {
		return getQueryUtil().getUnformattedResultSet(datasetName, columnNames, where, keep);
	}

	public ResultSet getUpdatableResultSet(String datasetName) throws SQLQueryUtilException {
		return getQueryUtil().getUpdatableResultSet(datasetName);
	}

	public ResultSet getUpdatableResultSet(String datasetName, String[] columnNames, boolean keep) throws SQLQueryUtilException {
		return getQueryUtil().getUpdatableResultSet(datasetName, columnNames, keep);
	}

	/**
	 * Checks dictionary.tables directly over JDBC rather than through the query utility, so the
	 * closed-environment check does not apply here. A name with no dot is looked up in WORK, and
	 * the library and member are uppercased and trimmed. Any failure is printed and answered
	 * false.
	 */
	public boolean resultSetExists(String datasetName) throws SQLQueryUtilException {

		boolean abcd = false;
		ResultSet rs = null;
		Statement statement = null;

		try {
			String lib = "WORK";
			String ds = datasetName;
			int idx = datasetName.indexOf(".");
			if (idx != -1) {
				lib = datasetName.substring(0, idx);
				ds = datasetName.substring(idx + 1);
			}

			statement = getJDBCConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			// At most one row is needed to answer.
			statement.setFetchSize(1);
			statement.setMaxRows(1);
			rs = statement
					.executeQuery("select memname from dictionary.tables where " + "libname='" + lib.toUpperCase().trim().replace("'", "''") + "' AND " + " memname='" + ds.toUpperCase().trim().replace("'", "''") + "' ");

			abcd = rs.next();

		} catch (Exception w) {
			w.printStackTrace();
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception w) {
				}
			}
			if (statement != null) {
				try {
					statement.close();
				} catch (Exception w) {
				}
			}
		}

		return abcd;
	}

	public ResultSetMetaData getResultSetMetaData(Statement statement, String datasetName) throws SQLQueryUtilException {
		return getQueryUtil().getResultSetMetaData(statement, datasetName);
	}

	public ResultSetMetaData getResultSetMetaData(Statement statement, String datasetName, String[] columnNames, boolean keep) throws SQLQueryUtilException {
		return getQueryUtil().getResultSetMetaData(statement, datasetName, columnNames, keep);
	}

	public ResultSet getUnformattedResultSet(Statement statement, String datasetName, String[] columnNames, String where, boolean keep) throws SQLQueryUtilException {
		return getQueryUtil().getUnformattedResultSet(statement, datasetName, columnNames, where, keep);
	}

	/**
	 * Built once per session; its connect check maps a failed assertConnected to
	 * SQLNotConnectedException. Four query methods are overridden: when forClosedEnvLib gives a
	 * result set, they return empty metadata, false, 0 or that empty set without querying.
	 * Otherwise they call the base method and, on failure, print the library list before
	 * rethrowing.
	 */
	public SQLQueryUtil getQueryUtil() {
		if (_sqlQueryUtil == null) {
			SQLConnectCheck c = new SQLConnectCheck() {

				public void assertConnected() throws SQLNotConnectedException {

					try {
						ISession.this.assertConnected();
					} catch (RiskException re) {
						throw new SQLNotConnectedException("Failed to connect.", re);
					}
				}
			};
			_sqlQueryUtil = new ISQLQueryUtil(this, c) {

				@Override
				public ResultSetMetaData getResultSetMetaData(Statement statement, String datasetName, String[] columnNames, boolean keep) throws SQLQueryUtilException {
					ResultSet rs = ISession.this.forClosedEnvLib(datasetName);
					if (rs != null) {
						return new EmptyResultSetMetadata();
					}
					try {
						return super.getResultSetMetaData(statement, datasetName, columnNames, keep);
					} catch (RuntimeException re) {
						System.out.println("\n  An error occured during SQL processing . Dumping libs for reference. ");
						// printMeLibraries prints only when library debug output is enabled.
						ISession.this.printMeLibraries();
						throw re;
					} catch (SQLQueryUtilException se) {
						System.out.println("\n  An error occured during SQL processing . Dumping libs for reference. ");
						ISession.this.printMeLibraries();
						throw se;
					}
				}

				@Override
				public boolean resultSetExists(String datasetName) throws SQLQueryUtilException {
					ResultSet rs = ISession.this.forClosedEnvLib(datasetName);
					if (rs != null) {
						return false;
					}
					try {
						return super.resultSetExists(datasetName);
					} catch (RuntimeException re) {
						System.out.println("\n  An error occured during SQL processing . Dumping libs for reference. ");
						ISession.this.printMeLibraries();
						throw re;
					} catch (SQLQueryUtilException se) {
						System.out.println("\n  An error occured during SQL processing . Dumping libs for reference. ");
						ISession.this.printMeLibraries();
						throw se;
					}
				}

				@Override
				public int getResultSetRowCount(String datasetName, String where) throws SQLQueryUtilException {
					ResultSet rs = ISession.this.forClosedEnvLib(datasetName);
					if (rs != null) {
						return 0;
					}
					try {
						return super.getResultSetRowCount(datasetName, where);
					} catch (RuntimeException re) {
						System.out.println("\n  An error occured during SQL processing . Dumping libs for reference. ");
						ISession.this.printMeLibraries();
						throw re;
					} catch (SQLQueryUtilException se) {
						System.out.println("\n  An error occured during SQL processing . Dumping libs for reference. ");
						ISession.this.printMeLibraries();
						throw se;
					}
				}

				@Override
				public ResultSet getUnformattedResultSet(Statement statement, String datasetName, String[] columnNames, String where, boolean keep, int max_column)
						throws SQLQueryUtilException {
					ResultSet rs = ISession.this.forClosedEnvLib(datasetName);
					if (rs != null) {
						return rs;
					}

					try {
						return super.getUnformattedResultSet(statement, datasetName, columnNames, where, keep, max_column);

					} catch (RuntimeException re) {
						System.out.println("\n  An error occured during SQL processing . Dumping libs for reference. ");
						ISession.this.printMeLibraries();
						throw re;
					} catch (SQLQueryUtilException se) {
						System.out.println("\n  An error occured during SQL processing . Dumping libs for reference. ");
						ISession.this.printMeLibraries();
						throw se;
					}

				}

			};
		}
		return _sqlQueryUtil;
	}

	public IntervalDS getIntervalDS() {
		return IIntervalDS.getInstance(getWorkspace());
	}

	public ResultSet getFormattedResultSet(String datasetName, String where, String defaultFormat) throws SQLQueryUtilException {
		return getQueryUtil().getFormattedResultSet(datasetName, where, defaultFormat);
	}

	public ResultSet getFormattedResultSet(String datasetName, String columnNames[], String where, String defaultFormat) throws SQLQueryUtilException {
		return getQueryUtil().getFormattedResultSet(datasetName, columnNames, where, defaultFormat);
	}

	public ResultSet getFormattedResultSet(String datasetName, String columnNames[], String where, String defaultFormat, boolean keep) throws SQLQueryUtilException {
		return getQueryUtil().getFormattedResultSet(datasetName, columnNames, where, defaultFormat, keep);
	}

	/**
	 * The selector is passed to the OMR connectors that getWorkspaceConnector builds, so it must
	 * be set before such a connector is made to take effect.
	 */
	public IWorkspaceSelector getWorkspaceSelector() {
		return _workspaceSelector;
	}

	public void setWorkspaceSelector(IWorkspaceSelector selector) {
		_workspaceSelector = selector;
	}

	private IWorkspaceSelector _workspaceSelector;

	/**
	 * Fills the two caller-supplied lists with full dataset names from the repository, across all
	 * libraries.
	 */
	public void getFunctionAndModelDatasets(List functions, List models) throws RiskException {

		getFemeRepository().getDatasetsFullNamesForAllLibs(functions, models);

	}

	/**
	 * Matching ignores case. For example, _riskcur and _RISKCUR.ENV are risk libraries, while
	 * _RISKCURX is not.
	 */
	public boolean isRiskLib(String name) {
		if (name == null) {
			return false;
		}
		name = name.toUpperCase();
		for (int i = 0; i < RISK_LIBS.length; i++) {
			if (name.startsWith(RISK_LIBS[i] + ".")) {
				return true;
			} else if (name.equals(RISK_LIBS[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The event goes out later on the Swing event thread, and only if, at that moment, listeners
	 * exist, the object is non-null and the session is connected; failures are swallowed.
	 */
	public void notifyOfFCmpDMMCreate(final Object dmm) {
		SwingUtilities.invokeLater(AbstractSystemManager.getNewRunnable(new Runnable() {
			public void run() {
				try {

					if (_pcs == null) {
						return;
					}

					if (dmm == null) {
						return;
					}
					if (!isConnected()) {
						return;
					}

					_pcs.firePropertyChange("dmmConnected", null, dmm);

				} catch (Exception e) {

				}
			};
		}));
	}

	/**
	 * Prints the status with a timestamp when Risk.dump.envLoadMsg has a value; the event carries
	 * the environment as the old value and the status as the new one.
	 */
	public void dispatchEnvironmentLoadStatus(Environment env, String newStatus) {
		if (_pcs == null) {
			return;
		}
		try {
			if (MetaData.getProperty("Risk.dump.envLoadMsg").length() != 0) {
				System.out.println("Environment load status: " + newStatus + " Time:" + System.currentTimeMillis());
			}
		} catch (Exception e) {
		}
		_pcs.firePropertyChange("ENVIRONMENT_LOAD_STATUS_MSG", env, newStatus);
	}

	public void dispatchConnectStatus(String newStatus) {
		if (_pcs == null) {
			return;
		}
		try {
			if (MetaData.getProperty("Risk.dump.loginStatusMsg").length() != 0) {
				System.out.println("Login status: " + newStatus + " Time:" + System.currentTimeMillis());
			}
		} catch (Exception e) {
		}
		// The empty-string old value differs from any non-empty status, so PropertyChangeSupport
		// does not suppress the event as unchanged.
		_pcs.firePropertyChange("CONNECT_STATUS_MSG", "", newStatus);
	}

	protected void createRISKLIBS(IWorkspace workspace) throws RiskException {
		createRISKLIBS(workspace, false);
	}

	/**
	 * Increments the shared counter so that the new directories get new names, then sets up
	 * _RISKCUR and _RSKJTMP; with maintainExistingTmpLibs true, libraries that are already
	 * assigned are kept.
	 */
	protected void createRISKLIBS(IWorkspace workspace, boolean maintainExistingTmpLibs) throws RiskException {
		_numCur++;
		createLibDir(workspace, "_RISKCUR", maintainExistingTmpLibs);
		createLibDir(workspace, "_RSKJTMP", maintainExistingTmpLibs);
	}

	/**
	 * Unassigns the environment detail librefs first, then the two temporary libraries.
	 */
	protected void removeRISKLIBS(IWorkspace workspace) throws RiskException {
		clearEnvLibCache();
		removeLibraryName("_RISKCUR", true);
		removeLibraryName("_RSKJTMP", true);
	}

	/**
	 * Unless an existing assignment is kept, removes the old directory when it exists, unassigns
	 * the libref and clears the details-lib cache, ignoring failures. It then makes a directory
	 * named after the libref plus the counter under the first WORK path and assigns the libref to
	 * it; for example, with _numCur at 2, _RISKCUR goes to <work>/_RISKCUR2.
	 */
	private void createLibDir(IWorkspace workspace, String tmpNameForRisk, boolean maintainExistingTmpLibs) throws RiskException {
		boolean libExists = getLibraryNames().contains(tmpNameForRisk);
		if (maintainExistingTmpLibs && libExists) {
			// ignore
		} else {
			ILibrefFile lib = null;
			try {
				lib = new ILibrefFile(workspace, tmpNameForRisk);
				if (lib.getAbsoluteFile().exists()) {
					lib.getAbsoluteFile().delete();
				}
				this.removeLibraryName(tmpNameForRisk, true);
				clearEnvLibCache();
			} catch (Exception e) {
			}

			String fname = tmpNameForRisk + _numCur;
			try {
				// create the tmp directories under the work directory.
				String[] paths = getLibraryPaths("WORK");
				File tdir = getFile(paths[0], fname);

				tdir.mkdir();
				if (shouldDumpLibMsgs()) {
					System.out.println("LIBACTION : Session.createLibDir ADD :  libname= " + tmpNameForRisk + " for dir= " + tdir.getAbsolutePath() + ".");
				}
				ILibrefFile.assignLibref(workspace, tmpNameForRisk, tdir.getAbsolutePath(), true);
			} catch (Exception e) {
				System.out.println("Failed to assign libname= " + tmpNameForRisk + " for dir=" + fname + ".");

				e.printStackTrace();
				Exception e1 = new Exception("Failed to assign libname= " + tmpNameForRisk + " for dir=" + fname + ".", e);
				// The nested exception names the libref and the directory, under the localized
				// message.
				throw new RiskException(RB.getString(RBKEY + "errmsg.risk.tmp.fail"), e1);
			}
		}
	}

	/**
	 * Counter appended to temporary directory names; it is static, so all sessions in the process
	 * share it.
	 */
	protected static int _numCur = 0;
	/**
	 * Prefix of the details librefs made by getDetailsLibFor and generateTmpLibName; isItATmp
	 * treats a name with this prefix as temporary only when its number is below the map size.
	 */
	static final String TMP_LIB_PREFIX = "_RKD";

	/**
	 * Runs proc product_status. It returns the error text when the submit reports errors, null on
	 * an exception, and otherwise the log lines between the first "run;" and "NOTE: PROCEDURE",
	 * trimmed and without blank lines.
	 */
	public String getServerProductsVersions() {

		SubmitHelper sh = new SubmitHelper("/* verify risk product is part of setinit */\nproc product_status; run;", this, null,
				false, false, false);
		try {
			sh.submit();

			String submitErrors = sh.getErrors();
			if (submitErrors != null && submitErrors.trim().length() != 0) {
				return submitErrors;
			}
			String logText = sh.getLog();
			BufferedReader reader = new BufferedReader(new StringReader(logText));
			StringBuffer buffer = new StringBuffer();
			String line = reader.readLine();
			while (line != null) {
				line = line.trim();
				// skip empty lines and the "The SAS System" page header lines.
				if (line.length() != 0 && (!Character.isDigit(line.charAt(0)) || !line.contains("  The SAS System  "))) {
					buffer.append(line + "\n");
				}
				line = reader.readLine();
			}

			String text = buffer.toString();
			String splitText = "run;";
			int index = text.indexOf(splitText);
			if (index != -1) {

				// When "run;" is absent, the whole text is kept; the same holds for the end marker
				// below.
				text = text.substring(index + splitText.length());
			}

			String endText = "NOTE: PROCEDURE";

			index = text.indexOf(endText);
			if (index != -1) {
				// remove the end text as well
				text = text.substring(0, index);
			}
			return text;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void refreshData() throws RiskException {

		// reload the environment names cache.
		loadEnvNames();
	}

	/**
	 * When Session.autoexec names an existing server file, that file is included with %include.
	 * Otherwise the value is taken as SAS code, given a trailing semicolon if it lacks one,
	 * written to rsk_autoexec.sas in the work directory, and that file is included. A failure
	 * while reading the setting skips everything.
	 */
	public void executeAutoExecCommand() throws Exception {
		PrintStream printer = null;
		try {
			String autoexec = MetaData.getProperty("Session.autoexec");
			if (autoexec != null && autoexec.trim().length() > 0) {
				File file = getFile(autoexec);
				if (file == null || file.exists() == false) {
					autoexec = autoexec.endsWith(";") ? autoexec : autoexec + ";";

					IFilerefFile work = (IFilerefFile) IFilerefFileSystem.getInstance(getWorkspace()).getWorkDirectory();
					String temp = "rsk_autoexec.sas";
					IFilerefFile f = new IFilerefFile(work, temp);
					IFilerefOutputStream out = new IFilerefOutputStream(f);
					printer = new PrintStream(out, true);
					System.out.println("writing: " + autoexec);
					printer.println(autoexec);
					printer.flush();
					printer.close();
					autoexec = f.getCanonicalPath();
					System.out.println("autoexec: " + autoexec);
				}
				// In MessageFormat two single quotes stand for one, so a path of
				// /w/rsk_autoexec.sas yields %include '/w/rsk_autoexec.sas';run;.
				MessageFormat format = new MessageFormat("%include ''{0}'';run;");
				String sas = format.format(new Object[] { autoexec });
				SubmitHelper sh = new SubmitHelper(sas, this, null, false, false, false);
				sh.submit();
			}
		} catch (MetaDataException e) {

		} finally {
			if (printer != null) {
				printer.close();
			}
		}
	}

	/**
	 * A failed submit is ignored.
	 */
	public void setSystemValidVarName() {
		SubmitHelper sh = new SubmitHelper("/*set option for valid var */\nOPTIONS VALIDVARNAME = ANY;", this, null,
				false, false, false);
		try {
			sh.submit();
		} catch (RiskException re) {

		}
	}

	public String exportDatasetCommand(DatasetExportType exportType, String libname, String tablename) throws RiskException {
		return exportDatasetCommand(exportType, libname, tablename, false);
	}

	/**
	 * The export code of the type gets the flag as its fourth argument ({3}): whether invalid
	 * data is written as blanks.
	 */
	public String exportDatasetCommand(DatasetExportType exportType, String libname, String tablename, boolean invalidDataAsBlank) throws RiskException {

		// The export file is named table.extension in the server work directory, and its absolute
		// path is returned after the submit. The SAS template is chosen by the lowercased export
		// type ID, so an ID of ABC loads abc_export.sas, and it receives the library, table and
		// destination as {0} to {2}.
		IFilerefFileSystem fs = IFilerefFileSystem.getInstance(getWorkspace());
		IFilerefFile saswork = (IFilerefFile) fs.getWorkDirectory();
		IFilerefFile serverFile = new IFilerefFile(saswork, tablename + "." + exportType.getExtension());
		String serverDestFilename = serverFile.getAbsolutePath();

		String sascode = SASCodeManager.getSASCode(String.valueOf(exportType.getID()).toLowerCase() + "_export.sas");

		MessageFormat format = new MessageFormat(sascode);
		Object[] args = { libname, tablename, serverDestFilename, Boolean.valueOf(invalidDataAsBlank) };
		sascode = format.format(args);

		try {
			SubmitHelper sh = new SubmitHelper(sascode, this, null,
			false, false, false);

			sh.submit();
			return serverDestFilename;
		} catch (Exception e) {
			throw new RiskException(e);
		}
	}

	public void enableFormatSearch() {
		try {
			// A failed submit is ignored.
			SubmitHelper sh = new SubmitHelper("proc display catalog = SASHELP.RISKADM.SETFSRCH.SCL batch;run;", this, null,
			false, false, false);
			sh.submit();
		} catch (RiskException re) {

		}
	}

	public void enableMetaserverOption() {
		// Requires a connector to be set. Host, port, user, password and repository come from the
		// connector's properties, or from the OMR manager's properties when those are null; user
		// and password go in as quoted literals. A failed submit is rethrown unchecked.
		Properties properties = _connector.getProperties();
		String _code = "options metaserver=\"{0}\" metaport={1} metauser={2} metapass={3} metaprotocol=bridge metarepository={4};";
		properties = properties == null ? getOMRManager().getOmrProperties() : properties;
		MessageFormat format = new MessageFormat(_code);
		Object[] args = { properties.getProperty("host"), properties.getProperty("port"), quoteSASLiteral(properties.getProperty("user")),
				quoteSASLiteral(properties.getProperty("password")),
				properties.getProperty("omr.repository") };
		String sas = format.format(args);

		SubmitHelper sh = new SubmitHelper(sas, this, null, false, false, false);
		try {
			sh.submit();
		} catch (RiskException re) {
			throw new RuntimeException(re);
		}

	}

	public OMRManager getOMRManager() {
		if (_omrManager == null) {
			_omrManager = new IOMRManager();
		}
		return _omrManager;
	}

	public String getServerAlaising() {
		String alias = "";

		StringBuffer pw = new StringBuffer();
		// The data step sets RISKALIAS from the server environment variable of that name, or to
		// MARKET when it is blank; the first column of the first row is returned, and any failure
		// gives an empty string.
		pw.append("data _RISK_ALIAS;");
		pw.append("RISKALIAS = sysget('RISKALIAS');");
		pw.append("if RISKALIAS = \"\" then RISKALIAS=\"MARKET\";");
		pw.append("run;");
		SubmitHelper sh = new SubmitHelper(pw.toString(), this, null,
		false, false, false);
		ResultSet rs = null;

		try {
			sh.submit();
			rs = getFormattedResultSet("_RISK_ALIAS");
			rs.next();
			alias = rs.getString(1);
		} catch (Exception e) {
			// it's ok, leave alias blank.
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception t) {
				}
			}
		}
		return alias;
	}

	/**
	 * Submits SAS code for this session.
	 * 
	 * @param source
	 * @return The log contents if run was successful, an empty string for null
	 *         source. If an error has occurred an exception is thrown.
	 * @throws RiskException
	 */
	public String submitSASCodeForSession(String source) throws RiskException {

		try {
			if (source == null) {
				return "";
			}
			// false in the fourth position means the code is not wrapped in the risk procedure.
			SubmitHelper sh = new SubmitHelper(source, this, null, false, false, false);

			sh.submit();

			return sh.getLog();
		} catch (Exception e) {
			throw new RiskException(e);
		}
	}

	/**
	 * @return the long SAS version string of the workspace server.
	 */
	public String getSASVersion() {
		String sasVersion = SASioUtils.getSASVersionLong(getWorkspace());
		return sasVersion;
	}

	public String getIndexProcCmdForWrite() {	
		return "compile";
	}

	public SASCodeSubmitter getSASCodeWriter() {
		// Each call returns a new submitter bound to this session.
		return new SubmitHelper(this);
	}

	public void releaseJDBCConnection() {
		// After the close, the next getJDBCConnection call finds the connection closed and opens a
		// new one.
		Connection jdbc = getJDBCConnection();
		try {
			if (jdbc != null && !jdbc.isClosed()) {
				jdbc.close();
			}
		} catch (Exception e) {
		}
	}

	public void setWorkspace(IWorkspace workspace) {

	}

	public ETSModelRepository getModelRepository() {
		return getModelRepository(false);
	}

	/**
	 * The index dataset is written only when the repository existed before this call; a first call
	 * creates the repository without writing the index.
	 */
	public ETSModelRepository getModelRepository(boolean forceRebuild) {
		if (_femeRepository != null) {
			getFemeRepository().getModelRepository().writeIndexDataset(forceRebuild);
		}

		return getFemeRepository().getModelRepository();
	}

	public void resetFCmpRepositories() {
		getFemeRepository().reset();

	}

	public FCMPRepository getFCMPRepository() {

		return getFemeRepository().getFCMPRepository();
	}

	public FCMPRepository getFCMPRepository(boolean forceRebuild) {
		FCMPRepository repository = getFemeRepository().getFCMPRepository();

		// getFemeRepository has already created the repository by this point, so only a null FCMP
		// repository skips writing the index.
		if (_femeRepository != null && repository != null) {
			repository.writeIndexDataset(forceRebuild);
		}
		return repository;
	}

	/**
	 * Destroys the repository and forgets it; the next getFemeRepository builds a new one and
	 * registers another listener.
	 */
	protected void destroyFeme() {
		if (_femeRepository == null) {
			return;
		}
		_femeRepository.destroy();
		_femeRepository = null;
	}

	protected boolean isFemeRepositorySet() {
		return _femeRepository != null;
	}

	/**
	 * Created on first use. At that point it adds a "librefAdded" listener that refreshes the data
	 * model's navigation on the Swing thread, and posts a "dmmConnected" event that fires only if,
	 * when it runs, the session is connected and the repository still exists.
	 */
	protected IFemeRepository getFemeRepository() {
		if (_femeRepository == null) {

			_femeRepository = new IFemeRepository(this);

			// refresh the data model when a libref is added; added only once.
			this.addPropertyChangeListener(new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt) {

					if (evt == null) {
						return;
					}
					if ("librefAdded".equalsIgnoreCase(evt.getPropertyName())) {
						SwingUtilities.invokeLater(AbstractSystemManager.getNewRunnable(new Runnable() {
							public void run() {
								if (getFemeRepository().getDMM() == null) {
									return;
								}
								getFemeRepository().getDMM().getNavigationModel().refresh();
							}
						}));
					}
				}
			});

			SwingUtilities.invokeLater(AbstractSystemManager.getNewRunnable(new Runnable() {

				public void run() {
					try {

						if (_pcs == null) {
							return;
						}

						if (_femeRepository == null) {
							return;
						}

						if (!isConnected()) {
							return;
						}

						_pcs.firePropertyChange("dmmConnected", null, getFemeRepository().getDMM());

					} catch (Exception e) {

					}
				};
			}));
		}
		return _femeRepository;
	}

	public String[] getFunction_PackageNamesDescs(boolean desc) throws RiskException {
		return getFCMPRepository().getPackageNamesDescs(desc);
	}

	public String[] getFunction_FunctionNamesDescs(String fullPackageName, String groupName, boolean desc) throws RiskException {
		return getFCMPRepository().getFunctionNamesDescs(fullPackageName, groupName, desc);
	}

	/**
	 * The model queries below go through getModelRepository(false), which writes the index dataset
	 * first when the repository already exists.
	 */
	public Map getFittedModelNamesByInterval() throws RiskException {
		return getModelRepository().getFittedModelNamesByItervals(false);
	}

	public String[] getFittedModelIntervalNames() {
		return getModelRepository().getFittedModelIntervalNames();
	}

	public String[] getFittedModelNamesDescs(boolean desc) {
		return getModelRepository().getFittedModelNamesDescs(desc);
	}

	public String[] getModelSpecificationNamesDescs(boolean desc) {
		return getModelRepository().getModelSpecificationNamesDescs(desc);
	}

	/**
	 * Inner view of search-path data, drawn from the enclosing session's caches and its model
	 * repository.
	 */
	public class RiskSearchPathContents {

		/**
		 * An IO failure gives an empty list.
		 */
		public List getFunctionsSearchPathLibraries() {

			try {
				return getSearchPathLibraryNames();
			} catch (IOException e) {
				return new ArrayList();
			}

		}

		/**
		 * @return sorted List of the libraries that hold the fitted models.
		 */
		public List getSearchPathLibraries() {

			// Each fitted model name loses its last dot part, so LIB.DS.MODEL becomes LIB.DS; each
			// result is kept once.
			String[] names = getFittedModelNamesDescs(false);

			List results = new CaseInsensitiveList();
			for (int i = 0; i < names.length; i++) {
				String modelName = names[i];
				int idx = modelName.lastIndexOf(".");
				String dsName = modelName;
				if (idx != -1) {
					dsName = dsName.substring(0, idx);
				}
				if (!results.contains(dsName)) {
					results.add(dsName);
				}
			}
			Collections.sort(results);
			List a = new ArrayList();
			a.addAll(results);
			return a;
		}

		/**
		 * @return sorted List of Strings, the fitted model names.
		 */
		public List getModelsInEnvironment() {
			List results = new CaseInsensitiveList();
			String[] names = getFittedModelNamesDescs(false);
			results.addAll(Arrays.asList(names));
			Collections.sort(results);
			return results;
		}

	}

	/**
	 * Splits LIB.NAME at the first dot, with WORK when there is none, and returns the cached or
	 * newly assigned details libref; empty input gives "".
	 */
	protected String getDetailsLibFor(String envLibTwoPartName) {
		if (StringUtility.isNullOrEmpty(envLibTwoPartName)) {
			return "";
		}
		int index = envLibTwoPartName.indexOf('.');
		String lib = index == -1 ? "WORK" : envLibTwoPartName.substring(0, index);
		String name = index == -1 ? envLibTwoPartName : envLibTwoPartName.substring(index + 1);

		return getDetailsLibFor(lib, name, null);
	}

	protected String getDetailsLibFor(String envLibName, String envSimpleName) {
		return getDetailsLibFor(envLibName, envSimpleName, (String) null);

	}

	/**
	 * Records a libref for an environment without assigning it on the server.
	 */
	protected void addDetailsLibFor(String envLibName, String envSimpleName, String detailsLib) {
		String fullEnvName = envLibName + "." + envSimpleName;
		_libsForEnvDetails.put(fullEnvName, detailsLib);
	}

	/**
	 * @param envLibName
	 * @param envSimpleName
	 * @param requestedLib
	 *            , if null will be a RKDxx lib
	 * @return the passed in requestedLib, creates new lib (RKDxx) that points
	 *         to the env dir.
	 */
	protected String getDetailsLibFor(String envLibName, String envSimpleName, String requestedLib) {
		// Without a requested name, a libref already cached for LIB.NAME is returned as it is.
		String fullEnvName = envLibName + "." + envSimpleName;
		String detailsLib = (String) _libsForEnvDetails.get(fullEnvName);
		requestedLib = requestedLib == null ? "" : requestedLib.trim();
		if (requestedLib.length() == 0) {
			if (detailsLib != null && detailsLib.length() > 0) {
				return detailsLib;
			}
		}

		// New names take the prefix plus the current map size, and a name over 8 characters is cut
		// to its first 7; with 3 entries the name is _RKD3, and with 12345 entries _RKD12345
		// becomes _RKD123.
		String detailsLibName = TMP_LIB_PREFIX + _libsForEnvDetails.size();
		detailsLibName = detailsLibName.length() > 8 ? detailsLibName.substring(0, 7) : detailsLibName;
		if (requestedLib.length() > 0) {
			detailsLibName = requestedLib;
		}

		String[] paths = null;
		try {
			// Each path of the environment's library is tried for a lowercased subdirectory named
			// after the environment; the first one that exists is assigned and cached. Failures
			// are printed and the next path is tried, and no match returns "".
			paths = getLibraryPaths(envLibName);
		} catch (Exception e) {
		}
		if (paths != null) {
			for (int i = 0; i < paths.length; i++) {
				try {
					File tmp = getFile(paths[i], envSimpleName.toLowerCase());
					if (!tmp.exists()) {
						continue;
					}
					if (shouldDumpLibMsgs()) {
						System.out.println(
								"LIBACTION : Session::getDetailsLibFor ADD :  libname= " + detailsLibName + " for dir= " + tmp.getAbsolutePath() + ".");
					}
					ILibrefFile.assignLibref(getWorkspace(), detailsLibName, tmp.getAbsolutePath(), true);
					_libsForEnvDetails.put(fullEnvName, detailsLibName);
					return detailsLibName;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return "";
	}

	public List<String> getClientTemporaryLibNames() {
		// Lists the risk librefs, then every assigned details libref, then _RSKJTMP.
		ArrayList<String> list = new ArrayList<String>();
		list.addAll(Arrays.asList(RISK_LIBS));
		if (_libsForEnvDetails.size() > 0) {
			String[] libs = new String[_libsForEnvDetails.size()];
			libs = (String[]) _libsForEnvDetails.values().toArray(libs);
			list.addAll(Arrays.asList(libs));
		}
		list.add("_RSKJTMP");
		return list;
	}

	/**
	 * Looks under each path of the environment library for _RD_PORTS/<portfolio lowercased>. An
	 * existing libref for that directory is reused; otherwise a new one, named _rd plus the last
	 * five digits of the millisecond clock, is assigned, so a clock ending in 98765 gives
	 * _rd98765. Returns null when no directory is found.
	 */
	protected String getLibForPortfolio(String envLib, String portfolioName) {
		String[] paths = null;
		try {
			paths = getLibraryPaths(envLib);
		} catch (Exception e) {
		}
		if (paths != null) {
			for (int i = 0; i < paths.length; i++) {
				try {
					File portdir = getFile(paths[i], "_RD_PORTS");
					File tmp = getFile(portdir, portfolioName.toLowerCase().trim());
					if (!tmp.exists()) {
						continue;
					}
					String lib = null;
					try {
						lib = getLibraryName(tmp.getAbsolutePath());
					} catch (Exception e) {
						// ignore
					}

					if (lib != null && lib.trim().length() != 0) {
						return lib;
					}

					lib = System.currentTimeMillis() + "";
					lib = lib.substring(lib.length() - 5);
					lib = "_rd" + lib;
					if (shouldDumpLibMsgs()) {
						System.out.println("LIBACTION : Session:getLibForPortfolio ADD :  libname= " + lib + " dir=" + tmp.getAbsolutePath());
					}
					ILibrefFile.assignLibref(getWorkspace(), lib, tmp.getAbsolutePath(), true);
					return lib;

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * _RISKCUR and _RSKJTMP are always temporary. A name with the details prefix counts only when
	 * its number is below the number of mapped details librefs: with 3 entries, _RKD2 is temporary
	 * and _RKD3 is not.
	 */
	public boolean isItATmp(String lib) {
		if (lib == null) {
			return false;
		}

		lib = lib.toUpperCase();
		if (lib.equals("_RISKCUR") || lib.equals("_RSKJTMP")) {
			return true;
		} else if (lib.startsWith(TMP_LIB_PREFIX)) {
			// The default of size + 10 makes an unparseable suffix compare as too large, so the
			// name is not temporary.
			int i = _libsForEnvDetails.size() + 10;
			try {
				i = Integer.parseInt(lib.replace(TMP_LIB_PREFIX, "").trim());
			} catch (Exception e) {
			}
			return i < _libsForEnvDetails.size();
		}

		return false;
	}

	/**
	 * Unassigns each libref in the map, ignoring failures, then starts an empty map, so the
	 * numbers in new details names start again from 0.
	 */
	private void clearEnvLibCache() {

		if (_libsForEnvDetails != null) {

			CaseInsensitiveMap a = _libsForEnvDetails;
			Set keysS = a.keySet();
			for (Iterator keys = keysS.iterator(); keys.hasNext();) {
				String key = (String) keys.next();
				String element = (String) a.get(key);
				try {
					if (shouldDumpLibMsgs()) {
						System.out.println("LIBACTION : Session::clearEnvLibCache DELETE :  libname= " + element);
					}
					String code = "/* unassign lib if exists */\nlibname " + element + ";";
					submitSASCodeForSession(code);
				} catch (Exception e) {
					// ignore.
				}
			}
		}

		_libsForEnvDetails = new CaseInsensitiveMap();
	}

	/**
	 * Prints the library dump only when library debug output is enabled; all failures are
	 * swallowed.
	 */
	protected void printMeLibraries() {
		try {
			if (shouldDumpLibMsgs()) {
				StringBuffer sb = new StringBuffer();
				printMeLibraries(sb);
				System.out.println(sb.toString());
				System.out.flush();
			}

		} catch (Exception e) {
			// ignore
		}
	}

	protected void printMeLibraries(StringBuffer msg) {
		// check the call stack to avoid recursing into printMeLibraries.
		StackTraceElement[] elements = Thread.currentThread().getStackTrace();
		if (elements != null) {
			int callers = elements.length;
			for (int i = 3; i < callers; i++) {
				if (elements[i].getMethodName().toLowerCase().contains("printmelibraries")) {
					return;
				}
			}
		}

		msg.append("\n\n\n===================  Library Assignments ============== ");
		List names = new ArrayList();
		try {
			names = this.getLibraryNames();
		} catch (Exception e) {
			return;
		}

		if (names != null) {
			int size = names.size();
			msg.append("Number of Libraries: " + size + "\n");
			for (int i = 0; i < size; i++) {
				String libname = (String) names.get(i);
				String mapkeys = getMapKeys(libname);

				String[] paths = new String[] {};
				try {
					paths = getLibraryPaths(libname);
				} catch (Exception e) {
					// do nothing
				}
				// Pads library names to 8 characters so the columns line up.
				for (; libname.length() < 8;) {
					libname = libname + " ";
				}
				msg.append(i + " libname=" + libname + "   mappedtoEnv=" + mapkeys + "   paths=" + Arrays.toString(paths) + "\n");
			}
		} else {
			msg.append("No libs defined.");
		}
		msg.append("\n==================================================\n\n\n\n");
	}

	/**
	 * Lists, space-separated, each environment name whose details libref is this library, ignoring
	 * case.
	 */
	protected String getMapKeys(String libname) {
		StringBuffer s = new StringBuffer();
		CaseInsensitiveMap a = _libsForEnvDetails;
		Set keysS = a.keySet();
		for (Iterator keys = keysS.iterator(); keys.hasNext();) {
			String key = (String) keys.next();
			String element = (String) a.get(key);
			if (element.equalsIgnoreCase(libname)) {
				s.append(" " + key);
			}
		}
		return s.toString();
	}

	/**
	 * Extracts the first part of the LIB.DS string.
	 * 
	 * @param full
	 * @return null if the name doesn't have a lib part
	 */
	protected static String parseOutLib(String full) {
		// Example: A.B.C gives A, while a name with no dot, or null, gives null.
		if (full == null) {
			return null;
		}
		int idx = full.indexOf('.');
		if (idx == -1) {
			return null;
		}
		return full.substring(0, idx);
	}

	/**
	 * When the current environment is closed and the dataset's library is a
	 * temporary risk library that no longer exists, returns an empty result
	 * set; otherwise null.
	 * 
	 * @param datasetName
	 * @return
	 */
	protected ResultSet forClosedEnvLib(String datasetName) {
		// Only a CLOSED current environment matters, and the check holds the state object's lock.
		// A library part that is missing, still assigned, or not temporary gives null, so normal
		// querying goes on; a temporary library that is no longer assigned gives an empty result
		// set. Errors give null.
		if (_environment != null) {
			IEnvironmentState envState = _environment.getEnvironmentState();
			synchronized (envState) {
				if (envState.equals(IEnvironmentState.CLOSED)) {
					String libname = parseOutLib(datasetName);
					libname = libname != null ? libname.toUpperCase() : null;
					try {
						if (libname == null || libraryNameExists(libname, true)
								|| !isItATmp(libname)) {
							return null;
						} else {
							return new EmptyResultSet();
						}
					} catch (Exception w) {
						return null;
					}
				}
				return null;
			}
		}
		return null;
	}

	public String writeMsgIfLibNotExist(String libname, StringBuffer sb) {
		// Empty names and WORK are skipped. The result is a comma-led summary of problems, with a
		// detailed line per problem appended to sb; for example, a missing path adds ",
		// NONEXISTANT:<path>". It is "" when every path exists as a readable directory.
		if (libname == null || libname.trim().length() == 0 || libname.trim().equalsIgnoreCase("WORK")) {
			return "";
		}
		StringBuffer filenames = new StringBuffer();
		try {
			String[] paths = getLibraryPaths(libname);
			if (paths.length == 0) {
				sb.append("\n** Libname=" + libname + "   NO PATHS DEFINED. ");
				return ",NO PATHS DEFINED";
			}

			for (int i = 0; i < paths.length; i++) {
				try {
					File p = getFileSystem().createFile(paths[i]);
					if (p.exists() == false) {
						sb.append("\n** Libname=" + libname + "   NONEXISTANT PATH " + paths[i]);
						filenames.append(", NONEXISTANT:" + paths[i]);
					} else if (!p.isDirectory()) {
						sb.append("\n** Libname=" + libname + "   NOT DIRECTORY PATH " + paths[i]);
						filenames.append(", IS NOT A DIRECTORY:" + paths[i]);
					} else if (!p.canRead()) {
						sb.append("\n** Libname=" + libname + "   NO READ PERMISSIONS PATH " + paths[i]);
						filenames.append(", NO READ PERMISSIONS:" + paths[i]);
					}
				} catch (Exception e) {
					sb.append("\n** Libname=" + libname + "   FAILED TO FIND PATH " + paths[i]);
					filenames.append(", FAILED TO FIND PATH:" + paths[i]);
				}
			}
		} catch (Exception e1) {
			filenames.append(", UNABLE TO RETRIEVE PATHS");
			sb.append("\n** Libname=" + libname + "   UNABLE TO RETRIEVE PATHS ");
		}
		return filenames.toString();
	}

	public DataModelManager getFCmpDMM() {
		return getFemeRepository().getDMM();
	}

	public List getVisibleLibraryNamesList() {
		try {
			List l = getLibraryNames();
			ArrayList la = new ArrayList();
			if (l != null) {
				int size = l.size();
				for (int i = 0; i < size; i++) {
					String name = (String) l.get(i);
					if (isRiskLib(name) || isItATmp(name)) {
						continue;
					}
					la.add(name);
				}
			}
			// PRIMARY strength ignores case and accent differences when sorting.
			Collator isSort = Collator.getInstance();
			isSort.setStrength(Collator.PRIMARY);
			Collections.sort(la, isSort);
			return la;
		} catch (RiskException re) {
			throw new RuntimeException(re);
		}
	}

	/**
	 * Groups consecutive rows of the sorted sashelp.vslib by library, joining paths with a
	 * trailing space, so rows (A,p1), (A,p2), (B,p3) give A="p1 p2 " and B="p3 ". Failures are
	 * printed and return what was gathered.
	 */
	public Map getLibraryPathsMap() {
		ResultSet rs = null;
		Map<String, StringBuffer> lookup = new HashMap<String, StringBuffer>();
		Statement statement = null;
		String currentLib = "";
		StringBuffer currentPaths = new StringBuffer();
		try {
			statement = getJDBCConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			statement.setFetchSize(10);
			rs = statement.executeQuery("select libname, path from sashelp.vslib  order by libname");
			rs = TrimmedResultSetProxy.newInstance(rs);
			while (rs.next()) {
				String path = rs.getString("path");
				String name = rs.getString("libname");
				// Rows are compared with the previous library ignoring case, while the map key is
				// the name as returned.
				if (currentLib.equalsIgnoreCase(name)) {
					currentPaths.append(path + " ");
					continue;
				}
				currentLib = name == null ? "" : name;
				currentPaths = new StringBuffer();
				currentPaths.append(path + " ");
				lookup.put(name, currentPaths);
			}
		} catch (Exception w) {
			w.printStackTrace();
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception w) {
				}
			}
			if (statement != null) {
				try {
					statement.close();
				} catch (Exception w) {
				}
			}
		}
		return lookup;
	}

	/**
	 * Lets other code fire events through this session's listener list.
	 */
	public void firePropertyChange(PropertyChangeEvent pce) {
		_pcs.firePropertyChange(pce);
	}

	/**
	 * With no user id, the published list is returned as it was given. Otherwise only environments
	 * with no owner, or owned by this user (compared locale-aware and ignoring case), are kept,
	 * ordered by name, then path, then owner.
	 */
	public List<EnvShortInfo> getEnvShortInfoForOMRPublishedEnvs(String userid) throws RiskException {
		ArrayList<EnvShortInfo> list = new ArrayList<EnvShortInfo>();
		List<EnvShortInfo> publishedEnvs = IOMRUtilities.getPublishEnvironmentInfo(getUserContext());

		if (publishedEnvs == null) {
			return list;
		}
		// no user filter
		if (userid == null || userid.trim().length() == 0) {
			return publishedEnvs;
		}
		final Comparator c = StringOp.getLocaleAwareCaseInsensitiveComparator();
		Hashtable<String, EnvShortInfo> tmpCache = new Hashtable<String, EnvShortInfo>();
		ArrayList<String> keys = new ArrayList<String>();
		for (int i = 0; i < publishedEnvs.size(); i++) {
			EnvShortInfo info = publishedEnvs.get(i);
			String infoUserId = info.getOwnerUserId();
			infoUserId = infoUserId == null ? "" : infoUserId;
			String key = info.getEnvFullName() + " " + info.getPath() + " " + infoUserId;
			if (infoUserId.trim().length() == 0) {
				keys.add(key);
				tmpCache.put(key, info);
			} else if (0 == c.compare(userid, infoUserId)) {
				keys.add(key);
				tmpCache.put(key, info);
			}
		}
		// show proper sorting...
		Collections.sort(keys, c);
		for (int i = 0; i < keys.size(); i++) {
			list.add(tmpCache.get(keys.get(i)));
		}
		return list;
	}

	public List<EnvShortInfo> getEnvShortInfoFromLibrefs() throws RiskException {
		boolean needToReload = _allEnvironments == null || _allEnvironments.size() == 0;
		List<EnvShortInfo> envs = INameLists.newInstance(this).getLibraryEnvInfo(needToReload);

		List<EnvShortInfo> returnList = new ArrayList();

		if (envs == null) {
			return returnList;
		}

		for (int i = 0; i < envs.size(); i++) {
			EnvShortInfo esi = envs.get(i);
			if (esi != null && !isRiskLib(esi.getLibraryName()) && !isItATmp(esi.getLibraryName())) {
				returnList.add(esi);
			}
		}

		return returnList;
	}

	public List<EnvShortInfo> getEnvShortInfoFromOMRandLibrefs(String userId) throws RiskException {

		return getEnvShortInfoFromOMRandLibrefs(userId, false);
	}

	/**
	 * Builds one list from the OMR-published environments (OMR sessions only) and the environments
	 * found through librefs, keyed by path and full name so that an environment found in both
	 * appears once, with the OMR entry kept. Risk and temporary libraries are left out, and the
	 * result is sorted by full name.
	 */
	public List<EnvShortInfo> getEnvShortInfoFromOMRandLibrefs(String userId, boolean excludeCurrentEnvironment) throws RiskException {

		String pathSepOMR = "";

		Hashtable<String, EnvShortInfo> envs = new Hashtable<String, EnvShortInfo>();

		// add the OMR environments first.
		List<EnvShortInfo> omr = null;
		if (isOMRConnection()) {
			omr = getEnvShortInfoForOMRPublishedEnvs(userId);
		}
		if (omr != null) {
			for (int i = 0; i < omr.size(); i++) {
				EnvShortInfo env = omr.get(i);
				String path = env.getPath();
				if (path == null) {
					path = "";
				}

				// The first non-empty OMR path supplies the separator as its last character;
				// /risk/envs/ gives /.
				if (path.length() > 0 && pathSepOMR.length() == 0) {
					pathSepOMR = path.substring(path.length() - 1);
				}
				// key is path % environment name.
				path = (path + '%' + env.getEnvFullName()).toUpperCase();
				path = path.replace('/', '.').replace('\\', '.');
				envs.put(path, omr.get(i));
			}
		}

		List<EnvShortInfo> libenvs = INameLists.newInstance(this).getLibraryEnvInfo(/* needToReload */true);

		if (libenvs != null) {
			// now add ones from librefs.
			for (int i = 0; i < libenvs.size(); i++) {
				EnvShortInfo env = libenvs.get(i);
				if (env != null && !isRiskLib(env.getLibraryName()) && !isItATmp(env.getLibraryName())) {
					String path = env.getPath();
					if (path == null) {
						path = ("%" + env.getEnvFullName()).toUpperCase();
					} else {
						// same key format as for the OMR list.
						path = (path + pathSepOMR + '%' + env.getEnvFullName()).toUpperCase();
						path = path.replace('/', '.').replace('\\', '.');
					}
					if (!envs.containsKey(path)) {
						envs.put(path, libenvs.get(i));
					}
				}
			}
		}

		final Enumeration<EnvShortInfo> elements = envs.elements();
		List<EnvShortInfo> allEnvs = new ArrayList();
		List<String> names = new ArrayList();
		int j = 0;
		while (elements.hasMoreElements()) {
			final EnvShortInfo esi = elements.nextElement();
			allEnvs.add(esi);
			// Each sort key is the uppercase full name, a percent sign and the entry's index in
			// allEnvs, such as MYLIB.E1%0, so after sorting the index finds the entry again.
			names.add(esi.getEnvFullName().toUpperCase() + "%" + j);
			j++;
		}

		// show proper sorting...
		Collections.sort(names, StringOp.getLocaleAwareCaseInsensitiveComparator());

		List<EnvShortInfo> finalList = new ArrayList();
		for (int i = 0; i < names.size(); i++) {
			String name_key = names.get(i);
			// The key is split at its first percent sign, so a full name that itself holds one
			// makes the number unreadable; that entry is reported and left out.
			int indexDelimeter = name_key.indexOf('%');
			try {
				Integer key = Integer.parseInt(name_key.substring(indexDelimeter + 1));
				EnvShortInfo esi = allEnvs.get(key);
				if (!isItATmp(esi.getLibraryName())) {
					finalList.add(esi);
				}
			} catch (NumberFormatException pe) {
				System.err.println("Cannot include this environment for  viewing due to load errors. " + name_key);
				pe.printStackTrace();
			}
		}
		return finalList;
	}

	/**
	 * Any non-blank Risk.dump.libactions value turns on the LIBACTION messages and the library
	 * dumps; failures read as off.
	 */
	protected boolean shouldDumpLibMsgs() {
		try {
			String dumpFlag = MetaData.getProperty("Risk.dump.libactions");
			return dumpFlag == null || dumpFlag.trim().length() == 0 ? false : true;
		} catch (Exception e) {
			// ignore
		}
		return false;
	}

	public ResultSet getFormattedResultSet(String datasetName, String[] desiredColumnNames, String where, String defaultFormat, boolean keep, int max_column,
			Map<String, String> columnFormats, Map<String, String> columnLabels, String[] validColumnNames, boolean includeAdditionalUnformattedData,
			String includedAdditionalUnformattedSuffix) throws SQLQueryUtilException {

		// The full option set exists only on ISQLQueryUtil, hence the cast.
		ISQLQueryUtil squ = (ISQLQueryUtil)getQueryUtil();
		return squ.getFormattedResultSet(datasetName,desiredColumnNames, where, defaultFormat, keep,max_column,columnFormats,columnLabels,validColumnNames,includeAdditionalUnformattedData,
		includedAdditionalUnformattedSuffix);
	}

	private SubmitHelperCreator _submitHelperCreator;
	private IRiskObjectUtil _riskObjectUtil;

	public IRiskObjectUtil getRiskObjectUtil() {
		if (_riskObjectUtil == null) {
			_riskObjectUtil = new IRiskObjectUtil();
		}
		return _riskObjectUtil;
	}

	public void setSubmitHelperCreator(SubmitHelperCreator submitHelperCreator) {
		_submitHelperCreator = submitHelperCreator;
	}

	/**
	 * A creator set through setSubmitHelperCreator makes the helpers; otherwise a plain
	 * SubmitHelper is built from the same arguments.
	 */
	public SubmitHelper createSubmitHelper(String code, Environment env, boolean wrapInRiskProc, boolean saveEnv, boolean writeIndices) {
		if (_submitHelperCreator != null) {
			return _submitHelperCreator.create(code, this, env, wrapInRiskProc, saveEnv, writeIndices);
		}
		return new SubmitHelper(code, this, env, wrapInRiskProc, saveEnv, writeIndices);
	}

	public SubmitHelper createSubmitHelper(String code, Environment env, boolean wrapInRiskProc, boolean saveEnv, boolean writeIndices,
			boolean clientFastListOpen) {
		if (_submitHelperCreator != null) {
			return _submitHelperCreator.create(code, this, env, wrapInRiskProc, saveEnv, writeIndices, clientFastListOpen);
		}
		return new SubmitHelper(code, this, env, wrapInRiskProc, saveEnv, writeIndices, clientFastListOpen);
	}

	public SubmitHelper createSubmitHelper(String code, Environment env, boolean wrapInRiskProc, boolean saveEnv, boolean writeIndices,
			boolean clientFastListOpen, boolean submitViaFile) {
		if (_submitHelperCreator != null) {
			return _submitHelperCreator.create(code, this, env, wrapInRiskProc, saveEnv, writeIndices, clientFastListOpen, submitViaFile);
		}
		return new SubmitHelper(code, this, env, wrapInRiskProc, saveEnv, writeIndices, clientFastListOpen, submitViaFile);
	}

	public Environment createEnvironment(String name, Environment[] envs, String description) throws RiskException {
		Environment env = createEnvironment(name, envs);
		// The description is set only after the environment has been created.
		env.setDescription(description);
		return env;
	}

	public ResultSet getTrimmedResultSet(ResultSet rs) {
		return TrimmedResultSetProxy.newInstance(rs);
	}

	/**
	 * Both order-by forms, like the distinct form, build their SQL in selectResultSet; the
	 * distinct form selects the single column given.
	 */
	public ResultSet getUnformattedResultSetOrderBy(String datasetName, String whereClause, String orderClause) throws SQLQueryUtilException {
		return getUnformattedResultSetOrderBy(datasetName, (String[]) null, whereClause, orderClause);
	}

	public ResultSet getUnformattedResultSetOrderBy(String table, String[] columns, String whereClause, String orderClause) throws SQLQueryUtilException {
		return selectResultSet("", table, columns, whereClause, orderClause);
	}

	public ResultSet getUnformattedResultSetDistinct(String columns, String dataset, String whereClause, String orderClause) throws SQLQueryUtilException {
		return selectResultSet("distinct ", dataset, columns == null ? null : new String[] { columns }, whereClause, orderClause);
	}

	/**
	 * The where clause may start with WHERE; the order clause is given whole (ORDER BY ...).
	 */
	private ResultSet selectResultSet(String distinct, String table, String[] columns, String whereClause, String orderClause) throws SQLQueryUtilException {
		// Example: distinct "distinct ", columns {A}, table T and order "order by A" give select
		// distinct A from T, then the formatted where clause, then order by A.
		StringBuffer sql = new StringBuffer("select ").append(distinct);
		if (columns == null || columns.length == 0) {
			sql.append("*");
		} else {
			for (int i = 0; i < columns.length; i++) {
				sql.append(i == 0 ? "" : ", ").append(columns[i]);
			}
		}
		sql.append(" from ").append(table);
		sql.append(ISQLQueryUtil.formatSQLWhereClause(whereClause));
		if (orderClause != null && orderClause.trim().length() > 0) {
			sql.append(" ").append(orderClause);
		}
		try {
			// Requires a connection. closeOnCompletion closes the statement once the returned
			// result set is closed, so the caller must close the result set; errors are wrapped in
			// SQLQueryUtilException.
			assertConnected();
			Statement statement = getJDBCConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			statement.closeOnCompletion();
			return statement.executeQuery(sql.toString());
		} catch (Exception e) {
			throw new SQLQueryUtilException(e);
		}
	}

	public RiskDimEnvironmentSummary getEnvironmentSummary(String schemaName, String env) {
		try {
			String[] paths = getLibraryPaths(schemaName);
			// The summary receives the library's first path, or null when it has none.
			return new IEnvironmentSummary(this, schemaName, env, paths == null || paths.length == 0 ? null : paths[0]);
		} catch (RiskException e) {
			throw new RuntimeException(e);
		}
	}

	public void deleteSASDataset(String dataset) throws RiskException {
		// The dataset name is put in exactly as given.
		SubmitHelper sh = new SubmitHelper("proc delete data=" + dataset + "; run;", this, null, false, false, false);
		sh.submit();
	}

	public String getWorkLibPath() {
		try {
			String[] paths = getLibraryPaths("WORK");
			return paths == null || paths.length == 0 ? null : paths[0];
		} catch (RiskException e) {
			throw new RuntimeException(e);
		}
	}

	public String getServerFileSeperator() {
		String work = getWorkLibPath();
		// Backslash when the WORK path contains one; otherwise slash, including when the path is
		// unknown.
		return work != null && work.indexOf('\\') != -1 ? "\\" : "/";
	}

	/**
	 * Tries ENV1, ENV2 and so on in WORK, and returns the first name that environmentExists
	 * reports as absent.
	 */
	public String getAvailableEnvName() {
		try {
			int i = 1;
			while (environmentExists("ENV" + i)) {
				i++;
			}
			return "ENV" + i;
		} catch (RiskException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The path on the server of a two-part dataset name (WORK when no library is given).
	 */
	public String getDatasetPath(String tableName) throws RiskException {
		// Example: MyLib.Trades, with /data as MYLIB's first path and a slash separator, gives
		// /data/trades.sas7bdat; no path gives null.
		int idx = tableName.indexOf('.');
		String lib = idx == -1 ? "WORK" : tableName.substring(0, idx);
		String ds = idx == -1 ? tableName : tableName.substring(idx + 1);
		String[] paths = getLibraryPaths(lib);
		if (paths == null || paths.length == 0) {
			return null;
		}
		return paths[0] + getServerFileSeperator() + ds.toLowerCase() + ".sas7bdat";
	}

	public String getDatasetFilePath(String tableName) throws RiskException {
		return getDatasetPath(tableName);
	}

	public File getFileForDataset(String datasetName) {
		// Null when there is no path or on any failure.
		try {
			String path = getDatasetPath(datasetName);
			return path == null ? null : getFile(path);
		} catch (Exception e) {
			return null;
		}
	}

	public String getEncodingOfWorkspace() {
		return getSystemOption("ENCODING");
	}

	public String getLocaleOfWorkspace() {
		return getSystemOption("LOCALE");
	}

	public String getEncodingOfWorkspaceInJavaEncode() {
		String encoding = getEncodingOfWorkspace();
		if (encoding == null) {
			return null;
		}
		// Matching is done on the trimmed, lowercased name; names not listed are returned trimmed,
		// as they are.
		String e = encoding.trim().toLowerCase();
		if (e.equals("utf-8") || e.equals("utf8")) {
			return "UTF-8";
		}
		if (e.equals("wlatin1")) {
			return "Cp1252";
		}
		if (e.equals("latin1")) {
			return "ISO-8859-1";
		}
		if (e.equals("us-ascii")) {
			return "US-ASCII";
		}
		return encoding.trim();
	}

	private String getSystemOption(String optionName) {
		ResultSet rs = null;
		PreparedStatement statement = null;
		try {
			// The option name is bound as a parameter; no row, or any failure, gives null.
			statement = getJDBCConnection().prepareStatement("select setting from dictionary.options where optname = ?");
			statement.setString(1, optionName);
			rs = statement.executeQuery();
			return rs.next() ? rs.getString(1).trim() : null;
		} catch (Exception e) {
			return null;
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (statement != null) {
					statement.close();
				}
			} catch (SQLException e) {
			}
		}
	}

	/**
	 * The JSL statement that connects JMP to this session's workspace server: its host and port,
	 * or the local server when the session has no host.
	 */
	public String getJSLConnectString() {
		// Example: host srv1 and port 1234 give SAS Connect("srv1", 1234);, while local sessions
		// or a missing host give the form without arguments.
		Properties properties = _connector == null ? null : _connector.getProperties();
		String host = properties == null ? null : properties.getProperty("host");
		if (host == null || host.trim().length() == 0 || isLocalConnection()) {
			return "SAS Connect();";
		}
		return "SAS Connect(\"" + host.trim() + "\", " + properties.getProperty("port") + ");";
	}

	/**
	 * The folder on the server that holds the JSL scripts, named by the setting
	 * Risk.jmp.jslServerPath (as Risk.jmp.jslClientPath names the client's).
	 */
	public String getJSLServerPath() {
		try {
			String path = MetaData.getProperty("Risk.jmp.jslServerPath");
			return path == null || path.trim().length() == 0 ? null : path.trim();
		} catch (MetaDataException e) {
			return null;
		}
	}

	/**
	 * The SAS libraries that the metadata server holds for the session's user.
	 */
	public List<String> getOMRSASLibraryNames() throws RiskException {
		return IOMRUtilities.getSASLibraries(getUserContext());
	}

	/**
	 * The file in the server's work directory that records the SAS code this session submits.
	 */
	public String getSessionSASCodeFileName() {
		String work = getWorkLibPath();
		// Null when the WORK path is unknown.
		return work == null ? null : work + getServerFileSeperator() + "rsk_sascode.sas";
	}

	/**
	 * The lib.dataset names of the function index's SAS functions or C function prototypes.
	 */
	public String[] getFunction_Datasets(FunctionLibraryType funcLib) throws RiskException {
		List datasets = new CaseInsensitiveList();
		PreparedStatement statement = null;
		try {
			// Reads distinct library and dataset pairs of the matching SubType from the FCMP
			// repository's index dataset: Function for SAS, Proto Function for other types.
			// Closing the statement also closes its result set under JDBC.
			statement = getJDBCConnection().prepareStatement("select distinct libname, dataset from " + getFCMPRepository().getIndexDatasetName()
					+ " where SubType = ? order by libname, dataset");
			statement.setString(1, FunctionLibraryType.SAS.equals(funcLib) ? "Function" : "Proto Function");
			ResultSet rs = TrimmedResultSetProxy.newInstance(statement.executeQuery());
			while (rs.next()) {
				String name = rs.getString("libname") + "." + rs.getString("dataset");
				if (!datasets.contains(name)) {
					datasets.add(name);
				}
			}
		} catch (SQLException e) {
			throw new RiskException(e);
		} finally {
			try {
				if (statement != null) {
					statement.close();
				}
			} catch (SQLException e) {
			}
		}
		return (String[]) datasets.toArray(new String[datasets.size()]);
	}

	/**
	 * The function signature dataset: a row for each SAS function of the function index, with its
	 * package (LIB.DATASET.PACKAGE), name, label, group and signature (the function's first
	 * statement).
	 */
	public String getFunction_FCmp_Sum_DS() {
		return "_RSKJTMP._sum_fcmp_sigs";
	}

	public void checkForFunctionSigDataset() throws RiskException {
		try {
			// The signature dataset is built only when it is missing; an existing one is left as
			// it is.
			if (!resultSetExists(getFunction_FCmp_Sum_DS())) {
				createFunctionSignatureDataset();
			}
		} catch (SQLQueryUtilException e) {
			throw new RiskException(e);
		}
	}

	public void createFunctionSignatureDataset() throws RiskException {
		// Creates the table with proc sql, then inserts one row per SAS function of the repository
		// through a prepared statement. Each function's details are loaded first, values follow
		// the column order, and nulls are stored as empty strings.
		submitSASCodeForSession("proc sql; create table " + getFunction_FCmp_Sum_DS() + " (funcpackage char(80), libname char(8), dataset char(32),"
				+ " package char(32), fname char(32), label char(256), group char(32), func_sig char(1024)); quit;");
		FCMPRepository repository = getFCMPRepository();
		PreparedStatement insert = null;
		try {
			insert = getJDBCConnection().prepareStatement("insert into " + getFunction_FCmp_Sum_DS() + " values (?, ?, ?, ?, ?, ?, ?, ?)");
			String[] names = repository.getFullNamesAndDesc(false, null, null, null, null, null, "Function");
			for (int i = 0; i < names.length; i++) {
				ISASCmpFunctionDetails f = new ISASCmpFunctionDetails(repository, names[i]);
				f.loadData();
				// The first value is LIB.DATASET.PACKAGE in uppercase; mylib.funcs.pkg becomes
				// MYLIB.FUNCS.PKG.
				String[] values = { (f.getLibraryName() + "." + f.getDatasetShortName() + "." + f.getPackageName()).toUpperCase(), f.getLibraryName(),
						f.getDatasetShortName(), f.getPackageName(), f.getName(), f.getDescription(), f.getGroupName(), f.getFirstCodeLine() };
				for (int j = 0; j < values.length; j++) {
					insert.setString(j + 1, values[j] == null ? "" : values[j]);
				}
				insert.executeUpdate();
			}
		} catch (SQLException e) {
			throw new RiskException(e);
		} finally {
			try {
				if (insert != null) {
					insert.close();
				}
			} catch (SQLException e) {
			}
		}
	}

	/**
	 * A libref of the temporary prefix that the session has not assigned.
	 */
	public String generateTmpLibName() throws RiskException {
		// Starts at the details map size and counts up past any assigned libref: with 2 entries
		// and _RKD2 assigned, it returns _RKD3. The name is not assigned here.
		int i = _libsForEnvDetails.size();
		while (libraryNameExists(TMP_LIB_PREFIX + i, true)) {
			i++;
		}
		return TMP_LIB_PREFIX + i;
	}

	/**
	 * Submits SAS code for this session, with the log comment of the key before it.
	 */
	public String submitSASCodeForSession(String source, String logCommentKey) throws RiskException {
		try {
			if (source == null) {
				return "";
			}
			SubmitHelper sh = new SubmitHelper(source, this, null, false, false, false);
			// The key's comment goes into the log just before the submitted code.
			sh.setCommentToPreceedSubmit(logCommentKey);
			sh.submit();
			return sh.getLog();
		} catch (Exception e) {
			throw new RiskException(e);
		}
	}

	/**
	 * The server folder for the client's temporary files: the work library's folder.
	 */
	public File getUITemporaryDir() throws IOException {
		return getFile(getWorkLibPath());
	}

	/**
	 * The server folder of the risk macros, as the setting Risk.macroPath names it.
	 */
	public String getMacroPath() {
		try {
			return MetaData.getProperty("Risk.macroPath");
		} catch (MetaDataException e) {
			return null;
		}
	}

	/**
	 * Copies the detail tables that the control table names (its DETAIL_TABLE column) from the
	 * environment's details library into the consolidated library.
	 */
	public void rungetbulk(String controlTable, String consolidatedLib, String envDetailsLib) throws RiskException {
		StringBuffer tables = new StringBuffer();
		ResultSet rs = null;
		try {
			// Collects the distinct non-blank DETAIL_TABLE values as a space-separated list;
			// values T1 and T2 give " T1 T2", so the copy reads select T1 T2.
			rs = getUnformattedResultSetDistinct("DETAIL_TABLE", controlTable, "where DETAIL_TABLE ne \"\"", "");
			while (rs.next()) {
				tables.append(" ").append(rs.getString(1).trim());
			}
		} catch (Exception e) {
			throw new RiskException(e);
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (SQLException e) {
			}
		}
		// Nothing is copied when the control table names no tables.
		if (tables.length() > 0) {
			submitSASCodeForSession("proc copy in=" + envDetailsLib + " out=" + consolidatedLib + " memtype=data; select" + tables + "; run;");
		}
	}

	/**
	 * Writes the methods list (object type 24) of the current environment into the index
	 * library's _RISKJ_GTRANSF.
	 */
	public void rungetbulkmethods(String indexLib) throws RiskException {
		// Requires a current environment, whose two-part name is opened inside proc risk.
		submitSASCodeForSession("proc risk; env open=" + getCurrentEnvironment().getNameWithLibRef() + " ; writelists out=" + indexLib
				+ "._RISKJ_GTRANSF objtype=24; run;\n");
	}
}

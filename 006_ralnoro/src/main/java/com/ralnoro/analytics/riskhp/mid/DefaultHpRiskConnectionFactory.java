/*
 * Opens connections to a remote cube procedure. It takes a new workspace from the injected factory
 * and, for a join request, first builds a joined cube. It then submits generated code that starts
 * the procedure asynchronously, telling it this host's address and a listening port, and waits for
 * the procedure to connect back. The callback sends a byte-order marker, a port and a token, from
 * which a ProcConnection is built and connected, while an optional second socket feeds an
 * AltlogThread that writes the procedure's log to a temp file quoted in failure messages. The
 * result is a proxy that destroys the workspace on close, and a failed open releases sockets, log
 * thread and workspace.
 */
package com.ralnoro.analytics.riskhp.mid;

import com.ralnoro.analytics.riskhp.mid.data.DefaultHpDataInputStream;
import com.ralnoro.analytics.riskhp.mid.data.HpDataInput;
import com.ralnoro.analytics.riskhp.mid.data.LittleEndianHpDataInputStream;
import com.ralnoro.analytics.riskhp.mid.resources.ResourceLocator;
import com.ralnoro.analytics.riskhp.mid.resources.ResourceType;
import com.ralnoro.analytics.riskhp.mid.results.ResourceInfo;
import com.ralnoro.analytics.riskhp.mid.scenarios.ScenarioLibnameDefinitionProvider;
import com.ralnoro.analytics.riskhp.mid.utils.AltlogThread;
import com.ralnoro.analytics.riskhp.mid.utils.StringUtil;
import com.ralnoro.nls.encoding.Encoding;
import com.ralnoro.risk.common.ContextTokenReplacer;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.risk.common.UnavailableResourceException;
import com.ralnoro.risk.common.data.JdbcConnectionFactory;
import com.ralnoro.risk.common.foundation.FoundationHelper;
import com.ralnoro.risk.common.mva.BundleLoader;
import com.ralnoro.risk.common.mva.ConfiguredMvaConnectionFactory;
import com.ralnoro.risk.common.mva.MvaBridge;
import com.ralnoro.risk.common.mva.SasCodeBundle;
import com.ralnoro.risk.common.util.JdbcHelper;
import com.ralnoro.risk.common.util.Objects;
import com.ralnoro.risk.common.util.PasswordCleaner;
import com.ralnoro.svcs.remoting.httpinvoker.stateful.ObjectDoesntExistException;
import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.svcs.workspace.client.types.FlushLogResponse;
import com.ralnoro.svcs.workspace.client.types.FlushLogType;
import com.ralnoro.svcs.workspace.client.types.SetAsync;
import com.ralnoro.svcs.workspace.client.types.SubmitType;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.ResourceBundle;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

public class DefaultHpRiskConnectionFactory extends MvaBridge
	implements HpRiskConnectionFactory {
	
	/**
	 * Keys looked up in the Properties returned by the session helper; their values are copied
	 * into the generated open-cube arguments or applied to the new connection.
	 */
	public static final String INIT_USER = "init.user";
	public static final String KEY_FILE = "key.file";
	public static final String GRID_MODE = "grid.mode";
	public static final String GRID_REPLY_HOST = "grid.reply.host";
	public static final String GRID_HOST_NAME = "grid.host.name";
	public static final String GRID_INSTALL_DIR = "grid.install.dir";
	/**
	 * Compared case-insensitively with the grid.mode property; only a match adds gridMode=TRUE to
	 * the open-cube arguments.
	 */
	public static final String RUN_GRID_MODE = "DISTRIBUTED";
	public static final String RUN_SOLO_MODE = "NON-DISTRIBUTED";
	/**
	 * enable.details turns details off only when its value is "false" in any case; filter.pagesize
	 * is applied only when it parses to a positive int.
	 */
	public static final String ENABLE_DETAILS = "enable.details";
	public static final String FILTER_PAGESIZE = "filter.pagesize";
	public static final String SUBCUBES_DS = "subcubesDS"; // dataset containing list of subcubes (to be joined) 
	public static final String HPR_JOIN_CUBE = "HPR_JOIN_CUBE"; // macro variable of the joined cube

	private Logger log = Logger
			.getLogger(DefaultHpRiskConnectionFactory.class);

	private SessionHelper _sessionHelper;
	/**
	 * Resolved once in the constructor and sent to the procedure as the callback host and as the
	 * host part of the altlog address, so the procedure must be able to reach it.
	 */
	private String _myAddress;
	private ContextTokenReplacer _tokenReplacer;
	private ResourceLocator _resourceLocator;
	private BundleLoader _bundleLoader;
	private JdbcConnectionFactory<WorkspaceServiceInterface> _jdbcFactory;
	/**
	 * Reset by every doConnectionWork call before any socket is read, then read by
	 * handleSocketConnection and passed to the AltlogThread, so it must be set before the callback
	 * is handled.
	 */
	private String _encoding = null; // proc java encoding value
	private ConfiguredMvaConnectionFactory<WorkspaceServiceInterface> _workspaceFactoryService;
	private ScenarioLibnameDefinitionProvider _scenLibDefProvider;

	/**
	 * Supplies the user-facing error texts and the api.version.txt value passed to the open-cube
	 * code.
	 */
	private static final ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.riskhp.mid.resources");
	/**
	 * Debug is on only when this property equals "Y" in any case; it then adds debug=TRUE to the
	 * generated code arguments.
	 */
	private static final String HPRISK_DEBUG_KEY = "hprisk.debug";

	public DefaultHpRiskConnectionFactory() {
		try {
			// Throwable is caught, not just Exception, so even an Error while probing interfaces
			// leaves a usable localhost address.
			_myAddress = NetworkInterfaceInfo.getNetworkInterfaceInfo()
					.getHostAddress();
		} catch (Throwable ex) {
			// Couldn't get our address; fall back to localhost.
			log.error(ex, ex);
			_myAddress = "localhost";
		}
	}

	/**
	 * Creates a per-call temp log file, runs doConnectionWork with its path, and turns every
	 * failure into an HpRiskConnectionException that carries the log file lines captured so far.
	 */
	public HpRiskConnection newConnection(RiskSession s, ResourceInfo cubeInfo, int connectTimeoutMillis,
			ResourceType cubeType, Object cubeResets, Map<String, Object> parms) throws Exception {
		if (cubeInfo == null)
			throw new IllegalArgumentException("ResourceInfo cannot be null");
		String logFileName = null;
		String theUserId = FoundationHelper.getResolvedUserid(s);
		File f = null;

		HpRiskConnection c = null;
		try {
			// The file name embeds the resolved user id; its canonical path becomes the
			// AltlogThread target, so whatever the procedure logs before failing can be attached
			// to the exception.
			f = File.createTempFile("hprisk-" + theUserId + "-", ".log");
			
			logFileName = f.getCanonicalPath();
			if (log.isDebugEnabled()) {
				log.debug("Log file will go to " + logFileName);
			}
			c = doConnectionWork(s, cubeInfo, connectTimeoutMillis, logFileName, cubeType, parms);

		} catch (SocketTimeoutException ie) {
			throw new HpRiskConnectionException(rb
					.getString("connection.timeout.txt"), readContents(f));
		} catch (IOException ce) {
			log.error(ce, ce);
			throw new HpRiskConnectionException(rb
					.getString("connection.io.txt")
					+ ce.toString(), readContents(f));
		} catch (Exception ex) {
			log.error(ex, ex);
			throw new HpRiskConnectionException(ex.toString(), readContents(f));
		}
		return c;
	}

	/**
	 * Reads the file with the platform default charset; returning the read error's message as a
	 * one-element array keeps the caller's exception from being replaced by a read failure.
	 */
	private String[] readContents(File f) {
		/*
		 * Reading the file may fail in many different ways, so every exception
		 * is caught to make sure something is always returned and the original
		 * exception from the cube is not masked.
		 */
		try {
			List<String> lines = FileUtils.readLines(f);
			return lines.toArray(new String[lines.size()]);
		} catch (Exception e) {
			log.error(e, e);
			return new String[] { e.getMessage() };
		}
	}

	/*
	 * Creates joined data set based on a list of cube paths obtained from parms
	 */
	private void procHpRiskCreateJoinDataset(RiskSession s,
			WorkspaceServiceInterface service, Map<String, Object> parms)
		throws Exception {

		// create and fill in the dataset SUBCUBES_DS
		List<String> subCubes = (ArrayList<String>)parms.get("subCubes");
		// A missing or empty subCubes list fails with IllegalArgumentException before any JDBC
		// connection is opened.
		if ((subCubes != null) && (subCubes.size() != 0)) 
		{
			// Column width is at least 100 and grows to the longest path; for paths of length 40
			// and 130 the column becomes varchar(130).
			int maxPathLength = 100; // make sure the new data set variable is long enough
			for (int i=0; i<subCubes.size(); i++) {
				String cubePath = subCubes.get(i);
				if (cubePath.length() > maxPathLength) {
					maxPathLength = cubePath.length();
				}
			}
			
			Properties p = _sessionHelper.getConfiguration(s);
			// The JDBC connection is opened through the same workspace that later runs the join
			// code, which reads this table by the SUBCUBES_DS name.
			Connection conn = _jdbcFactory.connect(service, p);
			Statement stmt = null;
			try {
			stmt = conn.createStatement();
		
			// create a table
			JdbcHelper.submitUpdate(stmt, 
				"   CREATE TABLE " + SUBCUBES_DS + "(\n" +
				"      cube        varchar("+maxPathLength+"));");

			// add items to the subcubes; single quotes are doubled for the SQL literal
			for (int i=0; i<subCubes.size(); i++) {
				String oneRow = "   INSERT INTO " + SUBCUBES_DS + " \n" +
						"      (cube) \n" +
						"      VALUES ('" + subCubes.get(i).replace("'", "''") + "');";
				JdbcHelper.submitUpdate(stmt, oneRow);
			}
			} finally {
				// The nested finally closes the connection even when closing the statement throws.
				try {
					if (stmt != null) stmt.close();
				} finally {
					conn.close();
				}
			}
		} else {
			throw new IllegalArgumentException("Missing subCubes");
		}
	}

	/*
	 * Creates joined cube with a name provided in cubeInfo and based on the contents 
	 * of the dataset created in the method procHpRiskCreateJoinDataset above
	 */
	private void procHpRiskCreateJoinCube(RiskSession s,
			WorkspaceServiceInterface service, ResourceInfo cubeInfo, Map<String, Object> parms)
		throws Exception 
	{
		Properties p = _sessionHelper.getConfiguration(s);

		Map<String, Object> args = new HashMap<String, Object>();
		
		// Arguments become token values in the hpRiskCreateJoinCube bundle; joinVarName names the
		// macro variable that procHpRiskOpenCube later dereferences as the cube path.
		if (isDebug(p))
		{
			args.put("debug", Boolean.TRUE);
		}

		// cube name
		args.put("joinName", cubeInfo.getName());
		// variable to hold the joined cube path 
		args.put("joinVarName", HPR_JOIN_CUBE);
		// join type
		if ((parms != null) && (parms.size() > 0)) {
			// Added only when parms is non-empty; if joinType is absent the value stored is null.
			args.put("joinType", parms.get("joinType"));
		}
		// SUBCUBES_DS to be joined
		args.put("joinDataSet", SUBCUBES_DS);

		SasCodeBundle initCode = _bundleLoader
				.loadBundle("hpRiskCreateJoinCube");
		String code = initCode.getRunCode();
		code = _tokenReplacer.replaceTokens(s, code, args);
		// Logged at warn level with no password cleaning, unlike the open-cube code.
		log.warn("Submitting proc hprisk macro:\n" + code);
				
	    SubmitType submit = new SubmitType();
	    submit.setSourceLine(code);

	    LanguageServiceInterface ls = service.getLanguageService(null);
	    // Drains earlier log output first, so the log that follows this submit starts with the
	    // join code.
	    flushSasLog(ls, false, null);

		// Submitted synchronously, so the join finishes before procHpRiskOpenCube refers to the
		// joined cube variable on the same workspace.
		SetAsync setAsync = new SetAsync();
		setAsync.setAsync(false);
	    ls.setAsync(setAsync);
	    ls.submit(submit);
	}

	/*
	 * Placeholder for checking procedure errors; always reports no errors
	 */
	private int procHpRiskCheckErrors(RiskSession s,
			WorkspaceServiceInterface service)
		throws Exception
	{
		int error = 0;
		return error;
	}
	
	private void procHpRiskOpenCube(
		RiskSession s, 
		WorkspaceServiceInterface service,
		ResourceInfo cubeInfo,
		ServerSocket serverSocket,
		ServerSocket altlogSocket,
		String logFileName,
		ResourceType cubeType,
		Map<String, Object> parms)
			throws Exception {
		final String cubePath;
		// A join cube has no file path of its own; its path is the macro reference to the variable
		// filled by the join step.
		if (cubeType != ResourceType.PRICE_JOIN)
			cubePath = StringUtil.getStringForSASMacro(cubeInfo.getPathNoExtension());
		else
			cubePath = StringUtil.getStringForSASMacro("&" + HPR_JOIN_CUBE);
		
		String apiVersion = rb.getString("api.version.txt");
		
		// The filter and environment override resources are optional; an
		// UnavailableResourceException leaves the path empty, and the matching argument is then
		// left out.
		String filterPath = "";
		try {
			ResourceInfo filterResource = _resourceLocator.getResource(
					s, "identity_filter.sas7bdat", ResourceType.FILTER);
			filterPath = filterResource.getPathNoExtension();
		} catch (UnavailableResourceException e) {
		}
		
		String envOverridePath = "";
		try {
			ResourceInfo envOverrideResource = _resourceLocator.getResource(
					s, null, ResourceType.ENVOVERRIDE_DIR);
			envOverridePath = envOverrideResource.getPath();
		} catch (UnavailableResourceException e) {
		}
		
		String identityStr = _sessionHelper.getIdentityString(s);
		
		Properties p = _sessionHelper.getConfiguration(s);

		Map<String, Object> args = new HashMap<String, Object>();
		args.put("apiVersion", apiVersion);
		args.put("cubePath", cubePath);			
		args.put("gridHostName", p.getProperty(GRID_HOST_NAME));
		args.put("gridInstallDir", p.getProperty(GRID_INSTALL_DIR));
		
		// Optional settings become arguments only when their keys are present, so the bundle sees
		// no token rather than a null value.
		if (p.containsKey(GRID_REPLY_HOST))
		{
			args.put("gridReplyHost", p.getProperty(GRID_REPLY_HOST));
		}
				
		if (isDebug(p))
		{
			args.put("debug", Boolean.TRUE);
		}
						
		if (p.containsKey(INIT_USER))
		{
			args.put("initUser", p.getProperty(INIT_USER));
		}
		
		if (p.containsKey(KEY_FILE))
		{
			args.put("keyFile", p.getProperty(KEY_FILE));
		}
		
		args.put("cubeType", cubeType.toString());
				
		String gridMode = p.getProperty(GRID_MODE);
		if (gridMode != null && gridMode.equalsIgnoreCase(RUN_GRID_MODE))
		{
			args.put("gridMode", Boolean.TRUE);
		}

		args.put("host", _myAddress);
		args.put("port", serverSocket.getLocalPort());
		
		if (log.isDebugEnabled()) {
			if (identityStr != null) {
				log.debug("identityStr = [" + identityStr + "]");
			} else {
				log.debug("identityStr = [null]");
			}
		}
		// Identity filtering needs a non-empty identity string and a filter data set; the identity
		// is wrapped in parentheses, e.g. abc becomes (abc).
		if ((identityStr != null) && (!identityStr.equals("")) && (!filterPath.equals(""))) {
			// identity filtering needs both an identity string and a filter data set
			args.put("identityStr", "(" + identityStr + ")");
			args.put("filterPath", filterPath);
		}
		if (envOverridePath != null && !envOverridePath.equals("")) {
			args.put("envOverride", envOverridePath);
		}
		
		// Caller parms are copied last, so a key such as debug or host in parms replaces the value
		// computed above.
		if ((parms != null) && (parms.size() > 0))
		{
			Iterator<Entry<String,Object>> i = parms.entrySet().iterator();
			
			while(i.hasNext())
			{
				Entry<String,Object> entry = i.next();
				
				String key = entry.getKey();
				Object value = entry.getValue();
				// portfolioPerturbations is resolved to a directory path; a non-string or empty
				// value, or a resource or path that comes back null, leaves the key out.
				if(key.equals("portfolioPerturbations"))
				{
					if(value instanceof String && ((String)value).length() > 0)
					{
						ResourceInfo perturbationsResource = 
								_resourceLocator.getResource(s, (String)value, ResourceType.PERTURBATIONS_DIR);
						
						if(perturbationsResource != null)
						{
							String path = perturbationsResource.getPath();
							if(path != null)
							{
								args.put(key, path);
							}
						}
					}
				}
				else
				{
					args.put(key, value);
				}
			}
		}
		
		if (altlogSocket != null)
		{
			// Tells the procedure where to stream its log, as address:port of the altlog listener.
			args.put("altlog", _myAddress + ":" + altlogSocket.getLocalPort());
		}
		
		if (_scenLibDefProvider != null)
		{
			// The scenario libname statement is added only for STRESS cubes and only when a
			// provider was injected.
			if (cubeType == ResourceType.STRESS) {
				args.put("scenLibDef", "libname _SCENLIB " + _scenLibDefProvider.getScenLibDef() + ";");
			}
		}
		
		SasCodeBundle initCode = _bundleLoader
				.loadBundle("hpRiskOpenCube");
		String code = initCode.getRunCode();
		code = _tokenReplacer.replaceTokens(s, code, args);
		// Passwords are stripped before logging because keyFile, initUser or caller parms may end
		// up in the code.
		log.info("Submitting code to open cube:\n" + PasswordCleaner.clean(code));
				
	    SubmitType submit = new SubmitType();
	    submit.setSourceLine(code);

	    LanguageServiceInterface ls = service.getLanguageService(null);
	    flushSasLog(ls, false, null);

		// Asynchronous, so submit returns at once and this thread can wait in acceptConnection
		// while the procedure starts and connects back.
		SetAsync setAsync = new SetAsync();
		setAsync.setAsync(true);
	    ls.setAsync(setAsync);
	    ls.submit(submit);
	}

	/**
	 * Waits for the procedure's callback on serverSocket, polling so it can stop at the overall
	 * deadline or when the log stream shows the procedure has stopped.
	 */
	private Socket acceptConnection(RiskSession session,
			ServerSocket serverSocket, int connectTimeoutMillis,
			AltlogThread altlogThread) throws Exception {

		// Now, wait until we get a connection or get an exception
		// because of the connect timeout.

		long startTime = System.currentTimeMillis();
		long timeoutTime = startTime + connectTimeoutMillis;
		log.debug("Waiting for response on port " + serverSocket.getLocalPort());

		// Accept with a short timeout so the overall deadline and the
		// log state can be checked between attempts.
		
		int retryConnectionDelay = 5000;

		// Each accept blocks at most 5 seconds, so the deadline is checked late by up to that
		// much; with connectTimeoutMillis 12000 the checks run near 5, 10 and 15 seconds, and the
		// timeout is thrown after the third.
		serverSocket.setSoTimeout(retryConnectionDelay);
		Socket socket = null;
		while (true) {
			try {
				socket = serverSocket.accept();
				break; // connection accepted
			} catch (SocketTimeoutException ste) {
				if (System.currentTimeMillis() > timeoutTime) {
					log.error("Socket wait time exceeded "+ connectTimeoutMillis + " ms.");
					throw ste;
				}
				// A closed log thread that received output means the log stream has ended; waiting
				// stops early with connection.error.txt instead of running to the deadline.
				if (altlogThread != null && altlogThread.isClosed() && altlogThread.getSize() > 0) {
					throw new IOException(rb.getString("connection.error.txt"));
				}
				log.debug("Retrying connection..."
						+ (System.currentTimeMillis() - startTime)
						+ "ms");
			}
		}
		log.debug("Elapsed time to connect: " + (System.currentTimeMillis() - startTime) + "ms");

		return socket;
	}

	/**
	 * Orders the whole open: workspace, optional join, encoding lookup, altlog listener, callback
	 * listener, code submit, accept, handshake, and proxy wrapping.
	 */
	private HpRiskConnection doConnectionWork(RiskSession s,
			ResourceInfo cubeInfo, int connectTimeoutMillis,
			String logFileName, 
			ResourceType cubeType, Map<String, Object> parms) 
			throws SocketTimeoutException, IOException, Exception {
		
		ServerSocket serverSocket = null;
		AltlogThread altlogThread = null;
		ServerSocket altlogSocket = null;
		
		int errors = 0;
		
		if ((cubeInfo == null) && (cubeType != ResourceType.PRICE_JOIN))
		{
			throw new IOException(rb.getString("missing.cube.name.txt"));
		}

		if (log.isDebugEnabled()) {
			log.debug(Objects.whoAreYou(s)
					+ " creating new workspace service to call proc hprisk.");
		}
		// This workspace belongs to the returned connection: the proxy destroys it on close, and
		// releaseFailedOpen destroys it if the open fails.
		final WorkspaceServiceInterface workspace = _workspaceFactoryService
				.connect(s);
		
		if (log.isDebugEnabled()) {
			log.debug(Objects.whoAreYou(s)
					+ " created new workspace service "
					+ Objects.whoAreYou(workspace));
		}
		
		// Every step after the workspace exists runs inside this try so any exception releases
		// what was opened.
		try {
		if (cubeType == ResourceType.PRICE_JOIN) // create join cube
		{
			procHpRiskCreateJoinDataset(s, workspace, parms);
			procHpRiskCreateJoinCube(s, workspace, cubeInfo, parms);
			// check for procedure-related errors
			errors = procHpRiskCheckErrors(s, workspace);
		}
		
		String sasEncoding = null;
		// Just in case code below fails.
		_encoding = Charset.defaultCharset().name();
		try {
			sasEncoding = workspace.getUtilitiesService().getOption("ENCODING")
					.getValue();
			// The server encoding name is mapped to a Java charset name used for both the log
			// stream and the handshake strings.
			_encoding = Encoding.getJavaEncoding(sasEncoding);
			if (log.isDebugEnabled()) {
				log.debug("Encoding: SAS (" + sasEncoding + ") -> JAVA ("
						+ _encoding + ")");
			}
		} catch (Exception ex) {
			log.debug("Error accessing getUtilitiesService");
		}
		
		if (logFileName != null) {
			// Create a server socket for alternate logging, BEFORE waiting for
			// the main connection to prevent the possible loss of messages.
			altlogSocket = new ServerSocket(0);
			
			if (log.isDebugEnabled()) {
				log.debug("Creating new AltlogThread for log file "
						+ logFileName);
			}
			altlogThread = new AltlogThread(altlogSocket, logFileName, _encoding);	
		}
		
		// Port 0 asks the OS for any free port; the chosen port is passed to the procedure as the
		// port argument.
		serverSocket = new ServerSocket(0);
		procHpRiskOpenCube(s, workspace, cubeInfo, serverSocket,
				altlogSocket, logFileName, cubeType, parms);
		
		Socket socket = null;
		try {
			socket = acceptConnection(s, serverSocket, connectTimeoutMillis,
					altlogThread);
		} finally {
			// When no callback arrived, the workspace log is drained to standard output before the
			// exception goes on, so the procedure's messages are visible.
			if (socket == null) {
				StringBuffer sb = new StringBuffer(1000);
				flushSasLog(workspace.getLanguageService(null), true, sb);
				
			}
		}

		String user = FoundationHelper.getResolvedUserid(s);
		
		HpRiskConnection con = null;
		
		try {
			if (socket != null && log.isDebugEnabled()) {
				log.debug("Connection accepted from " + socket.getPort());
			}
			con = handleSocketConnection(cubeInfo, user, socket, altlogThread, cubeType, s);
		} catch (SocketTimeoutException ste) {
			if (altlogThread != null) {
				altlogThread.close();
			}
			throw new IOException(rb.getString("connection.timeout.txt"));
		} finally {
			// Always release the listening socket.
			serverSocket.close();
		}
		

		final HpRiskConnection theCon = con;
		// Forwards every HpRiskConnection call to the real connection and unwraps
		// InvocationTargetException so callers see the original exception.
		final InvocationHandler handler = new InvocationHandler() {

			public Object invoke(Object proxy, Method method, Object[] args)
					throws Throwable {
				Object result = null;
				
				try {
					result = method.invoke(theCon, args);
				} catch (InvocationTargetException e) {
					Throwable cause = e.getCause();
					if (cause != null) {
						throw cause;
					} else {
						throw e;
					}
				}

				// The workspace is destroyed only after close returns normally; if close throws,
				// the exception is rethrown above and this block is not reached.
				if ("close".equals(method.getName())) {
					try {
						if (log.isDebugEnabled()) {
							log.debug("Closing workspace "
									+ Objects.whoAreYou(workspace)
									+ " (associated with proc connection)");
						}
						
						workspace.destroy();
						
						if (log.isDebugEnabled()) {
							log.debug("Closed workspace "
									+ Objects.whoAreYou(workspace));
						}

					} catch (ObjectDoesntExistException e) {
						if (log.isDebugEnabled()) {
							log.debug("Tried to destroy workspace "
									+ Objects.whoAreYou(workspace)
									+ " but it appears to have already expired.");
						}
					} catch (Throwable t) {
						log.error(t, t);
					}
				}

				return result;
			}
		};

		return (HpRiskConnection) Proxy.newProxyInstance(getClass()
				.getClassLoader(), new Class[] { HpRiskConnection.class },
				handler);
		} catch (Exception e) {
			// Cleanup runs before the rethrow, so the caller gets the original exception after
			// sockets, log thread and workspace are released.
			releaseFailedOpen(workspace, altlogThread, altlogSocket, serverSocket);
			throw e;
		}
	}

	/**
	 * Each resource is released in its own try, so a failure closing one does not stop the rest
	 * from being released.
	 */
	private void releaseFailedOpen(WorkspaceServiceInterface workspace, AltlogThread altlogThread,
			ServerSocket altlogSocket, ServerSocket serverSocket) {
		try {
			if (altlogThread != null) altlogThread.close();
		} catch (Throwable t) {
			log.error(t, t);
		}
		try {
			if (altlogSocket != null) altlogSocket.close();
		} catch (Throwable t) {
			log.error(t, t);
		}
		try {
			if (serverSocket != null) serverSocket.close();
		} catch (Throwable t) {
			log.error(t, t);
		}
		try {
			workspace.destroy();
		} catch (Throwable t) {
			log.error(t, t);
		}
	}
	
	/**
	 * DataInputStream reads big-endian; a little-endian sender's bytes arrive reversed and read as
	 * 0x32160000, and any value other than 0x1632 selects the little-endian reader.
	 */
	private boolean isBigEndian(int value) {
		// The proc sends 0x1632; reading that value unchanged means big-endian order.
		
		return value == 0x1632;
	}

	/**
	 * Handles the socket connection from the stored procedure, reading the
	 * byte order marker, the socket port and the connection token. Creates a
	 * new HpRiskConnection using the token and returns it.
	 * 
	 * @param cubeInfo
	 *            The info for the cube.
	 * @param user
	 *            The username for the connection.
	 * @param socket
	 *            The connection.
	 * @return HpRiskConnection
	 * @throws IOException
	 */
	protected HpRiskConnection handleSocketConnection(ResourceInfo cubeInfo,
			String user, Socket socket, AltlogThread altlogThread,  ResourceType cubeType, RiskSession session)
			throws IOException {
		int port = 0;
		int token = 0;
    	int magicNumber = 0;
		String host = null;
		boolean isLittleEndian = false;
		
		try {
			host = socket.getInetAddress().getHostAddress();
			DataInput din = new DataInputStream(socket.getInputStream());
			HpDataInput in = null;
						
			// The marker is read with the plain big-endian stream; only the fields after it go
			// through the chosen HpDataInput wrapper.
			magicNumber = din.readInt();
			if (!isBigEndian(magicNumber)) {
				isLittleEndian = true;
				in = new LittleEndianHpDataInputStream((DataInputStream)din, _encoding);
			} else {
				in = new DefaultHpDataInputStream((DataInputStream)din, _encoding);
			}
			
			port = in.readInt();

			if (log.isDebugEnabled()) {
				log.debug("Connection from " + host + " for port " + port);
			}

			// A port of 0 means the procedure failed and is followed by an error string, which
			// becomes the IOException message.
			if (port == 0) {
				String msg = in.readString();
				log.error("Error message from proc: " + msg);
				throw new IOException(msg);
			}
			token = in.readInt();
		} finally {
			// The callback socket only carries this handshake; the lasting connection goes to
			// host:port from connect below.
			socket.close();
		}

		if (log.isDebugEnabled()) {
			log.debug("Starting new HPRiskConnection on " + port);
		}
		
		String logFileName = altlogThread == null ? null : altlogThread
				.getTempFileName();
		
		ProcConnection con = new ProcConnection(user, host, port, token,
				logFileName, isLittleEndian, _encoding, cubeInfo, cubeType);
		String cubeName = cubeInfo.getNameNoExtension();
		// The key has the form cubeName_user_millis, so two opens of one cube by one user differ
		// only by the time.
		String key = cubeName + "_" + user + "_"
				+ System.currentTimeMillis();
		con.setKey(key);
		con.setAltlogThread(altlogThread);
			
		// Configuration errors are logged, not thrown, so the connection still opens with its
		// default detail and page-size settings.
		try
		{
			Properties p = _sessionHelper.getConfiguration(session);					

			if (p.containsKey(ENABLE_DETAILS))
			{
				String enableDetails = p.getProperty(ENABLE_DETAILS);
				if (enableDetails.compareToIgnoreCase("false") == 0)
				{
					con.setEnableDetails(false);
				}
			}
			
			if (p.containsKey(FILTER_PAGESIZE))
			{
				String filterPageSizeStr = p.getProperty(FILTER_PAGESIZE);
				
				try {
					int filterPageSize = Integer.parseInt(filterPageSizeStr);
					if (filterPageSize > 0)
						con.setFilterPageSize(filterPageSize);
					else
						log.error("The filter page size must be >0 and will be ignored. We recommend a size of at least 100.\n");
				} catch (Exception ex) {
					log.error("There was an error parsing the filter page size:\n\n" + ex.toString());
				}
				
			}
		
		}
		catch(Exception ex)
		{
			log.error("There was an error accessing session properties:\n\n" + ex.toString());
		}
		
		// Connects only after key, altlog thread and settings are applied.
		con.connect();

		return con;
	}

	/*
	 * Flush SAS log, optionally printing it on the console and collecting it
	 */
	private void flushSasLog(LanguageServiceInterface ls, boolean print, StringBuffer sb) {
		try {
		    FlushLogResponse flr = null;
		    FlushLogType flushLogType = new FlushLogType();
			flushLogType.setNumCharsRequested(new BigInteger("100"));
		    flr = ls.flushLog(flushLogType);
		
		    String flrbuf = flr.getLogBuffer();
		    while ((flrbuf != null) && (flrbuf.length() > 0))
		    {
		      if (print)
		      {
		    	  System.out.print(flrbuf);
		      }
		      if (sb != null)
		      {
		    	  sb.append(flrbuf);
		      }
			  flr = ls.flushLog(flushLogType);
			  flrbuf = flr.getLogBuffer();
		    }
		} catch (Exception e) {
			log.error("There was an error flushing the sas log:\n\n" + e.toString());
		}
	}
	
	/**
	 * Setters inject the collaborators; all except the scenario provider are used without null
	 * checks, so they must be set before newConnection is called.
	 */
	public void setSessionHelper(SessionHelper sessionHelper) {
		_sessionHelper = sessionHelper;
	}

	private boolean isDebug(Properties p)
	{
		return p.containsKey(HPRISK_DEBUG_KEY) && 
				"Y".equalsIgnoreCase(p.getProperty(HPRISK_DEBUG_KEY));
	}

	public void setContextTokenReplacer(ContextTokenReplacer tokenReplacer) {
		_tokenReplacer = tokenReplacer;
	}

	/**
	 * Each newConnection call takes a new workspace from this factory.
	 */
	public void setConnectionFactory(
			ConfiguredMvaConnectionFactory<WorkspaceServiceInterface> factory) {
		_workspaceFactoryService = factory;
	}

	public void setResourceLocator(ResourceLocator locator) {
		_resourceLocator = locator;
	}

	public void setBundleLoader(BundleLoader loader) {
		_bundleLoader = loader;
	}

	public void setJdbcConnectionFactory(
			JdbcConnectionFactory<WorkspaceServiceInterface> jdbcFactory) {
		_jdbcFactory = jdbcFactory;
	}

	public void setScenarioLibnameDefinitionProvider(ScenarioLibnameDefinitionProvider provider)
	{
		_scenLibDefProvider = provider;
	}
	
}

/*
 * Opens connections to a server-side procedure that runs inside a remote workspace. newConnection
 * creates a temporary log file and calls doConnectionWork. That method obtains a workspace, builds
 * a join dataset and join cube first for PRICE_JOIN, binds a ServerSocket on an ephemeral port,
 * and submits templated code that tells the procedure this host and port. acceptConnection then
 * waits for the procedure to call back. handleSocketConnection reads a byte-order marker, a port
 * and a token from that callback and builds a ProcConnection or RestProcConnection, which is
 * returned inside a proxy whose close also destroys the workspace. All setters must have injected
 * their collaborators before newConnection is called, and _encoding is instance state rewritten
 * during each open.
 */
package com.ralnoro.analytics.riskhp.mid;

import com.ralnoro.analytics.riskhp.mid.results.ResourceInfo;
import com.ralnoro.analytics.riskhp.mid.resources.ResourceType;
import com.ralnoro.analytics.riskhp.mid.data.DefaultHpDataInputStream;
import com.ralnoro.analytics.riskhp.mid.data.HpDataInput;
import com.ralnoro.analytics.riskhp.mid.data.LittleEndianHpDataInputStream;
import com.ralnoro.analytics.riskhp.mid.resources.ResourceLocator;
import com.ralnoro.analytics.riskhp.mid.resources.WorkspaceBasedResourceLocator;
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

import java.io.BufferedReader;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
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
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Connection factory that bridges to the workspace server through MvaBridge; each successful open
 * owns one workspace for the life of the returned connection.
 */
public class DefaultHpRiskConnectionFactory extends MvaBridge implements HpRiskConnectionFactory {
	// Instance variables
	private Logger log = Logger.getLogger(DefaultHpRiskConnectionFactory.class);

	/**
	 * Supplies per-session configuration Properties; procHpRiskOpenCube casts it to
	 * DefaultSessionHelper, so any other implementation fails there with a ClassCastException.
	 */
	private SessionHelper _sessionHelper;

	/**
	 * Sent to the procedure as the callback "host" and as the host part of "altlog", so it must be
	 * reachable from the server; the constructor falls back to "localhost".
	 */
	private String _myAddress;
	private ContextTokenReplacer _tokenReplacer;
	/**
	 * Must be a WorkspaceBasedResourceLocator, because the identity filter lookup in
	 * procHpRiskOpenCube casts it.
	 */
	private ResourceLocator _resourceLocator;
	private BundleLoader _bundleLoader;
	private JdbcConnectionFactory<WorkspaceServiceInterface> _jdbcFactory;
	/**
	 * Java charset name used to read the log file and to decode strings from the procedure; it
	 * stays null until the first doConnectionWork, so getSASLog called earlier fails inside its
	 * try and returns an empty array.
	 */
	private String _encoding = null;


	/**
	 * Gives each open a fresh workspace; that workspace is destroyed either by the proxy's close
	 * or by releaseFailedOpen.
	 */
	private ConfiguredMvaConnectionFactory<WorkspaceServiceInterface> _workspaceFactoryService;
	
	/**
	 * Optional; consulted only for STRESS cubes, and only when it has been set.
	 */
	private ScenarioLibnameDefinitionProvider _scenLibDefProvider;

	/**
	 * Localized texts looked up by the keys connection.timeout.txt, connection.io.txt,
	 * connection.error.txt and missing.cube.name.txt.
	 */
	private static final ResourceBundle rb =
		ResourceBundle.getBundle("com.ralnoro.analytics.riskhp.mid.resources");
	
	/**
	 * The debug argument is passed to the templates only when this property equals "Y", compared
	 * without regard to case.
	 */
	private static final String HPRISK_DEBUG_KEY = "hprisk.debug";

	// ============ Member functions ==============

	public DefaultHpRiskConnectionFactory() {
		// The address is resolved once per factory; any Throwable, including an Error, falls back
		// to "localhost" rather than failing construction.
		try {
			_myAddress = NetworkInterfaceInfo.getNetworkInterfaceInfo().getHostAddress();
		} catch (Throwable ex) {
			log.error(ex, ex);
			_myAddress = "localhost";
		}
	}
	
	public HpRiskConnection newConnection(
		RiskSession session, ResourceInfo fileInfo, int connectionTimeout,
		ResourceType cubeType, Object origin, Map<String,Object> parms) throws Exception {
		
		// This check runs outside the try, so a null ResourceInfo reaches the caller as a plain
		// IllegalArgumentException and is not wrapped in HpRiskConnectionException.
		if( fileInfo == null ) {
			throw new IllegalArgumentException("ResourceInfo cannot be null");
		}
		
		String logFileName = null;
		String username = FoundationHelper.getResolvedUserid(session);
		File logFile = null;
		HpRiskConnection c = null;

		try {
			// The temp name embeds the resolved user id; the path goes to AltlogThread and is read
			// back by getSASLog when an open fails.
			logFile = File.createTempFile("hprisk-"+username+"-", ".log");
			logFileName = logFile.getCanonicalPath();
			if (log.isDebugEnabled()) {
				log.debug("Log file will go to " + logFileName);
			}
			c = doConnectionWork(session, fileInfo, connectionTimeout, logFileName, cubeType, parms);
			return c;
		} catch (SocketTimeoutException ie) {
			// This clause has to precede the IOException clause, since SocketTimeoutException is
			// an IOException subclass and Java rejects an unreachable catch; it carries the
			// connection timeout text together with the log lines captured so far.
			throw new HpRiskConnectionException(rb.getString("connection.timeout.txt"), getSASLog(logFileName));
		} catch (IOException ce) {
			log.error(ce, ce);
			// The shown text is the localized io prefix plus ce.toString(), while the raw message
			// of the IOException becomes the message key.
			HpRiskConnectionException hprEx = new HpRiskConnectionException(rb.getString("connection.io.txt") + ce.toString(), getSASLog(logFileName));
			hprEx.setMessageKey(ce.getMessage());
			throw hprEx;
		} catch (Exception ex) {
			log.error(ex, ex);
			// Any other exception, such as the IllegalArgumentException raised for missing
			// subCubes, is wrapped using its toString together with the captured log lines.
			throw new HpRiskConnectionException(ex.toString(), getSASLog(logFileName));
		}
	}
	
	// Get the SAS Log from the beginning of the connection up to this point
	private String[] getSASLog(String logFileName) throws Exception { 
		// Reads the whole log file line by line in _encoding. A read failure is only logged and
		// returns the lines read so far, but an exception from close in the finally block still
		// propagates.
		List<String> sasLog = new ArrayList<String>();
		FileInputStream fis = null;
		BufferedReader reader = null;
		// If possible, get the SAS Log and add to the exception message, otherwise don't bother
		try {
			log.debug("SAS Log Encoding->" + _encoding);
			fis = new FileInputStream(logFileName);
			reader = new BufferedReader(new InputStreamReader(fis, _encoding));
			String s;
			while((s = reader.readLine()) != null) {
				sasLog.add(s);
			}
		} catch(Exception e) {
			log.error(e, e); // It is not big deal here...
		} finally {
			if(reader!=null) reader.close();
			if(fis!=null) fis.close();
		}

		return sasLog.toArray(
			new String[sasLog.size()]);
	}
	
	/**
	 * Creates table SUBCUBES_DS with one varchar column and inserts one row per sub-cube path.
	 * parms must be non-null and hold a non-empty "subCubes" list.
	 */
	private void procHpRiskCreateJoinDataset(RiskSession session, WorkspaceServiceInterface workspace,
			Map<String,Object> parms) throws Exception {
		
		// Get the subCubes from parms and create a dataset containing them
		List<String> subCubes = (ArrayList<String>)parms.get("subCubes");
		
		if( subCubes==null || subCubes.size()==0){
			throw new IllegalArgumentException("Missing subCubes");
		}

		// Get the largest path - used to set the column length
		int maxPathLength = 100;		
		String cubePath;
		// The column width is the longest path, with a floor of 100. For example, paths of 40 and
		// 130 characters give varchar(130), and paths all shorter than 100 give varchar(100).
		for( int i=0; i<subCubes.size(); i++ ){
			cubePath = subCubes.get(i);
			
			if( cubePath.length()>maxPathLength ){
				maxPathLength = cubePath.length();
			}
		}
		
		// The JDBC connection is opened through the same workspace, so the table exists there when
		// the join cube code later reads it as joinDataSet.
		Properties p = _sessionHelper.getConfiguration(session);
		
		// Open the connection
		Connection conn = _jdbcFactory.connect(workspace, p);
		Statement stmt = null;
		try {
		stmt = conn.createStatement();
		
		//Create the table
		JdbcHelper.submitUpdate(stmt, 
				"   CREATE TABLE " + DefaultHpRiskConnectionFactory.SUBCUBES_DS + "(\n"+
						"      cube        varchar(" + maxPathLength+ "));");

		// Populate the table; single quotes are doubled to keep the literal intact
		for( int i=0; i<subCubes.size(); i++ ){
			
			// Doubling quotes keeps the SQL literal intact; for example, the path a'b/c becomes
			// the literal 'a''b/c'.
			String oneRow = "   INSERT INTO "+DefaultHpRiskConnectionFactory.SUBCUBES_DS+" \n" +
				"      (cube) \n"+
				"      VALUES ('"+subCubes.get(i).replace("'", "''")+"');";
			JdbcHelper.submitUpdate(stmt, oneRow);
			
		}		
		} finally {
			// The nested finally makes conn.close run even when stmt.close throws.
			try {
				if (stmt != null) stmt.close();
			} finally {
				conn.close();
			}
		}
		
	}
	
	/**
	 * Create a new join cube by submitting proc hprisk to the workspace server
	 * 
	 * @param session
	 *            Information about the user's session.
	 * @param workspace
	 *            The workspace in which to run the procedure
	 * @throws IOException
	 *             If an IO exception occurs.
	 */
	private void procHpRiskCreateJoinCube(final RiskSession session, WorkspaceServiceInterface workspace,
			ResourceInfo cubeInfo, Map<String, Object> parms) throws Exception {
		
		// Builds the join arguments, fills the hpRiskCreateJoinCube template and submits it with
		// async off, unlike the open step. The join name is published under the macro variable
		// HPR_JOIN_CUBE, which procHpRiskOpenCube later references.
		Properties p = _sessionHelper.getConfiguration(session);
		final Map<String, Object> args = new HashMap<String, Object>();
		if (isDebug(p)) {
			args.put("debug", Boolean.TRUE);
		}
		args.put("joinName", cubeInfo.getName());
		args.put("joinVarName", HPR_JOIN_CUBE);
		if (parms != null && parms.size() > 0) {
			// joinType is copied only when parms is non-empty, and it is stored as null if parms
			// lacks that key.
			args.put("joinType", parms.get("joinType"));
		}		
		args.put("joinDataSet",SUBCUBES_DS);

		// Load the SAS code.
		final SasCodeBundle initCode = _bundleLoader.loadBundle("hpRiskCreateJoinCube");
		String code = initCode.getRunCode();

		// Template tokens are filled from args by the injected ContextTokenReplacer, so a template
		// token needs a matching args key.
		code = _tokenReplacer.replaceTokens(session, code, args);

		// The code passes through PasswordCleaner.clean before it reaches the log.
		log.warn("Submitting proc hprisk macro:\n" + PasswordCleaner.clean(code));

		SubmitType submit = new SubmitType();
		submit.setSourceLine(code);
		// The flush drains whatever is already in the server log before submitting, so output read
		// later belongs to this submission.
		LanguageServiceInterface ls = workspace.getLanguageService(null);
		// Clear SAS Log
		flushSasLog(ls, false, null);

		SetAsync setAsync = new SetAsync();
		setAsync.setAsync(false);
		ls.setAsync(setAsync);

		ls.submit(submit);
	}

	
	private int procHpRiskCheckErrors(RiskSession session,
			WorkspaceServiceInterface workspace) throws Exception {
		
		int error = 0;
		
		return error;

	}
	
	
	/**
	 * Open a cube by submitting proc hprisk to the workspace server
	 * 
	 * @param session
	 *            Information about the user's session.
	 * @param workspace
	 *            The workspace in which to run the procedure
	 * @param cubeInfo
	 *            The cube to open.
	 * @param serverSocket
	 *            The local socket on which we listen for the proc's
	 *            connection reply.
	 * @throws IOException
	 *             If an IO exception occurs.
	 */
	private void procHpRiskOpenCube(RiskSession session, WorkspaceServiceInterface workspace, ResourceInfo cubeInfo, ServerSocket serverSocket, ServerSocket altlogSocket, String logFileName, ResourceType cubeType, Map<String,Object> parms)
			throws Exception {
		
		// A regular cube is opened from its path without extension. A join cube is opened through
		// the &HPR_JOIN_CUBE macro reference, which resolves only because procHpRiskCreateJoinCube
		// ran earlier in the same workspace.
		String cubePath;
		
		if( cubeType!= ResourceType.PRICE_JOIN){
			// Then we use the cube's path
			cubePath = cubeInfo.getPathNoExtension();			
		}else{
			// In this case, cube name is the macro variable &HPR_JOIN_CUBE
			cubePath = StringUtil.getStringForSASMacro("&"+HPR_JOIN_CUBE);
		}
		
		// Try to get identity filter
		String filterPath = "";
		// Only UnavailableResourceException is tolerated here, leaving filterPath empty; any other
		// failure aborts the open.
		try {
			final ResourceInfo filterResource = ((WorkspaceBasedResourceLocator) _resourceLocator)
					.getResource(session, "identity_filter.sas7bdat", parms,
							ResourceType.FILTER);
			filterPath = filterResource.getPathNoExtension();
		} catch (UnavailableResourceException e) {
			// ignore, we just won't be using a filter
		}

		// Try to get environment overrides directory
		String envOverridePath = "";
		// An unavailable override directory leaves envOverridePath empty, and the envOverride
		// argument is then omitted.
		try {
			final ResourceInfo envOverrideResource = _resourceLocator
					.getResource(session, null, ResourceType.ENVOVERRIDE_DIR);
			envOverridePath = envOverrideResource.getPath();
		} catch (UnavailableResourceException e) {
			// ignore, we just won't be using environment overrides
		}

		// get identity string (e.g Group_A_Branch="CAMBRIDGE" and ...B='2')
		Map<String, Object> identityParms = new HashMap<String, Object>();
		identityParms.put("application", cubeInfo.getApplication());
		identityParms.put("workGroup", cubeInfo.getWorkGroup());
		identityParms.put("relPath", cubeInfo.getRelPath());
		// The result may be null or empty; it is used only together with a found filter.
		String identityStr = ((DefaultSessionHelper) _sessionHelper)
				.getIdentityString(session, identityParms);

		final Properties p = _sessionHelper.getConfiguration(session);
		final Map<String, Object> args = new HashMap<String, Object>();
		args.put("apiVersion", 500);
		args.put("cubePath", cubePath);
		args.put("cubeName", StringUtil.getStringForSASMacro(cubeInfo.getNameNoExtension()));
		args.put("workGroup", cubeInfo.getWorkGroup());
		args.put("userName", session.getUser().getName());
		args.put("gridHostName", p.getProperty(GRID_HOST_NAME));
		args.put("gridInstallDir", p.getProperty(GRID_INSTALL_DIR));
		// Optional settings are added to args only when they appear in the configuration.
		if (p.containsKey(GRID_REPLY_HOST))
			args.put("gridReplyHost", p.getProperty(GRID_REPLY_HOST));
		if (isDebug(p)) {
			args.put("debug", Boolean.TRUE);
		}

		if (p.containsKey(INIT_USER))
			args.put("initUser", p.getProperty(INIT_USER));
		if (p.containsKey(KEY_FILE))
			args.put("keyFile", p.getProperty(KEY_FILE));

		
		args.put("cubeType", cubeType.toString());
		
		// Only the value DISTRIBUTED, matched without regard to case, sets gridMode; any other
		// value or a missing property leaves the key out.
		final String gridMode = p.getProperty(GRID_MODE);
		if( gridMode!=null ){
			if( gridMode.equalsIgnoreCase(RUN_GRID_MODE) ){
				args.put("gridMode", Boolean.TRUE);
			}
		}
		

		// host and port tell the procedure where to call back; serverSocket was bound to port 0,
		// so the OS picked a free port.
		args.put("host", _myAddress);
		args.put("port", serverSocket.getLocalPort());

		if (log.isDebugEnabled()) {
			if (identityStr != null)
				log.debug("identityStr = [" + identityStr + "]");
			else
				log.debug("identityStr = [null]");
		}
		
		// Both parts are required. For example, identityStr Group_A="X" with a found filter yields
		// the argument (Group_A="X") plus filterPath; if either part is missing, neither key is
		// set.
		if ((identityStr != null && !identityStr.equals("")) && !filterPath.equals("")) {
			// add parens to identityStr
			args.put("identityStr", "(" + identityStr + ")");
			args.put("filterPath", filterPath);
		}
		if (envOverridePath != null && !envOverridePath.equals("")) {
			args.put("envOverride", envOverridePath);
		}

		// Caller parms are copied last, so an entry such as "debug" replaces the value set above.
		if( parms!=null && parms.size()>0){
			for( Map.Entry<String, Object> entry : parms.entrySet()){
				String key = entry.getKey();
				Object value = entry.getValue();
				
				// Need to convert portfolioPerturbations filenames to full paths
				if( key.equals("portfolioPerturbations") ){
					if( value instanceof String && ((String)value).length() > 0 ){
						final ResourceInfo perturbationsResource = _resourceLocator
							.getResource(session, (String)value,
									ResourceType.PERTURBATIONS_DIR);
						if (perturbationsResource != null) {
							String path = perturbationsResource.getPath();
							if (path != null) {
								args.put(key,path);
							}
						}						
					}					
				}else{
					args.put(key, value);
				}
			}
		}

		// Add parm to turn on sas log if requested
		if (altlogSocket != null) {
			final String altlog = _myAddress + ":" + altlogSocket.getLocalPort();
			args.put("altlog", altlog);
		}
		
		if(_scenLibDefProvider!=null){
			if( cubeType==ResourceType.STRESS ){
				args.put("scenLibDef", _scenLibDefProvider.getScenLibDef());
			}
		}

		// Load the SAS code.
		final SasCodeBundle initCode = _bundleLoader
				.loadBundle("hpRiskOpenCube");
		String code = initCode.getRunCode();

		code = _tokenReplacer.replaceTokens(session, code, args);

		log.info("Submitting code to open cube:\n"
				+ PasswordCleaner.clean(code));
		
		SubmitType submit = new SubmitType();
		submit.setSourceLine(code);
		LanguageServiceInterface ls = workspace.getLanguageService(null);
		// Clear SAS Log
		flushSasLog(ls, false, null);

		// Async mode lets submit return while the procedure keeps running; its reply arrives on
		// serverSocket, which acceptConnection then waits on.
		SetAsync setAsync = new SetAsync();
		setAsync.setAsync(true);
		ls.setAsync(setAsync);

		ls.submit(submit);
	}

	/**
	 * Polls accept in 5-second slices until the deadline passes. With a 60000 ms timeout, the last
	 * slice may start just before the deadline, so the wait can reach about 65 seconds before the
	 * SocketTimeoutException is rethrown.
	 */
	private Socket acceptConnection(RiskSession session, ServerSocket serverSocket, int connectionTimeout, AltlogThread altlogThread) throws Exception {
		// If we fail to start up properly, the opening call will never return,
		// so retry until the timeout expires
		final long startTime = System.currentTimeMillis();
		final long timeoutTime = startTime + connectionTimeout;
		log.debug("Waiting for response on port "
				+ serverSocket.getLocalPort());
		serverSocket.setSoTimeout(5000);
		Socket socket = null;
		while (true) {
			try {
				socket = serverSocket.accept();
			} catch (SocketTimeoutException ste) {
				if (System.currentTimeMillis() > timeoutTime) {
					log.error("Socket wait time exceeded "
							+ connectionTimeout + " ms.");
					throw ste;
				}
				// When the altlog thread has closed and reports a nonzero size, waiting stops
				// early with the localized connection error instead of running out the full
				// timeout.
				if (altlogThread != null && altlogThread.isClosed()) {
					int size = altlogThread.getSize();
					if (size > 0) {
						throw new IOException(rb.getString("connection.error.txt"));
					}
				}
				log.debug("Retrying connection..." + (System.currentTimeMillis()-startTime) + "ms");
				continue;
			}
			break;
		}

		log.debug("Elapsed time to connect: "
				+ (System.currentTimeMillis() - startTime) + "ms");
		return socket;
	}

	/**
	 * Open a connection to proc hprisk for the given cube.
	 * 
	 * @param session
	 *            Information about the user's session.
	 * @param cubeInfo
	 *            The cube to open.
	 * @param connectionTimeout
	 *            Timeout in milliseconds
	 * 
	 * @return The connection, wrapped so that closing it also destroys the workspace.
	 * @throws IOException
	 *             If an IO exception occurs.
	 */
	private HpRiskConnection doConnectionWork(RiskSession session, ResourceInfo cubeInfo, int connectionTimeout, String logFileName, ResourceType cubeType, Map<String,Object> parms ) throws java.net.SocketTimeoutException,
	java.io.IOException, Exception {
		
		// These are declared before the try so that releaseFailedOpen can close whichever of them
		// were created.
		AltlogThread altlogThread = null;		
		ServerSocket altlogSocket = null;
		ServerSocket serverSocket = null;
		int errors = 0;

		
		if (cubeInfo == null && cubeType != ResourceType.PRICE_JOIN ) {
			throw new IOException(rb.getString("missing.cube.name.txt"));
		}

		if (log.isDebugEnabled()) {
			log.debug(Objects.whoAreYou(session)
					+ " creating new workspace service to call proc hprisk.");
		}

		// The workspace is created before the try, so a failed connect needs no cleanup; every
		// later failure goes through releaseFailedOpen.
		final WorkspaceServiceInterface workspace = _workspaceFactoryService.connect(session);

		if (log.isDebugEnabled()) {
			log.debug(Objects.whoAreYou(session)
					+ " created new workspace service "
					+ Objects.whoAreYou(workspace));
		}

		try {
		// If this is a join cube, create the join cube
		if( cubeType == ResourceType.PRICE_JOIN ){	
			// Order matters: the dataset must exist before the join cube code reads it, and the
			// join cube must exist before the open code references HPR_JOIN_CUBE.
			procHpRiskCreateJoinDataset(session, workspace, parms);
			procHpRiskCreateJoinCube(session, workspace, cubeInfo, parms);
			errors = procHpRiskCheckErrors(session, workspace);
		}		
		
		// Determine sas encoding
		String sasEncoding = null;
		// The default charset is set first and is kept if the ENCODING option cannot be read. It
		// has to be settled before the AltlogThread and the stream readers receive _encoding.
		_encoding = Charset.defaultCharset().name();	// If there is an error accessing getUtilitiesService, let's 'guess' encoding from default charset...
		try {
			sasEncoding = workspace.getUtilitiesService().<com.ralnoro.svcs.workspace.client.types.OptionType>getOption("ENCODING").getValue();
			_encoding = Encoding.getJavaEncoding(sasEncoding);
			if (log.isDebugEnabled()) log.debug("Encoding: SAS (" + sasEncoding + ") -> JAVA (" + _encoding + ")");
		}catch(Exception ex) {
			log.debug("Error accessing getUtilitiesService");
		}

		// Handle log lines passed from server
		if (logFileName != null) {
			// The altlog listener is created before the open code is submitted, because the
			// procedure is given its port.
			altlogSocket = new ServerSocket(0);
			if (log.isDebugEnabled()) {
				log.debug("Creating new AltlogThread for log file "
						+ logFileName);
			}
			altlogThread = new AltlogThread(altlogSocket, logFileName, _encoding);
		}
		
		// serverSocket must exist before procHpRiskOpenCube, since its local port is written into
		// the submitted code.
		serverSocket = new ServerSocket(0);
		procHpRiskOpenCube(session, workspace, cubeInfo, serverSocket, altlogSocket, logFileName, cubeType, parms );

		Socket socket = null;

		try {
			socket = acceptConnection(session, serverSocket, connectionTimeout, altlogThread);
		} finally {
			// A null socket means acceptConnection threw; the server log is drained here before
			// that exception continues to propagate.
			if (socket == null) {
				// Pull out log and give to user if error
				final StringBuffer sb = new StringBuffer(1000);
				LanguageServiceInterface ls = workspace
						.getLanguageService(null);
				flushSasLog(ls, true, sb);
			}
		}

		String user = FoundationHelper.getResolvedUserid(session);
		HpRiskConnection con = null;

		try {
			if (socket != null) {
				if( log.isDebugEnabled() ) log.debug("Connection accepted from " + socket.getPort());				
			}
			// The default is false; a "useRest" entry must hold a Boolean, and true selects
			// RestProcConnection.
			Boolean useRest = false;
			if (parms!=null && parms.containsKey("useRest")){
				useRest = (Boolean)parms.get("useRest");
			}
			con = handleSocketConnection(cubeInfo, user, socket, altlogThread, cubeType, useRest, session);
		} catch (SocketTimeoutException ste) {
			if (altlogThread != null) {
				altlogThread.close();
			}
			throw new IOException(rb.getString("connection.timeout.txt"));
		} finally {
			serverSocket.close();
		}

		// The proxy forwards every call to theCon and unwraps InvocationTargetException so that
		// callers see the original exception. The workspace is destroyed only after a method named
		// close returns normally; an expired workspace is ignored and other failures are only
		// logged.
		final HpRiskConnection theCon = con;
		InvocationHandler handler = new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args)
					throws Throwable {
				Object result = null;

				try {
					result = method.invoke(theCon, args);
				} catch (InvocationTargetException e) {
					final Throwable cause = e.getCause();
					if (cause != null)
						throw cause;
					else
						throw e;
				}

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
						// This workspace appears to have already expired on the
						// server, but that's okay. No further exception.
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

		// The proxy implements only HpRiskConnection, so callers cannot cast the result to
		// ProcConnection or RestProcConnection.
		return (HpRiskConnection) Proxy.newProxyInstance(this
				.getClass().getClassLoader(),
				new Class<?>[] { HpRiskConnection.class }, handler);
		} catch (Exception e) {
			// Any failure after the workspace exists releases sockets, the log thread and the
			// workspace, then rethrows the original exception.
			releaseFailedOpen(workspace, altlogThread, altlogSocket, serverSocket);
			throw e;
		}
	}

	/**
	 * Each release step has its own try, so a failing step is logged and does not skip the steps
	 * after it.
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
	 * Returns true only for that exact marker value; any other first integer, including a corrupt
	 * one, selects the little-endian reader.
	 */
	private boolean isBigEndian(int value) {
		return value == 5682;
	}

	/**
	 * Reads the handshake from the callback socket: a byte-order marker, then the port, then
	 * either an error string when the port is 0 or a token. The socket carries only this handshake
	 * and is always closed; con.connect later reaches the host taken from the callback's remote
	 * address at the port received.
	 */
	protected HpRiskConnection handleSocketConnection(ResourceInfo cubeInfo,
			String user, Socket socket,
			AltlogThread altlogThread,  ResourceType cubeType, Boolean useRest, RiskSession session ) throws IOException {
		int magicNumber = 0;
		String host = null;
		int port = 0;
		int token = 0;
		boolean isLittleEndian = false;

		// Read number of these back from server and connect to it.
		try {
			host = socket.getInetAddress().getHostAddress();

			DataInput din = new DataInputStream(socket.getInputStream());
			HpDataInput in = null;
			// DataInputStream.readInt reads big-endian, and the marker read this way decides how
			// every later value is decoded.
			magicNumber = din.readInt();

			if (!isBigEndian(magicNumber)) {
				isLittleEndian = true;				
				in = new LittleEndianHpDataInputStream((DataInputStream)din, _encoding);				
			} else {
				in = new DefaultHpDataInputStream((DataInputStream)din, _encoding);				
			}
			port = in.readInt();

			if (log.isDebugEnabled()) {
				log
						.debug("Connection from " + host + " for port "
								+ port);
			}
			// A port of 0 signals an error; the procedure's message is logged and thrown as an
			// IOException.
			if (port == 0) {
				// There was a problem, need to read and report error
				String msg = in.readString();
				log.error("Error message from proc: " + msg);
				throw new java.io.IOException(msg);
			}

			// Now that we used it to be sure we connected to the machine we
			// think, lets read the token the server sent one final time. We
			// will verify this gets passed to us each time.

			token = in.readInt();
		} finally {
			socket.close();
		}

		if (log.isDebugEnabled()) {
			log.debug("Starting new HPRiskConnection on " + port);
		}

		// The log file name is taken from the altlog thread, so without that thread the connection
		// receives no log file.
		String logFileName = (altlogThread == null) ? null : altlogThread
				.getTempFileName();

		HpRiskConnection con = null;
		if(useRest) {
			con = new RestProcConnection(user, host, port, token, logFileName, isLittleEndian, _encoding, cubeInfo, cubeType);
		}
		else {
			con = new ProcConnection(user, host, port, token, logFileName, isLittleEndian, _encoding, cubeInfo, cubeType);
		}
		long timestamp = System.currentTimeMillis();
		String cubeName = cubeInfo.getNameNoExtension();
		// The key combines cube name, user and open time; for example, cube loans, user u1 and
		// time 12345 give loans_u1_12345.
		String key = cubeName + "_" + user + "_" + timestamp;
		con.setKey(key);
		con.setAltlogThread(altlogThread);

		// Reading and setting enable.details and filter.pagesize properties
		try {
			Properties p = _sessionHelper.getConfiguration(session);
			if (p.containsKey(ENABLE_DETAILS)) {
				String enableDetails = p.getProperty(ENABLE_DETAILS);
				// Only an explicit false disables details
				if ( enableDetails.compareToIgnoreCase("false") == 0 )
					con.setEnableDetails(false);
			}
			if (p.containsKey(FILTER_PAGESIZE)) {
				String filterPageSizeStr = p.getProperty(FILTER_PAGESIZE);
				// filterPageSize must be >0
				try {
					int filterPageSize = Integer.parseInt(filterPageSizeStr);
					if (filterPageSize > 0)
						con.setFilterPageSize(filterPageSize);
					else {
						log.error("The filter page size must be >0 and will be ignored. We recommend a size of at least 100.\n");
					}
				}
				catch (Exception ex) {
					log.error("There was an error parsing the filter page size:\n\n" + ex.toString());
				}
			}
		}
		catch (Exception ex) {
			log.error("There was an error accessing session properties:\n\n" + ex.toString());
		}
		
		// connect runs last, after the key, the log thread and the settings are applied.
		con.connect();
		return con;
	}

	/**
	 * Drains the server log in requests of 100 characters until an empty buffer comes back,
	 * optionally printing to stdout and appending to sb. Errors are logged and never thrown, so
	 * callers continue.
	 */
	private void flushSasLog(LanguageServiceInterface ls, boolean print, StringBuffer sb) {
		try {
			FlushLogResponse flr = null;

			FlushLogType flushLogType = new FlushLogType();
			flushLogType.setNumCharsRequested(new BigInteger("100"));
			flr = ls.flushLog(flushLogType);

			String flrbuf = flr.getLogBuffer();
			while (flrbuf != null && flrbuf.length() > 0) {
				if (print)
					System.out.print(flrbuf);
				if (sb != null)
					sb.append(flrbuf);
				flr = ls.flushLog(flushLogType);
				flrbuf = flr.getLogBuffer();
			}		
		}
		catch(Exception e) {
			log.error("There was an error flushing the sas log:\n\n" + e.toString());
		}
	}	
		
	public void setSessionHelper(SessionHelper sessionHelper) {
		_sessionHelper = sessionHelper;
	}

	/**
	 * Returns true only when hprisk.debug is present and equals Y, ignoring case.
	 */
	private boolean isDebug(Properties p) {
		return (p.containsKey(HPRISK_DEBUG_KEY) && "Y".equalsIgnoreCase(p
				.getProperty(HPRISK_DEBUG_KEY)));
	}

	public void setContextTokenReplacer(ContextTokenReplacer tokenReplacer) {
		_tokenReplacer = tokenReplacer;
	}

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

	public void setJdbcConnectionFactory( JdbcConnectionFactory<WorkspaceServiceInterface> jdbcFactory ){
		_jdbcFactory = jdbcFactory;
	}
	
	// The setter for the scenario libname definition used by stress cubes
	public void setScenarioLibnameDefinitionProvider(ScenarioLibnameDefinitionProvider provider) {
		_scenLibDefProvider = provider;
	}	

	// ============ Constants ==============

	public static final String INIT_USER = "init.user";
	/**
	 * These are configuration property names read from the session Properties.
	 */
	public static final String KEY_FILE = "key.file";
	public static final String GRID_REPLY_HOST = "grid.reply.host";
	public static final String GRID_HOST_NAME = "grid.host.name";
	public static final String GRID_INSTALL_DIR = "grid.install.dir";
	public static final String GRID_MODE = "grid.mode";
	public static final String ENABLE_DETAILS = "enable.details";
	public static final String FILTER_PAGESIZE = "filter.pagesize";
	
	/**
	 * RUN_GRID_MODE is compared without regard to case against grid.mode in procHpRiskOpenCube.
	 */
	public static final String RUN_GRID_MODE = "DISTRIBUTED";
	public static final String RUN_SOLO_MODE = "NON-DISTRIBUTED";

	/**
	 * SUBCUBES_DS names the table both where it is created and in the joinDataSet argument;
	 * HPR_JOIN_CUBE names the macro variable both where it is written and where it is referenced
	 * in the open code.
	 */
	public static final String SUBCUBES_DS = "subcubesDS";
	public static final String HPR_JOIN_CUBE = "HPR_JOIN_CUBE";
}

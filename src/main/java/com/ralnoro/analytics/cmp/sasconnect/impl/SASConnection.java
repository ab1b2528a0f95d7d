package com.ralnoro.analytics.cmp.sasconnect.impl;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.sasio.SASSubmitWriter;
import com.ralnoro.analytics.cmp.ui.logon.ConnectionProfile;
import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.IWorkspaceHelper;
import com.ralnoro.services.connection.BridgeServer;
import com.ralnoro.services.connection.ConnectionFactoryAdminInterface;
import com.ralnoro.services.connection.ConnectionFactoryConfiguration;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionFactoryInterface;
import com.ralnoro.services.connection.ConnectionFactoryManager;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.connection.Credential;
import com.ralnoro.services.connection.FatalConnectionFactoryException;
import com.ralnoro.services.connection.LoginException;
import com.ralnoro.services.connection.ManualConnectionFactoryConfiguration;

import java.io.File;
import java.io.InputStream;
import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * @nojsdoc
 * 
 * 
 * <P>
 * This class is the Application View (facade) for a connection to SAS. Connections should be obtained through this class instead of using
 * ConnectionFactoryManager directly. The recommended way of using this would be to get the connection with the static methods on this class and then call
 * getWorkspace() to get the workspace on which to run the sas code.
 * 
 * <P>
 * Most methods are static so this class alone does not permit multiple sas connections.
 * 
 * 
 */
public class SASConnection {

    // loads the resource bundles for this package
    static
    {
        // The bundle has to be loaded before any SAS start, because the output watcher resolves
        // SASCONNECT_CHECK_LICENSE through ResourceManager.getString.
        ResourceManager.loadBundle(SasConnectKeys.class);
    }

    /**
     * A listener interface so that clients of the connection can know when the connection changes.
     * 
     * 
     */
    public static interface SASConnectionChangedListener {

        /**
         * This is the only event code sent, after resetCleanupInternal has rebuilt the connection.
         */
        public static int CONNECTION_RESET = 0;

        /**
         * callback with the type of event
         * 
         * @param e
         *            the type of event
         * 
         */
        public void connectionChanged(int e);
    }

    public static boolean _sdssas = false;

    /**
     * Used to synchronize connection reset operations.
     */
    public static final Boolean CONNECTION_RESET_SYNCHRONIZER = new Boolean(false);

    /**
     * This is the single shared connection. createConnection, resetCleanupInternal and
     * destroyConnection replace it, and the static accessors read it.
     */
    private static SASConnection _connection = null;

    /**
     * This flag is set to true once the process to start SAS is executed.
     */
    private static volatile boolean PROCESS_STARTED = false;

    public static boolean commandInitialized()
    {
        return PROCESS_STARTED;
    }

    /**
     * 
     * 
     * @nojsdoc
     */
    public static void destroyConnection()
    {
        // disconnect swallows close errors, so the shared reference is always cleared even when
        // closing fails.
        if (_connection != null)
        {
            _connection.disconnect();
        }
        _connection = null;
    }

    /**
     * @return the connection
     * 
     */
    public static SASConnection getConnection()
    {
        return _connection;
    }

    /**
     * gets a connection object to a sas server
     * 
     * @param userId
     *            of the user who is connecting
     * @param password
     *            the plain text password for the user
     * @param startSas
     *            true to allow starting SAS when a direct connection cannot be made
     * 
     * @param profile the connection profile
     * @return sasConnection
     * @exception SASConnectionException
     *                when a connection->workspace cannot be obtained
     */
    public static SASConnection createConnections(String userId, String password, boolean startSas, ConnectionProfile profile) throws SASConnectionException, LoginException, SQLException
    {
        return createConnection(userId, password, startSas, profile);
    }

    /**
     * gets a connection object to a sas server
     * 
     * @param userId
     *            of the user who is connecting
     * @param password
     *            the plain text password for the user
     * 
     * @param profile the connection profile
     * @return sasConnection
     * @exception SASConnectionException
     *                when a connection->workspace cannot be obtained
     */
    public static SASConnection createConnections(String userId, String password, ConnectionProfile profile) throws SASConnectionException, LoginException, SQLException
    {
        // This delegates with startSas false, so this overload never launches SAS.
        return createConnection(userId, password, profile);
    }

    /**
     * gets a connection object to a sas server using a credential. An existing connection is reused if it still answers; for direct connections SAS is
     * started if the first connect fails.
     * 
     * @param userId
     *            of the user who is connecting
     * 
     * @param credential
     *            to use to get a local connection.
     * 
     * @param profile the connection profile
     * @return sasConnection
     * @exception SASConnectionException
     *                when a connection->workspace cannot be obtained
     */
    public static SASConnection createConnection(String userId, Credential credential, ConnectionProfile profile) throws SASConnectionException, LoginException, SQLException
    {
        // A cached connection is reused only if a trivial DATA step can still be submitted to its
        // workspace. A write error or an exception drops it, and a new one is built below.
        if ((_connection != null) && (_connection.getWorkspace() != null))
        {
            PrintWriter pw = null;
            try
            {
                pw = new PrintWriter(new SASSubmitWriter(_connection.getWorkspace()));
                pw.println("data _null_; run; quit;");
                // PrintWriter swallows IOExceptions, so checkError is the only way to see that the
                // submit failed.
                if (pw.checkError())
                {
                    _connection.disconnect();
                    _connection = null;
                }
            }
            catch (Exception w)
            {
                _connection.disconnect();
                _connection = null;

            }
            finally
            {
                // Close errors are ignored because the connection has already been judged by this
                // point.
                try
                {
                    if (pw != null)
                    {
                        pw.close();
                    }
                }
                catch (Exception t)
                {
                    // ok
                }
            }

        }
        if (_connection == null)
        {
            // The first attempt for a direct profile does not start SAS, so it attaches to a
            // server that is already listening. If that fails, setup runs again with _startSas set
            // to launch SAS, and connect retries below.
            if (profile.getSasDirect())
            {
                _connection = new SASConnection(userId, false, profile, credential);
                try
                {
                    _connection.connect();
                    return _connection;
                }
                catch (Exception e)
                {
                    // connect failed so lets try starting sas and reconnecting
                    _connection._startSas = true;
                    _connection.setup();
                }
            }

            if (_connection == null)
            {
                _connection = new SASConnection(userId, false, profile, credential);
            }
            // connect throws SASConnectionException or LoginException when no connection can be
            // made.
            _connection.connect(); // throws if the connection cannot be established

        }

        return _connection;
    }

    /**
     * drops the current connection and reconnects with the same user, then notifies the listeners
     * 
     * @param profile
     *            the connection profile
     * @exception SASConnectionException
     *                when a connection->workspace cannot be obtained
     */
    public static void resetConnection(ConnectionProfile profile) throws SASConnectionException, LoginException, SQLException
    {
        // The profile argument is not used. The stored connection's own user, password and profile
        // are reused.
        synchronized (CONNECTION_RESET_SYNCHRONIZER)
        {
            resetCleanupInternal();
        }
    }

    /**
     * 
     * 
     * @exception SASConnectionException
     * @exception LoginException
     * @exception SQLException
     */
    protected static void resetCleanupInternal() throws SASConnectionException, LoginException, SQLException
    {
        String userId = null;
        String password = null;
        ConnectionProfile profile = null;

        if (_connection != null)
        {
            userId = _connection._userId;
            password = _connection._password;
            profile = _connection._profile;
            _connection.disconnect();
        }
        // The reference is cleared before reconnecting, so createConnections builds a fresh
        // instance instead of probing the old one.
        _connection = null;

        // With no previous connection there is nothing to rebuild, and listeners are not notified.
        if (userId != null)
        {
            // Listeners are told only after this returns. If it throws, none are notified.
            createConnections(userId, password, profile);
            // Notify the listeners that a connection has been reset.
            for (int i = 0; i < _listeners.size(); i++)
            {
                SASConnectionChangedListener listener = (SASConnectionChangedListener) (_listeners.get(i));
                listener.connectionChanged(SASConnectionChangedListener.CONNECTION_RESET);
            }
        }

    }

    /**
     * user that is connected
     * 
     * @return
     */
    public String getUserId()
    {
        return _userId;
    }

    /**
     * @return the workspace for this connection
     */
    public IWorkspace getWorkspace()
    {
        return _workspace;
    }

    /**
     * 
     * @return true if it thinks it is connected.
     */
    public static boolean isConnected()
    {
        // This is a local check only: true once connect obtained a connection object. Nothing is
        // sent to the server.
        if ((getConnection() != null) && (getConnection()._cx != null))
        {
            return true;
        }
        return false;
    }

    private static SASConnection createConnection(String userId, String password, ConnectionProfile profile) throws SASConnectionException, LoginException
    {
        return createConnection(userId, password, false, profile);
    }

    private static SASConnection createConnection(String userId, String password, boolean startSAS, ConnectionProfile profile) throws SASConnectionException, LoginException
    {
        // This is the same two-step attempt as the Credential overload: connect without starting
        // SAS, then set _startSas and rerun setup.
        if (startSAS && profile.getSasDirect())
        {
            _connection = new SASConnection(userId, password, false, profile);
            try
            {
                _connection.connect();
                return _connection;
            }
            catch (Exception e)
            {
                // connect failed so lets try starting sas and reconnecting
                _connection._startSas = true;
                _connection.setup();
            }
        }
        else
        {
            _connection = new SASConnection(userId, password, false, profile);
        }
        _connection.connect(); // throws if the connection cannot be established

        return _connection;
    }

    /**
     * Instantiates a SASConnection that is set up to start SAS, but does not connect it.
     * <P>
     * This method performs the preparation steps necessary to test the no-login/direct-login connection. The returned object is not stored as the
     * connection returned by SASConnection.getConnection(); the caller is responsible for using it directly.
     * 
     * @param profile
     * @return SASConnection
     * @throws SASConnectionException
     */
    public static SASConnection prepareForDirectConnectSspiTest(ConnectionProfile profile) throws SASConnectionException
    {
        // The constructor runs setup with startupSAS true, so for a direct profile SAS is launched
        // here already. The result is not stored in _connection.
        return new SASConnection(null, null, true, profile);
    }

    /**
     * Without a factory, _cx is left as it was, and connect reports "Unable to connect." if it is
     * still null.
     */
    private void setCx() throws ConnectionFactoryException
    {
        if (_cxf == null)
        {
            return;
        }
        // A Credential takes precedence over user and password. resetConnectionFactory sets the
        // Negotiate package for that case.
        if (_credential == null)
        {
            _cx = this._cxf.getConnection(this._userId, this._password);
        }
        else
        {
            _cx = this._cxf.getConnection(_credential);
        }
    }

    /**
     * When SAS is being started and a command exists, each attempt waits 3000 ms first. With
     * _maxConnectAttempts = 3 that is up to 3 attempts over at least 9 seconds. Otherwise a single
     * attempt is made.
     */
    private void connect() throws SASConnectionException, LoginException
    {
        int count = 0;
        while (count < _maxConnectAttempts)
        {
            try
            {
                if (_startSas && (_sasCommand != null))
                {
                    try
                    {
                        Thread.sleep(3000);
                        count++;
                    }
                    catch (Exception e)
                    {
                        // nothing to do here
                    }
                }
                else
                {
                    count = _maxConnectAttempts;
                }
                setCx();
            }
            catch (LoginException e)
            {
                // A login failure is rethrown unchanged, so callers can tell bad credentials apart
                // from connection errors.
                throw e;
            }
            catch (FatalConnectionFactoryException e)
            {
                // A fatal factory error rebuilds the factory and tries again. Without a SAS
                // command it ends the attempt at once.
                if (_sasCommand != null)
                {
                    this.resetConnectionFactory();
                    continue;
                }
                throw new SASConnectionException(e.toString());
            }
            catch (Exception e)
            {
                throw new SASConnectionException(e.toString());
            }
            // A successful setCx ends the loop.
            count = _maxConnectAttempts;
        }
        if (_cx == null)
        {
            throw new SASConnectionException("Unable to connect.");
        }

        // The IOM connection object is narrowed to IWorkspace through its CORBA helper.
        org.omg.CORBA.Object obj = _cx.getObject();
        IWorkspace workspace = IWorkspaceHelper.narrow(obj);
        _workspace = workspace;
    }

    /**
     * The workspace is closed before the connection that carries it. Each field is nulled even if
     * close fails, so repeated calls are harmless.
     */
    private void disconnect()
    {
        if (_workspace != null)
        {
            try
            {
                _workspace.Close();
            }
            catch (Exception e)
            {
                // do not care about exceptions on closing the connection.
            }
        }
        _workspace = null;
        if (_cx != null)
        {
            try
            {
                _cx.close();
            }
            catch (Exception e)
            {
                // do not care about exceptions on closing the connection.
            }
        }
        _cx = null;
    }

    /**
     * setup runs inside the constructor, so construction can throw SASConnectionException and,
     * with startupSAS true, launch a SAS process.
     */
    private SASConnection(String userid, String password, boolean startupSAS, ConnectionProfile profile) throws SASConnectionException
    {
        this._userId = userid;
        this._password = password;
        this._profile = profile;
        this._startSas = startupSAS;
        setup();
    }

    private SASConnection(String userid, boolean startupSAS, ConnectionProfile profile, Credential credential) throws SASConnectionException
    {
        this._userId = userid;
        this._credential = credential;
        this._profile = profile;
        this._startSas = startupSAS;
        setup();
    }

    /**
     * For direct profiles the command line is built first. Errors while building it are ignored
     * and leave _sasCommand as it was. Port 0 and a null host are rejected before anything is
     * launched or any factory is built.
     */
    private void setup() throws SASConnectionException
    {
        int port = getPort();
        String host = getHost();

        if (_profile.getSasDirect())
        {
            try
            {
                setupSasCommand(_profile.getSasProgram(), _profile.getSasConfigFile(), _profile.getSasParameters(), _profile.getSasWorkLibPath());
            }
            catch (Exception e)
            {

            }
        }

        if (port == 0)
        {
            throw new SASConnectionException("Could not connect to SAS. The port is invalid.");
        }
        if (host == null)
        {
            throw new SASConnectionException("Could not connect to SAS. The host is invalid.");
        }
        if (_startSas && _profile.getSasDirect())
        {
            long start = System.currentTimeMillis();
            try
            {
                boolean needFlush = _profile.getSasProgram().replace('"', ' ').trim().toLowerCase().startsWith("sdssas");
                needFlush = true;

                // A start directory is used only if it exists and is readable. With null,
                // ProcessBuilder uses this JVM's working directory.
                File startDir = null;
                if (_profile.getSasStartDirectory() != null)
                    try
                    {
                        startDir = new File(_profile.getSasStartDirectory());
                        if (!startDir.exists() || !startDir.canRead())
                        {
                            startDir = null;
                        }
                    }
                    catch (Exception e)
                    {
                    }

                String ostype = getOSType();

                ProcessBuilder pb = new ProcessBuilder(_sasCommand);
                pb.directory(startDir);
                // Merging stderr into stdout lets one thread drain all output. An undrained pipe
                // can block the child process.
                pb.redirectErrorStream(true);
                _process = pb.start();

                // log the output of the SAS process and watch for startup errors
                Thread t = new Thread(new Runnable()
                {
                    // This reads the output in 512-byte chunks until end of stream, logs each
                    // chunk at INFO, and flags any chunk containing "ERROR:". The bytes are
                    // decoded with the platform default charset.
                    public void run()
                    {
                        try
                        {
                            boolean errorOnStartup = false;

                            InputStream in = _process.getInputStream();

                            int len = 0;
                            int bufferSize = 512;
                            byte[] b = new byte[bufferSize];
                            while ((len = in.read(b, 0, bufferSize)) > -1)
                            {
                                String msg = new String(b, 0, len);
                                AbstractSystemManager.getInstance().getLogger().log(Level.INFO, msg);
                                if (msg.contains("ERROR:"))
                                {
                                    errorOnStartup = true;
                                }
                            }
                            try
                            {
                                _process.waitFor();
                            }
                            catch (InterruptedException e)
                            {
                                // nothing to do
                            }

                            // A start counts as failed on an "ERROR:" line or a nonzero exit
                            // value. Only a clean exit registers the shutdown hook and rebuilds
                            // the factory. Exit value 301 also prints the license text.
                            if (errorOnStartup || (_process.exitValue() != 0))
                            {
                                String msg = "Unable to start SAS Command=" + getCommandAsString() + " exit value was " + _process.exitValue();
                                getDebugLogger().severe(msg);
                                System.err.println(msg);
                                if (_process.exitValue() == 301)
                                {
                                    System.err.println(ResourceManager.getString(SasConnectKeys.SASCONNECT_CHECK_LICENSE));
                                }

                            }
                            else
                            {
                                Thread t = new Thread(new Runnable()
                                {
                                    public void run()
                                    {
                                        try
                                        {
                                            if (_process != null)
                                            {
                                                _process.destroy();
                                                _process = null;
                                            }
                                        }
                                        catch (Exception e)
                                        {
                                            // nothing to do but return
                                        }
                                    }
                                });
                                // The hook destroys the SAS process at JVM exit. It is registered
                                // only on the clean-exit path.
                                Runtime.getRuntime().addShutdownHook(t);
                                resetConnectionFactory();
                            }

                        }
                        catch (Throwable t)
                        {

                        }
                    }
                });
                t.start();

            }
            catch (Exception e)
            {
                // This path is reached when the process cannot be launched at all. The command
                // text is added to the exception for diagnosis.
                getDebugLogger().severe("Unable to start SAS Command=" + getCommandAsString());
                getDebugLogger().severe(e.getMessage());
                getDebugLogger().throwing(this.getClass().getName(), "setup", e);
                throw new SASConnectionException("Unable to run SAS. Command=" + getCommandAsString(), e);
            }
            finally
            {
                long end = System.currentTimeMillis();
            }
        }
        else
        {
            // No launch is needed, so the factory is built immediately for the existing server.
            this.resetConnectionFactory();
        }

    }

    private int getPort()
    {
        // This initial value is overwritten in both branches, so the port always comes from the
        // profile. setup rejects 0.
        int port = 5591;
        if (_profile.getSasDirect())
        {
            port = _profile.getSasDirectPort();
        }
        else
        {
            port = _profile.getSasRemotePort();
        }
        return port;
    }

    private String getHost()
    {
        // Direct profiles always use the local host. Remote profiles take the server from the
        // profile, and setup rejects null.
        String host = "localHost";
        if (_profile.getSasDirect())
        {
            host = "localHost";
        }
        else
        {
            host = _profile.getSasServer();
        }
        return host;
    }

    /**
     * A new bridge server definition and factory are built on every call. The identifier string is
     * passed through as given. Errors keep only their message.
     */
    private void resetConnectionFactory() throws SASConnectionException
    {
        int port = getPort();
        String host = getHost();

        BridgeServer bridgeServ = new BridgeServer("440196d4-90f0-11d0-9f41-00a024bb830c", host, port);
        if (this._credential != null)
        {
            bridgeServ.setSecurityPackage("Negotiate");
        }
        ConnectionFactoryConfiguration cxfConfig = new ManualConnectionFactoryConfiguration(bridgeServ);

        ConnectionFactoryManager cxfManager = new ConnectionFactoryManager();
        try
        {
            this._cxf = cxfManager.getFactory(cxfConfig);
            this._admin = this._cxf.getAdminInterface();

        }
        catch (Exception e)
        {
            throw new SASConnectionException(e.getMessage());
        }
    }
    /**
     * This is read by connect. When SAS is started, each attempt is preceded by a 3000 ms sleep.
     */
    private static int _maxConnectAttempts = 3;
    private ConnectionFactoryInterface _cxf;
    private ConnectionInterface _cx;
    private ConnectionFactoryAdminInterface _admin;
    private IWorkspace _workspace;
    private Process _process;
    private String _userId;
    private String _password;
    private Credential _credential;
    private boolean _startSas = false;
    /**
     * This field is static, so it is shared by all instances. It is set only by setupSasCommand,
     * and connect and getCommandAsString read it.
     */
    private static String[] _sasCommand = null;
    private ConnectionProfile _profile;
    /**
     * This holds SASConnectionChangedListener entries, cast and notified in index order after a
     * reset.
     */
    private static ArrayList _listeners = new ArrayList();

    /**
     * Returns the debug logger for this class.
     * 
     * @return Logger for this class.
     */
    private static Logger getDebugLogger()
    {
        return AbstractSystemManager.getInstance().getDebugLogger();
    }

    /**
     * Splits a string into pieces; quoted text forms its own piece and, if andSpaces is set, unquoted text is split on whitespace.
     * 
     * @param s
     * @param andSpaces
     * @return
     */
    private ArrayList splitOnQuotes(String s, boolean andSpaces)
    {
        // Quotes are dropped, and every piece is trimmed. Example with andSpaces true: -a 'x y' -b
        // becomes [-a, x y, -b]. A quote character of either kind closes whichever quote is open.
        // Text after an unclosed quote stays one piece. An empty string gives an empty list.
        ArrayList list = new ArrayList();
        char[] chars = s.toCharArray();

        // A space marks that no quote is open.
        char openQuote = (' ');

        StringBuffer currentString = new StringBuffer();
        for (int i = 0; i < chars.length; i++)
        {

            if (chars[i] == '\'' || chars[i] == '"')
            {
                String cs = currentString.toString().trim();
                if (cs.length() != 0)
                {
                    list.add(cs);
                    currentString = new StringBuffer();
                }

                if (openQuote == ' ')
                {
                    openQuote = chars[i];
                }
                else
                {
                    openQuote = (' ');
                }
            }

            else
            {
                if ((openQuote == ' ') && andSpaces && Character.isWhitespace(chars[i]))
                {
                    String cs = currentString.toString().trim();
                    if (cs.length() != 0)
                    {
                        list.add(cs);
                        currentString = new StringBuffer();
                    }

                }
                else
                {
                    currentString.append(chars[i]);
                }
            }

        }
        String cs = currentString.toString().trim();
        if (cs.length() > 0)
        {
            list.add(cs);
        }

        return list;
    }

    private static String getCommandAsString()
    {
        return getCommandAsString(false);
    }

    /**
     * Helper method to assemble the command line parameters into a string for debugging.
     * 
     * @return String contains the command line string
     */
    private static String getCommandAsString(boolean debug)
    {
        StringBuffer e = new StringBuffer();
        for (int j = 0; j < _sasCommand.length; ++j)
        {
            if (debug)
            {
                e.append(j + "   >" + _sasCommand[j] + "<" + "\n");
            }
            else
            {
                e.append(_sasCommand[j] + " ");
            }
        }
        return e.toString();
    }

    /**
     * Each path becomes "-config" plus the path, appended to sasCmdList. Example: "-config a.cfg
     * -config b.cfg" adds -config "a.cfg" -config "b.cfg" on Windows and -config a.cfg -config
     * b.cfg elsewhere. A null or blank configFile adds nothing.
     */
    protected static void addSasConfig(List sasCmdList, String configFile, boolean issdssas)
    {

        String[] existingArgs = new String[sasCmdList.size()];
        existingArgs = (String[]) sasCmdList.toArray(existingArgs);

        String os_name = getOSType();
        if (configFile == null || configFile.trim().length() == 0)
        {
            // don't add a config
        }
        else
        {

            // split on -config; each part may hold several quoted paths,
            // which are split on quotes (and on whitespace outside Windows)

            String removedEnds = configFile;

            // A leading or trailing -config is removed so that the split below sees only inner
            // separators.
            removedEnds = removedEnds.replaceAll("-config$", " ");
            removedEnds = removedEnds.replaceAll("^-config\\s", " ");

            List<String> paths = new ArrayList<String>();

            String[] cpaths = removedEnds.split("\\s-config\\s");

            for (int i = 0; i < cpaths.length; i++)
            {
                String path = cpaths[i];
                path = path.trim();

                // Outside Windows, whitespace also separates paths, so an unquoted path containing
                // a space becomes several entries.
                String itemsToParseOn = getOSType().startsWith("Windows") ? "[\"']" : "[\"'\\s]";

                String pathToParse = path;
                // Outer parentheses are stripped only when both are present. For example,
                // ("c:\a.cfg" "c:\b.cfg") yields c:\a.cfg and c:\b.cfg.
                if (pathToParse.startsWith("(") && pathToParse.endsWith(")"))
                {
                    pathToParse = pathToParse.substring(1, pathToParse.length() - 1);
                }

                // check for multiple paths
                String[] pathsA = pathToParse.split(itemsToParseOn);

                boolean isMultiPath = pathsA.length > 1;

                if (!isMultiPath)
                {
                    // also count the quoted parts with the string tokenizer
                    StringTokenizer st = new StringTokenizer(path, "\"'");
                    // This counts the quote-delimited pieces of the unstripped path. More than two
                    // pieces also marks it multi-path.
                    isMultiPath = st.countTokens() > 2;
                }

                if (path.startsWith("(") && path.endsWith(")"))
                {
                    path = path.substring(1, path.length() - 1);
                }

                if (isMultiPath)
                {

                    for (int j = 0; j < pathsA.length; j++)
                    {
                        String w = pathsA[j];
                        w = w.trim();
                        // Blank pieces and lone parentheses left by the split are skipped.
                        if ((w != null) && (0 != w.trim().length()) && (0 == (("(".equals(w) || (")".equals(w))) ? 1 : 0)))

                        {
                            paths.add(w);
                        }
                    }
                }
                else
                {
                    paths.add(path);
                }
            }
            String[] filenames = new String[paths.size()];
            filenames = paths.toArray(filenames);

            int numcfiles = filenames != null ? filenames.length : 0;

            for (int i = 0; i < numcfiles; i++)
            {

                String cfile = filenames[i];
                if (cfile != null)
                {
                    cfile = cfile.trim();
                }
                else
                {
                    cfile = null;
                }

                if ((cfile != null) && (cfile.length() > 0))
                {
                    sasCmdList.add("-config");
                    if (issdssas)
                    {
                        // For sdssas the path is wrapped as "'path'" whatever the OS.
                        sasCmdList.add("\"'" + cfile + "'\"");
                    }
                    else if (os_name.startsWith("Windows"))
                    {
                        // A path that already starts with a double quote is kept as is. Otherwise
                        // it is wrapped, so paths with spaces stay one argument.
                        if (cfile.startsWith("\""))
                        {
                            sasCmdList.add(cfile);
                        }
                        else
                        {
                            sasCmdList.add("\"" + cfile + "\"");
                        }
                    }
                    else
                    {
                        sasCmdList.add(cfile);
                    }
                }
            }
        }

        String[] configuredArgs = new String[sasCmdList.size()];
        configuredArgs = (String[]) sasCmdList.toArray(configuredArgs);

    }

    /**
     * Double quotes become spaces, so the command and its remaining words stay one list element.
     * Example: "sdssas -t dev/x -foo" adds ["sdssas -foo", "-t", "dev/x"]. The track is taken from
     * the lowercased copy. This returns whether the command is sdssas.
     */
    protected boolean isSdsAnSetSdsTrack(String sasCommand, List sasCmdList, String sasOptions)
    {

        sasCommand = sasCommand.replace('"', ' ');
        sasCommand = sasCommand.trim();
        String scmd = sasCommand.toLowerCase();

        boolean addTrack = false;
        boolean issdssas = false;
        String track = "dev/mva-v940";

        if (scmd.trim().startsWith("sdssas"))
        {
            issdssas = true;
            int index = scmd.indexOf("-t ");
            if (index != -1)
            {
                String tracktmp = scmd.substring(index + 3);

                tracktmp = tracktmp.trim();
                int i = tracktmp.indexOf(" ");
                if (i != -1)
                {
                    tracktmp = tracktmp.substring(0, i);
                }

                track = tracktmp;
                addTrack = true;
                i = scmd.indexOf(tracktmp, index + 3);
                i = i + tracktmp.length();

                // The -t and its track are cut out of the command, and the track is re-added as
                // separate arguments below.
                String f = sasCommand.substring(0, index).trim() + " " + sasCommand.substring(i, scmd.length()).trim();
                sasCommand = f;

            }
            else
            {
                // add the default track unless the options already have a -t
                String sop = sasOptions != null ? sasOptions.trim().toLowerCase() : null;
                // The default track is added only if the options carry no "-t " of their own.
                addTrack = sop == null || sop.indexOf("-t ") == -1;
            }
            sasCmdList.add(sasCommand);
            if (addTrack)
            {
                sasCmdList.add("-t");
                sasCmdList.add(track);
            }

        }
        else
        {
            sasCmdList.add(sasCommand);

        }

        return issdssas;
    }

    public static class SASConnectionException extends Exception {

        public SASConnectionException(String message) {

            super(message);
        }

        public SASConnectionException(String message, Exception cause) {

            super(message, cause);

        }
    }

    /**
     * The argument order is: the command (with its track), -config entries, the -work group, the
     * user options, and then the forced server options. Options the user already gave are not
     * added twice.
     */
    private void setupSasCommand(String sasCommand, String fcsConfigFile, String sasOptions, String worklibpath) throws SASConnectionException
    {

        boolean issdssas = false;
        CaseInsensitiveList sasCmdList = new CaseInsensitiveList();
        String os_name = getOSType();

        issdssas = isSdsAnSetSdsTrack(sasCommand, sasCmdList, sasOptions);

        // then add the -config options
        addSasConfig(sasCmdList, fcsConfigFile, issdssas);

        if (worklibpath != null && worklibpath.trim().length() != 0)
        {
            sasCmdList.add("-work");
            // The work path is always double-quoted, whatever the OS.
            sasCmdList.add("\"" + worklibpath + "\"");
            sasCmdList.add("-noworkterm");
            sasCmdList.add("-noworkinit");

        }

        // then add the sas options
        if (sasOptions != null && sasOptions.trim().length() != 0)
        {
            ArrayList sasOptionsPieces = splitOnQuotes(sasOptions, true);
            sasCmdList.addAll(sasOptionsPieces);

        }

        if (!sasCmdList.contains("-noterminal"))
        {
            sasCmdList.add("-noterminal");
        }

        // Any -nologo from the options is removed, and it is put back only on Windows, after the
        // other arguments.
        sasCmdList.remove("-nologo");

        if (os_name.startsWith("Windows"))
        {

            sasCmdList.add("-nologo");
        }
        if (!sasCmdList.contains("-objectserver"))
        {
            sasCmdList.add("-objectserver");
        }
        // If the user options already contain -objectserverparms, their port is used by SAS. It
        // must then match the profile port that the factory connects to. Otherwise, a profile port
        // of 8591 gives "protocol=bridge port=8591".
        if (!sasCmdList.contains("-objectserverparms"))
        {
            sasCmdList.add("-objectserverparms");

            sasCmdList.add("\"protocol=bridge port=" + getPort() + "\"");
        }

        int size = (sasCmdList != null) ? sasCmdList.size() : 0;

        _sasCommand = new String[size];

        _sasCommand = (String[]) sasCmdList.toArray(_sasCommand);
    }

    /**
     * This never returns null. When os.name is missing, the result is empty and every
     * startsWith("Windows") check is false.
     */
    public static String getOSType()
    {
        String osname = System.getProperty("os.name");
        if (osname == null)
        {
            osname = "";
        }
        return osname;
    }
}

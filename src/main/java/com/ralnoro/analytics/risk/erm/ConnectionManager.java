/*
 * Keeps one IOM session per user and mode, hands out a cached JDBC connection on its workspace,
 * and tracks dynamic librefs as path-to-libname maps stored in the user session. Each mode has two
 * maps: new libnames waiting for the next connection, and current ones already part of it. For an
 * unknown path, getDynLibNameForPath generates, records and assigns a libname, which makes the
 * next getConnection rebuild the connection: it reassigns all current librefs, then assigns the
 * new ones and moves them into the current map. Closing the connection or changing mode deassigns
 * the current librefs but leaves the maps filled, so they are assigned again later. The setinit
 * and macro path checks run SAS code on the same workspace and cache their outcome in static
 * fields shared by every instance, which each constructor call resets.
 */
package com.ralnoro.analytics.risk.erm;

import com.ralnoro.analytics.risk.erm.util.RbUtil;
import com.ralnoro.iom.SAS.IDataService;
import com.ralnoro.iom.SAS.ILanguageService;
import com.ralnoro.iom.SAS.ILibref;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.iom.SASIOMDefs.VariableArray2dOfLongHolder;
import com.ralnoro.iom.SASIOMDefs.VariableArray2dOfStringHolder;
import com.ralnoro.rio.MVAConnection;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.servlet.ServletException;

import org.apache.log4j.Logger;

/**
 * The ConnectionManager class does the following:
 * <ul>
 * <li>keeps the IOM session for the logged in user and mode</li>
 * <li>hands out JDBC connections to the SAS workspace</li>
 * <li>keeps track of dynamically assigned librefs</li>
 * <li>checks the setinit and the macro path</li>
 * </ul>
 */
public class ConnectionManager implements Serializable
{
    private static final long serialVersionUID = -5521082428935198225L;
    public static final String SYSTEM_ID = "system_id";
    public static final String USERTYPE  = "usertype";

    /**
     * Base keys for the session maps, mapping path to libname; the getters append _master or _user
     * so each mode keeps its own pair of maps.
     */
    private static final String KEY_ASSIGNED_DYN_LIB_NAMES = "_sas_AssignedDynLibNames";
    private static final String KEY_UNASSIGNED_LIB_NAMES = "_sas_UnAssignedLibNames";

    /**
     * Per-user store that holds the libname maps, plus the security manager and resource bundle
     * used below.
     */
    private CreditRiskSession _session;
    private String _autoLog;
    /**
     * Transient, so after deserialization it is null and getConnection builds a new one; it is set
     * only when no new libnames remain after building.
     */
    private transient Connection _sas_connection = null;
    /**
     * Starts in master mode; the flag selects both the session map keys and the IOM user mode.
     */
    private boolean _master_mode = true;
    /**
     * Created lazily by createIOMSession and reused until releaseIOMSession clears it; transient
     * like the connection.
     */
    private transient SASSession _iomSession;
    /**
     * Both lists are loaded from Config on first request and then kept; a null result from Config
     * makes the next call load again.
     */
    private transient List _progs;
    private transient List _macros;
    /**
     * Static, so these results are shared by every instance in the JVM. _version and _macroName
     * also serve as the markers that a check has already run.
     */
    private static boolean _setInitOkay = false;
    private static String _version = null;
    private static boolean _macroPathOkay = false;
    private static String _macroName = null;

    static Logger log = Logger.getLogger(ConnectionManager.class);

    ConnectionManager(CreditRiskSession session)
    {
    	log.debug("this(CreditRiskSession) crSession = " + session);
        _session = session;
        // Resetting here makes the next checkSetInit and checkMacroPath query SAS again, for all
        // instances.
        _setInitOkay = false;
        _version = null;
        _macroPathOkay = false;
        _macroName = null;
    }

    protected boolean getMasterMode()
    {
        return _master_mode;
    }

    protected void setMasterMode(boolean masterMode) throws Exception
    {
        log.debug("Changing master mode from " + _master_mode + " to " + masterMode);
        // The session is released before the flag changes so that closeConnection deassigns the
        // librefs in the old mode's current map; flipping first would read the other mode's map.
        // Setting the same mode keeps the session.
        if (_master_mode != masterMode) {
            releaseIOMSession();
        }
        _master_mode = masterMode;
    }

	protected void releaseIOMSession()
	{
		log.debug("< releaseIOMSession()");
		// The connection is closed first because closing deassigns librefs only while _iomSession
		// is still set.
		closeConnection();
		if (_iomSession != null)
			_iomSession.disconnect();
		_iomSession = null;
		log.debug("> releaseIOMSession()");
	}

	private void closeConnection()
	{
		log.debug("< closeConnection()");
		try
		{
			if (_sas_connection != null)
			{
				// createIOMSession only returns the held session here, since it is non-null. The
				// current map keeps its entries, so getConnection assigns those librefs again.
				if (_iomSession != null)
				{
					deassignLibRefsForPathFound(createIOMSession().getWorkspace(false).DataService());
				}
				_sas_connection.close();
				_sas_connection = null;
			}
		}
		catch (Exception exc)
		{
			// Failures are logged, not thrown, so release and mode changes carry on; if close
			// fails, _sas_connection keeps its old value.
			log.error("An Exception occurred while closing the connection.", exc);
		}
		log.debug("> closeConnection()");
	}

    /**
     * Empties both libname maps of the current mode without deassigning anything in SAS; the other
     * mode's maps are untouched.
     */
    protected void clearPaths() throws Exception
    {
        log.debug("< clearPaths()");
        clearPathsForCurrentDynLibNames();
        clearPathsForNewDynLibNames();
        log.debug("> clearPaths()");
    }

    /**
     * Returns the cached connection unless none exists or libnames were added since it was built.
     * In that case it closes the old connection and makes a new one on the session's workspace:
     * every current libref is reassigned first, then the new ones are assigned and moved to the
     * current map.
     */
    public Connection getConnection() throws Exception
    {
        log.debug("< getConnection()");
        Connection retVal = null;

        // If there is a connection,
        // and there are no new libnames or paths,
        // return the connection...
        if (_sas_connection == null || existPathsForNewDynLibNames())
        {
            log.debug("*********** creating new sql connection");
            // Closing deassigns the current librefs, which is why the first loop below assigns
            // them again.
            closeConnection();
            _sas_connection = null;
            SASSession sasSession = createIOMSession();
            IDataService dataService = sasSession.getWorkspace(true).DataService();
            String currLibNameStr = null;
            String currLibPathStr = null;

            // Assign any old librefs before assigning new ones.
            log.debug("**** assigning old dynamic librefs");
            if (existPathsForCurrentDynLibNames())
            {
                Map libAssigned = getPathsForCurrentDynLibNames(true);
                Set entrySet = libAssigned.entrySet();
                Iterator iterator = entrySet.iterator();
                Map.Entry entry = null;

                while (iterator.hasNext())
                {
                    entry = (Map.Entry) iterator.next();
                    // Keys are paths and values are libnames, so the libref name is the entry's
                    // value.
                    currLibNameStr = (String) entry.getValue();
                    currLibPathStr = (String) entry.getKey();
                    log.debug("libname = " + currLibNameStr + "; path = " + currLibPathStr);
                    assignLibRef(currLibNameStr, currLibPathStr, dataService);
                }
            }

            // Assign new librefs
            log.debug("**** assigning new dynamic librefs");
            if (existPathsForNewDynLibNames())
            {
                Map libUnAssigned = getPathsForNewDynLibNames(true);
                Set entrySet = libUnAssigned.entrySet();
                Iterator iterator = entrySet.iterator();
                Map.Entry entry = null;

                while (iterator.hasNext())
                {
                    entry = (Map.Entry) iterator.next();
                    currLibNameStr = (String) entry.getValue();
                    currLibPathStr = (String) entry.getKey();
                    log.debug("libname = " + currLibNameStr + "; path = " + currLibPathStr);
                    assignLibRef(currLibNameStr, currLibPathStr, dataService);
                    // Each new entry is copied into the current map as it is assigned. Clearing
                    // the new map afterwards makes existPathsForNewDynLibNames false, so the
                    // connection below is normally cached.
                    setPathForCurrentDynLibName(currLibPathStr, currLibNameStr);
                }
                clearPathsForNewDynLibNames();
            }

            retVal = new MVAConnection(dataService, new Properties());

            // The connection is cached only when no new libnames are pending, so a pending one
            // forces a rebuild on the next call.
            if (!existPathsForNewDynLibNames())
            {
                _sas_connection = retVal;
            }
        }
        else
        {
            log.debug("*********** returning sql connection previously created");
            retVal = _sas_connection;
        }
        log.debug("> getConnection()");
        return retVal;
    }


    List getBatchSasInitProgs() throws Exception
    {
        if (_progs == null)
        {
            _progs = Config.getBatchSasInitProgs();
        }
        return _progs;
    }


    List getBatchSasInitMacros() throws Exception {
        if (_macros == null)
        {
            _macros = Config.getBatchSasMacros();
        }
        return _macros;
    }

    /**
     * Looks the path up only in the current map. An unknown path goes to setPathForNewDynLibName,
     * which also checks the new map before it generates and assigns a name.
     */
    protected String getDynLibNameForPath(String path) throws Exception {
        log.debug("getDynLibNameForPath(): path = " + path);
        String retVal = null;
        Map libMap = getPathsForCurrentDynLibNames(true);
		System.out.println("libMap=" + libMap);
        if (libMap.containsKey(path)) {
            retVal = (String) libMap.get(path);
            log.debug("getDynLibNameForPath(): libname = " + retVal);
        }
        else {
            log.debug("getDynLibNameForPath(): libname for path " + path + " not assigned");
            retVal = setPathForNewDynLibName(path);
        }
      
        return retVal;
    }

    /**
     * Asks the libref for its level info and takes the first physical name as the path; the other
     * holders are filled by the call but not used. The libname must already be assigned in the
     * workspace, and a null first name raises an exception.
     */
    protected String getPathForPermLibName(String libName, IWorkspace workspace) throws Exception {
        log.debug("getPathForPermLibName(): libname = " + libName);
        String retVal = null;
        IDataService dataService = workspace.DataService();
        ILibref libref = dataService.UseLibref(libName);
        boolean[] fieldInclusionMask = new boolean[0];
        StringSeqHolder engineName = new StringSeqHolder();
        VariableArray2dOfLongHolder engineAttrs = new VariableArray2dOfLongHolder();
        LongSeqHolder libraryAttrs = new LongSeqHolder();
        StringSeqHolder physicalName = new StringSeqHolder();
        VariableArray2dOfStringHolder infoPropertyNames = new VariableArray2dOfStringHolder();
        VariableArray2dOfStringHolder infoPropertyValues = new VariableArray2dOfStringHolder();

        // Get the path from the library reference object
        libref.LevelInfo(fieldInclusionMask, engineName, engineAttrs, libraryAttrs, physicalName, infoPropertyNames,
                        infoPropertyValues);

        retVal = physicalName.value[0];
        if (retVal == null) {
            throw new Exception("path for libname " + libName + " not assigned");
        }
        log.debug("getPathForPermLibName(): retVal = " + retVal);

        return retVal;
    }

    // Get the map of paths to new dynamic libnames, kept in the session per mode.
    // These libnames are assigned when the next connection is created.
    private Map getPathsForNewDynLibNames(boolean bCreate) throws Exception
    {
        log.debug("< getPathsForNewDynLibNames()");
        String key = null;
        // Master mode uses the _master key and playpen mode the _user key.
        if (getMasterMode())
        {
            key = KEY_UNASSIGNED_LIB_NAMES+"_master";
        }
        else
        {
            key = KEY_UNASSIGNED_LIB_NAMES+"_user";
        }
        Map libMap = (Map) _session.get(key);
        // With bCreate false a missing map is returned as null, and nothing is stored.
        if ((libMap == null) && bCreate)
        {
            libMap = new HashMap();
            _session.put(key, libMap);
        }
        log.debug(libMap);
        log.debug("> getPathsForNewDynLibNames()");
        return libMap;
    }

    // Returns the libname known for the path, or generates a new one,
    // records it among the new dynamic libnames and assigns it.
    private synchronized String setPathForNewDynLibName(String path) throws Exception
    {
        log.debug("< setPathForNewDynLibName(path)");
        String retVal = null;
        Map libMapNew = getPathsForNewDynLibNames(true);
        Map libMapCurrent = getPathsForCurrentDynLibNames(true);


        // The new map is checked before the current one, so a known path keeps the libname it
        // already has.
        if (libMapNew.containsKey(path))
        {
        	retVal = (String) libMapNew.get(path);
        	log.debug("libname = " + retVal);
        }
        else if (libMapCurrent.containsKey(path))
        {
        	retVal = (String) libMapCurrent.get(path);
        	log.debug("libname = " + retVal);
        }
        else
        {
            // Generate a libname from the number of known dynamic libnames.
        	retVal = "CRSK"+Integer.toString(libMapCurrent.size() + libMapNew.size()); 

            log.debug("libname = " + retVal + "; path = " + path);
            libMapNew.put(path, retVal);

			SASSession sasSession = createIOMSession();
			IDataService dataService = sasSession.getWorkspace(true).DataService();
			// Assigned at once so the libname works in the workspace right away. The entry left in
			// the new map still makes the next getConnection rebuild the connection and assign it
			// again.
			assignLibRef(retVal, path, dataService);
        }
        log.debug("> setPathForNewDynLibName(path)");
        return retVal;
    }

	/**
	 * Unlike the one-argument form, this neither generates nor assigns a name. An unknown path is
	 * stored with the caller's libName in the new map for the next getConnection to assign, and
	 * the method then returns null. A known path returns its existing libname, and libName is
	 * ignored.
	 */
	public synchronized String setPathForNewDynLibName(String path, String libName) throws Exception {
		log.debug("< setPathForNewDynLibName(path, libName)");
        String retVal = null;
		Map libMapNew = getPathsForNewDynLibNames(true);
		Map libMapCurrent = getPathsForCurrentDynLibNames(true);

		if (libMapNew.containsKey(path)) {
			retVal = (String) libMapNew.get(path);
			log.debug("libname = " + retVal);
		}
		else if (libMapCurrent.containsKey(path)) {
			retVal = (String) libMapCurrent.get(path);
			log.debug("libname = " + retVal);
		}
		else {
			log.debug("libname = " + libName + "; path = " + path);
			libMapNew.put(path, libName);
		}
        log.debug("> setPathForNewDynLibName(path, libName)");
        return retVal;
	}

    // Set current libnames and their paths.
    private synchronized String setPathForCurrentDynLibName(String path, String libName) throws Exception
    {
        log.debug("< setPathForCurrentDynLibName(path)");
        log.debug("path = " + path);
        Map libMap = getPathsForCurrentDynLibNames(true);
        // Replaces any libname stored for the path before; the given libName is returned
        // unchanged.
        libMap.put(path, libName);
        log.debug("> setPathForCurrentDynLibName(path)");
        return libName;
    }

    // Get the map of paths to current dynamic libnames
    private Map getPathsForCurrentDynLibNames(boolean bCreate) throws Exception
    {
        log.debug("< getPathsForCurrentDynLibNames()");
        String key = null;
        // Same keying as getPathsForNewDynLibNames, using the base key for assigned libnames.
        if (getMasterMode())
        {
            key = KEY_ASSIGNED_DYN_LIB_NAMES+"_master";
        }
        else
        {
            key = KEY_ASSIGNED_DYN_LIB_NAMES+"_user";
        }
        Map libMap = (Map) _session.get(key);
        if ((libMap == null) && bCreate)
        {
            libMap = new HashMap();
            _session.put(key, libMap);
        }
        log.debug(libMap);
        log.debug("> getPathsForCurrentDynLibNames()");
        return libMap;
    }


    // Does the user have any current dynamic libnames?
    private boolean existPathsForCurrentDynLibNames() throws Exception
    {
        log.debug("< existPathsForCurrentDynLibNames()");
        // Passing true creates and stores an empty map if none exists, so even a check adds the
        // session attribute.
        Map libMap = getPathsForCurrentDynLibNames(true);
        boolean retVal = false;
        if (libMap.size() > 0)
        {
            retVal = true;
        }
        log.debug("> existPathsForCurrentDynLibNames()");
        return retVal;
    }


    // Does the user have any NEW dynamic libnames?
    private boolean existPathsForNewDynLibNames() throws Exception
    {
        log.debug("< existPathsForNewDynLibNames()");

        Map libMap = getPathsForNewDynLibNames(true);
        boolean retVal = false;
        if (libMap.size() > 0)
        {
            retVal = true;
        }
        log.debug("> existPathsForNewDynLibNames()");
        return retVal;
    }

    // Clears out the NEW dynamic lib name settings.
    private synchronized void clearPathsForNewDynLibNames() throws Exception
    {
        log.debug("< clearPathsForNewDynLibNames()");
        // Passing false avoids creating a map only to clear it.
        Map libMap = getPathsForNewDynLibNames(false);
        if (libMap!=null)
        	libMap.clear();
        log.debug("> clearPathsForNewDynLibNames()");
    }

    // Clears out the CURRENT dynamic lib name settings.
    private synchronized void clearPathsForCurrentDynLibNames() throws Exception
    {
        log.debug("< clearPathsForCurrentDynLibNames()");
        Map libMap = getPathsForCurrentDynLibNames(false);
        if (libMap!=null)
        	libMap.clear();
        log.debug("> clearPathsForCurrentDynLibNames()");
    }

    //Deassigns the current dynamic librefs
    private void deassignLibRefsForPathFound(IDataService dataService) throws Exception
    {
        log.debug("< deassignLibRefsForPathFound()");
        Map libMap = getPathsForCurrentDynLibNames(false);
        if (libMap != null)
        {
            Set entrySet = libMap.entrySet();
            if (entrySet != null)
            {
                Iterator it = entrySet.iterator();
                Map.Entry entry = null;
                String val = null;
                while (it.hasNext())
                {
                    // Each libref is deassigned in its own try block, so a failure is logged and
                    // the rest still run; the map keeps all its entries.
                    try
                    {
                        entry = (Map.Entry) it.next();
                        if (entry == null)
                        {
                            continue;
                        }
                        val = (String) entry.getValue();
                        if (val != null)
                        {
                            log.debug("Deassigning the libref '" + val + "'.");
                            dataService.DeassignLibref(val);
                        }
                    }
                    catch (Exception e)
                    {
                        log.debug("Error deassigning the libref '" + val + "'. ", e);
                    }
                }
            }
        }
        log.debug("> deassignLibRefsForPathFound()");
    }


    /**
     * Runs SAS code only while the shared _version is null. It first requires checkMacroPath to
     * succeed, then creates CRVARCHECK with a sysprod check value and the SAS version and reads it
     * back over a separate JDBC connection. Only a check value of exactly 1 counts as valid. If
     * the table has no row, the version stays null and the next call runs everything again. Once a
     * version is stored, later calls return the cached result, even when it is false.
     */
    protected boolean checkSetInit() throws Exception
    {
        log.debug("< checkSetInit()");

        SASSession iomSession = null;
        ILanguageService ils = null;
        boolean setInitOkay = false;
        String version = null;

        if (_version == null)
        {
    		boolean macroPath = checkMacroPath();
			if (!macroPath)
			{
				throw new Exception(_session.getRB().getString("errors.macros.not.found.fmt"));
			}

        	iomSession = createIOMSession();
            ils = iomSession.getWorkspace(true).LanguageService();

            String dataStep = "data CRVARCHECK; check=sysprod('PRODNUM159'); version=&SYSVER; run; quit;";

			String cmd = dataStep;

            log.debug("submitting cmd on lang service: " + cmd);
            ils.Submit(cmd);
            log.debug("cmd submitted");

            String query = "select * from CRVARCHECK";

            // The extra PROC SQL submit and the log flushes only add diagnostics to the debug log;
            // the result is read over JDBC below either way.
            if (log.isDebugEnabled())
            {
                log.debug("setinit: log after data step=" + ils.FlushLog(10000));
                String sql = "proc sql;" + query + "; run; quit;";
                ils.Submit(sql);
                log.debug("setinit: log after sql step=" + ils.FlushLog(10000));
                log.debug("setinit: output list after sql step=" + ils.FlushList(10000));
            }

            // A separate connection on the session's data service, closed below, so the cached
            // _sas_connection is not touched.
            Connection sas_JDBCConnection = getConnectionForCheckSetinit(iomSession);
            Statement statement = sas_JDBCConnection.createStatement();
            statement.execute(query);
            log.debug("query executed: " + query);
            ResultSet rs = statement.getResultSet();

            // Check ResultSet to see whether the setinit is valid.
            if (rs.next())
            {

                double status = rs.getDouble("check");
                if (status == 1)
                {
                    setInitOkay = true;
                }
                version = rs.getString("version");
            }

            rs.close();
            statement.close();
            sas_JDBCConnection.close();
            // An exception from any step above propagates before this point and leaves the shared
            // results unchanged, so the next call tries again.
            _setInitOkay = setInitOkay;
            _version = version;
        }
        if (_setInitOkay)
        {
            log.debug("setinit ok");
        }
        else
        {
            log.debug("setinit not ok");
        }
        log.debug("> checkSetInit()");
        return _setInitOkay;
    }


	/**
	 * Runs the %getdelimiter macro and then reads PATHSEP from SASHELP.VMACRO; a non-empty value
	 * means the macro was found and set it. If no row comes back, _macroName stays null and the
	 * check runs again next time. Any returned value is stored, and later calls reuse the cached
	 * outcome.
	 */
	protected boolean checkMacroPath() throws Exception
	{
		log.debug("< checkMacroPath()");

		SASSession iomSession = null;
		ILanguageService ils = null;
		boolean macroPathOkay = false;
		String macroName = null;

		if (_macroName == null)
		{
			iomSession = createIOMSession();
			ils = iomSession.getWorkspace(true).LanguageService();

			String macroCall = "%getdelimiter; run;";

			log.debug("submitting cmd on lang service: " + macroCall);
			ils.Submit(macroCall);
			log.debug("cmd submitted");

			String query1 = "select distinct value from Sashelp.VMacro where NAME = 'PATHSEP'";

			// As in checkSetInit, this block only writes diagnostics to the debug log.
			if (log.isDebugEnabled())
			{
				log.debug("macroPath: log after data step=" + ils.FlushLog(10000));
				log.debug("macroPath: output list after data step=" + ils.FlushList(10000));
				String sql = "proc sql; " + query1 + "; quit;";
				ils.Submit(sql);
				log.debug("macroPath: log after sql step=" + ils.FlushLog(10000));
				log.debug("macroPath: output list after sql step=" + ils.FlushList(10000));
			}

			Connection sas_JDBCConnection = getConnectionForCheckSetinit(iomSession);

			Statement statement = sas_JDBCConnection.createStatement();
			statement.execute(query1);
			log.debug("query executed: " + query1);
			ResultSet rs = statement.getResultSet();

			// Check ResultSet to see whether the macro set the path separator.
			if (rs.next())
			{
				// Obtain path separator
				macroName = rs.getString(1);
				if ((macroName != null) && !macroName.equals(""))
				{
					macroPathOkay = true;
				}
			}

			rs.close();
			statement.close();
			sas_JDBCConnection.close();
			_macroPathOkay = macroPathOkay;
			_macroName = macroName;
		}
		if (_macroPathOkay)
		{
			log.debug("macro path ok");
		}
		else
		{
			log.debug("macro path not ok");
		}
		log.debug("> checkMacroPath()");
		return _macroPathOkay;
	}

    /**
     * Builds an uncached MVAConnection with empty properties on the session's data service;
     * callers must close it themselves.
     */
    private Connection getConnectionForCheckSetinit(SASSession sasSession) throws Exception
    {
        log.debug("< getConnectionForCheckSetinit()");
        IDataService dataService = sasSession.getWorkspace(false).DataService();
        Connection retVal = new MVAConnection(dataService, new Properties());
        log.debug("> getConnectionForCheckSetinit()");
        return retVal;
    }

  
    /**
     * Returns the held session and creates one only when none is held. The mode, master or
     * playpen, is read from the flag at creation time, so a mode change needs releaseIOMSession,
     * which setMasterMode calls.
     */
    public SASSession createIOMSession() throws Exception
    {
    	log.debug("< createIOMSession()");
    	SASSession iomSession = null;
        if(_iomSession==null)
        {
        	String userMode = null;
            if (getMasterMode())
            {
                userMode = "master";
            }
            else
            {
                userMode = "playpen";
            }
            String systemGroup = _session.getSecurityManager().getSystemGroupName();
            String loggedInUser = (_session).getSecurityManager().getLoggedInUserName();
            log.debug("system group = " + systemGroup);
            log.debug("user mode = " + userMode);
            log.debug("logged in user = " + loggedInUser); 
            iomSession = new SASSession(systemGroup, userMode.toLowerCase(), loggedInUser, _session.getSecurityManager().getLoggedInUser());
            _iomSession = iomSession;
        }
        else
        {
        	iomSession = _iomSession; 
        }
        log.debug("> createIOMSession()");
        return iomSession;
    }



    public String getAutoexecLog() throws Exception
    {
    	return _autoLog;
    }
    
    /**
     * Public entry point that delegates with the flag set to true.
     */
    public void assignLibRef(String currLibNameStr, String currLibPathStr, IDataService dataService) throws Exception {
		assignLibRef(currLibNameStr, currLibPathStr, dataService, true);
	}
	
	private void assignLibRef(String currLibNameStr, String currLibPathStr, IDataService dataService, boolean addToListOfAssignedRefs) throws Exception {

		log.debug("< assignLibRef(String, String, DataService, boolean)");
		String assignedLibname = null;
	
		// Deassigning first lets an existing libname be pointed at a path again, as getConnection
		// does for every current libref.
		try
		{
			log.debug("Deassigning the libref '" + currLibNameStr + "'.");
			dataService.DeassignLibref(currLibNameStr);
		} 
		catch(Exception e)
		{
			// Expected when the libref hasn't been assigned yet.
			log.debug("Libref " + currLibNameStr + " may not be assigned.  It is going to be reassigned.");
		}
		
		log.debug("assigning libname, path: " + currLibNameStr + " " + currLibPathStr);
	
		try
		{
			if (addToListOfAssignedRefs)
			{
				assignedLibname = dataService.AssignLibref(currLibNameStr, "", currLibPathStr, "").Name();
	
			}
			else
			{
				assignedLibname = dataService.AssignLibref(currLibNameStr, "", currLibPathStr, "").Name();
			}
			log.debug("assignedLibname from Data Service is " + assignedLibname);
		} 
		catch (Exception exc)
		{
			// An assignment failure is rethrown as a ServletException. Its message is the
			// localized missing-library text, filled with the libname and path, followed by the
			// cause's message.
			String[] args =	{currLibNameStr, currLibPathStr };
			String supplementalMsg = RbUtil.getString(_session.getRB(), "errors.missing.library.location.fmt", args);
	
			throw new ServletException(supplementalMsg +" "+exc.getMessage(), exc);
		}
	
		log.debug("> assignLibRef(String, String, DataService, boolean)");
	}

}

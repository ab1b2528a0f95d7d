package com.ralnoro.analytics.forecasting.rmi;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.LibraryDescription;
import com.ralnoro.analytics.forecasting.MetadataUtility;
import com.ralnoro.analytics.forecasting.ProjectStatus;
import com.ralnoro.analytics.forecasting.SASLog;
import com.ralnoro.analytics.forecasting.SessionRepositoryHolder;
import com.ralnoro.analytics.forecasting.TimingUtility;
import com.ralnoro.analytics.forecasting.TimingUtilityException;
import com.ralnoro.apps.session.LogList;
import com.ralnoro.apps.session.PersistenceException;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.apps.session.RemoteApplication;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.apps.session.RemoteWorkspaceServer;
import com.ralnoro.apps.session.RemoteWorkspaceSession;
import com.ralnoro.apps.session.server.AppServerImpl;
import com.ralnoro.apps.session.server.RemoteSessionImpl;
import com.ralnoro.apps.session.server.RemoteWorkspaceServerImpl;
import com.ralnoro.apps.session.server.RemoteWorkspaceSessionImpl;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineType;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.rio.MVAConnection;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.security.login.PFSCredential;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserServiceInterface;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TreeMap;

/**
 * Provides session-based convenience methods needed by other classes that run
 * on the mid-tier.
 */
public class RemoteSessionToolkit {
  private static final String CURRENT_ENVIRONMENT                            = "CURRENT_ENVIRONMENT";
  private static final String CURRENT_LOGICAL_SERVER_ID                      = "CURRENT_LOGICAL_SERVER_ID";
  private static final String CURRENT_REMOTE_WORKSPACE_SERVER_IMPL           = "CURRENT_REMOTE_WORKSPACE_SERVER_IMPL";
  private static final String CURRENT_REMOTE_WORKSPACE_SESSION_IMPL          = "CURRENT_REMOTE_WORKSPACE_SESSION_IMPL";
  private static final String I_WORKSPACE                                    = "I_WORKSPACE";
  private static final String MVA_CONNECTION                                 = "MVA_CONNECTION";
  private static final String CURRENT_PROJECT                                = "CURRENT_FORECASTING_PROJECT";

  private static final String TEMP_LOG_FILE                                  = "FORECASTING.TEMP_LOG_FILE";
  private static final String SASLIBRARIES                                   = "FORECASTING.SASLIBRARIES";

  private static final String WORKSPACE_NAME_MAP                             = "FORECASTING.WORKSPACE_NAMES";
  private static final String WORKSPACE_ID_MAP                               = "FORECASTING.WORKSPACE_IDS";
  private static final String REPOSITORY_KEY                                 = "FORECASTING.REPOSITORY_INTERFACE";

  /**
   * These statuses are shared across all sessions and carry an empty project name.
   */
  private static ProjectStatus                               errorInLog = new ProjectStatus("", 5, 3);
  private static ProjectStatus                               initStatus = new ProjectStatus("", 5, 2);
  private static ProjectStatus                               endStatus = new ProjectStatus("", 0);

  private static boolean                                     ADD_JDBC_QUERIES_TO_SAS_LOG = false;

  /**
   * Sets the name of the current forecasting project in the session.
   * 
   * @param remoteSession The forecasting remote session.
   * @param name The name of the current project.
   * @throws RemoteException
   */
  public static void setCurrentProjectName(RemoteSession remoteSession, String name) throws RemoteException {
    RemoteSessionImpl remoteSessionImpl = RemoteSessionImpl.getInstance(remoteSession);
    if (name == null) {
      // A null name removes the attribute rather than storing null.
      remoteSessionImpl.removeAttribute(CURRENT_PROJECT);
    } else {
      remoteSessionImpl.setAttribute(CURRENT_PROJECT, name);
    }
  }

  /**
   * Retrieves the name of the current forecasting project.
   * 
   * @param remoteSession The forecasting remote session.
   * @throws RemoteException
   */
  public static String getCurrentProjectName(RemoteSession remoteSession) throws RemoteException {
    RemoteSessionImpl remoteSessionImpl = RemoteSessionImpl.getInstance(remoteSession);
    return (String) remoteSessionImpl.getAttribute(CURRENT_PROJECT);
  }

  /**
   * Sets the ID of the current SAS logical server.
   * 
   * @param remoteSession the forecasting remote session.
   * @param serverID the String ID of the current SAS logical server.
   * @throws RemoteException
   */
  public static void setCurrentLogicalServerID(RemoteSession remoteSession, String serverID) throws RemoteException {
    // Selecting a different server tears down everything bound to the old one: the workspace
    // session, the JDBC connection and the cached IWorkspace and server objects. The getters then
    // rebuild them against the new ID.
    RemoteWorkspaceSessionImpl remoteWorkspaceSessionImpl = null;
    RemoteSessionImpl remoteSessionImpl = RemoteSessionImpl.getInstance(remoteSession);
    
    String oldServerID = (String) remoteSessionImpl.getAttribute(CURRENT_LOGICAL_SERVER_ID);
    // Re-selecting the same ID keeps the open session. A null ID always goes through the reset.
    if (oldServerID != null && oldServerID.equals(serverID)) {
      return;
    }
    
    Object o = remoteSessionImpl.getAttribute(CURRENT_REMOTE_WORKSPACE_SESSION_IMPL);
    if (o != null) {
      remoteWorkspaceSessionImpl = (RemoteWorkspaceSessionImpl) o;
      if (remoteWorkspaceSessionImpl.isConnected()) {
        remoteWorkspaceSessionImpl.close();
      }
    }
    
    closeMVAConnection(remoteSession); 

    remoteSessionImpl.setAttribute(I_WORKSPACE, null);
    remoteSessionImpl.setAttribute(CURRENT_REMOTE_WORKSPACE_SESSION_IMPL, null);
    remoteSessionImpl.setAttribute(CURRENT_REMOTE_WORKSPACE_SERVER_IMPL, null);
    remoteSessionImpl.setAttribute(MVA_CONNECTION, null);
    remoteSessionImpl.setAttribute(CURRENT_LOGICAL_SERVER_ID, serverID);
    
    // Opening a connection here forces the new workspace session to connect and run its startup
    // code. Only the JDBC connection is closed afterward; the workspace session stays open.
    RemoteForecastingApplicationRmiImpl app = getApplicationInstance();
    try {
      app.notifyRemoteListeners(remoteSession, initStatus);
      Connection c2 = getMVAConnection(remoteSession);
      // The closed connection stays in MVA_CONNECTION, and getMVAConnection replaces it once
      // isClosed reports true.
      c2.close();
    } catch (Exception ex) {
      // ignore
    } finally {
      app.notifyRemoteListeners(remoteSession, endStatus);
    }
  }

  /**
   * Returns the ID of the current SAS logical server.
   * 
   * @param remoteSession the forecasting remote session.
   * @return the String ID of the current SAS logical server.
   * @throws RemoteException
   */
  public static String getCurrentLogicalServerID(RemoteSession remoteSession) throws RemoteException {
    RemoteSessionImpl remoteSessionImpl = RemoteSessionImpl.getInstance(remoteSession);
    String serverID = (String) remoteSessionImpl.getAttribute(CURRENT_LOGICAL_SERVER_ID);
    return serverID;
  }

  /**
   * Returns the name of the current environment that will be used to calculate
   * the value of the forecasting setting environment
   * 
   * @param remoteSession the forecasting remote session.
   */
  public static String getCurrentEnvironment(RemoteSession remoteSession) throws RemoteException {
    RemoteSessionImpl remoteSessionImpl = RemoteSessionImpl.getInstance(remoteSession);
    String serverID = (String) remoteSessionImpl.getAttribute(CURRENT_ENVIRONMENT);
    return serverID;
  }

  /**
   * Sets the name of the current environment. Environment is used to calculate
   * the value of the forecasting setting.
   * 
   * @param remoteSession the forecasting remote session.
   */
  public static void setCurrentEnvironment(RemoteSession remoteSession, String name) throws RemoteException {
    RemoteSessionImpl remoteSessionImpl = RemoteSessionImpl.getInstance(remoteSession);
    if (name == null) {
      // A null name removes the attribute rather than storing null.
      remoteSessionImpl.removeAttribute(CURRENT_ENVIRONMENT);
    } else {
      remoteSessionImpl.setAttribute(CURRENT_ENVIRONMENT, name);
    }
  }

  public static RemoteWorkspaceServerImpl getCurrentRemoteWorkspaceServerImpl(RemoteSession remoteSession) throws RemoteException, PlatformException {
    RemoteWorkspaceServerImpl remoteWorkspaceServerImpl = null;
    RemoteSessionImpl remoteSessionImpl = RemoteSessionImpl.getInstance(remoteSession);
    Object o = remoteSessionImpl.getAttribute(CURRENT_REMOTE_WORKSPACE_SERVER_IMPL);
    if (o == null) {
      RemoteWorkspaceServer[] remoteWorkspaceServers = remoteSessionImpl.getWorkspaceServers();
      String serverID = getCurrentLogicalServerID(remoteSession);
      if (serverID == null) {
        throw new RemoteException("Current logical server is not yet selected !");
      }
      for (int i = 0; i < remoteWorkspaceServers.length; i++) {
        // Server IDs are matched ignoring case. When nothing matches, null is returned, and
        // because null is stored, the next call searches again.
        if (remoteWorkspaceServers[i].getID().equalsIgnoreCase(serverID)) {
          remoteWorkspaceServerImpl = RemoteWorkspaceServerImpl
              .getInstance(remoteSession, remoteWorkspaceServers[i]);
          break;
        }
      }
      // The resolved server is cached until setCurrentLogicalServerID clears it.
      remoteSessionImpl.setAttribute(CURRENT_REMOTE_WORKSPACE_SERVER_IMPL, remoteWorkspaceServerImpl);
    } else {
      remoteWorkspaceServerImpl = (RemoteWorkspaceServerImpl) o;
    }
    return remoteWorkspaceServerImpl;
  }

  /**
   * Updates the maps that are responsible to allow the translation of logical
   * server names into the ids and back.
   */
  private static void updateWorkspaceMaps(RemoteSessionImpl remoteSessionImpl)
  throws RemoteException, PlatformException {
    Map idMap = new HashMap();
    Map nameMap = new HashMap();
    RemoteWorkspaceServer[] remoteWorkspaceServers = remoteSessionImpl.getWorkspaceServers();
    if (remoteWorkspaceServers != null) {
      for (int i = 0; i < remoteWorkspaceServers.length; i++) {
        String id = remoteWorkspaceServers[i].getID();
        String name = remoteWorkspaceServers[i].getName();
        // A later server with the same name overwrites an earlier one in the name-to-ID map.
        idMap.put(name, id);
        nameMap.put(id, name);
      }
    }
    // Both maps are replaced as a whole, never merged.
    remoteSessionImpl.setAttribute(WORKSPACE_NAME_MAP, nameMap);
    remoteSessionImpl.setAttribute(WORKSPACE_ID_MAP, idMap);
  }

  /**
   * Return a String that is a value in the Map in the RemoteSessionImpl with
   * associated id. The map is updated if the id could not be found.
   */
  private static String getServerValue(RemoteSession remoteSession, String mapName, String key) throws RemoteException, PlatformException {
    RemoteSessionImpl remoteSessionImpl = RemoteSessionImpl.getInstance(remoteSession);
    Map m = (Map) remoteSessionImpl.getAttribute(mapName);
    if (m != null) {
      String value = (String) m.get(key);
      if (value != null) {
        return value;
      }
    }
    // Any miss rebuilds both maps from the current server list. A key that is still unknown
    // returns null, and every lookup of it rebuilds again.
    updateWorkspaceMaps(remoteSessionImpl);
    m = (Map) remoteSessionImpl.getAttribute(mapName);
    String value = (String) m.get(key);
    return value;
  }
  
  public static String getServerName(RemoteSession remoteSession, String id)
  throws RemoteException, PlatformException {
    return getServerValue(remoteSession, WORKSPACE_NAME_MAP, id);
  }

  public static String getServerID(RemoteSession remoteSession, String name)
  throws RemoteException, PlatformException {
    return getServerValue(remoteSession, WORKSPACE_ID_MAP, name);
  }

  /**
   * Returns the current RemoteWorkspaceSessionImpl, creating a new one using
   * the RemoteWorkspaceServerImpl obtained by
   * getCurrentRemoteWorkspaceServerImpl(remoteSession) if none is connected.
   * 
   * @param remoteSession the forecasting remote session.
   */
  public static RemoteWorkspaceSessionImpl getCurrentRemoteWorkspaceSessionImpl(RemoteSession remoteSession) throws RemoteException, PersistenceException {
    return getCurrentRemoteWorkspaceSessionImpl(remoteSession, true);
  }
  
  public static RemoteWorkspaceSessionImpl getCurrentRemoteWorkspaceSessionImpl(RemoteSession remoteSession, boolean createSession) throws RemoteException, PersistenceException {
    RemoteWorkspaceSessionImpl remoteWorkspaceSessionImpl = null;
    RemoteSessionImpl remoteSessionImpl = RemoteSessionImpl.getInstance(remoteSession);
    Object o = remoteSessionImpl.getAttribute(CURRENT_REMOTE_WORKSPACE_SESSION_IMPL);

    boolean sessionClosed = true;
    if (o != null) {
      remoteWorkspaceSessionImpl = (RemoteWorkspaceSessionImpl) o;
      if (remoteWorkspaceSessionImpl.isConnected()) {
        sessionClosed = false;
      }
    }

    // When createSession is false, a stored but disconnected session is still returned. Null comes
    // back only when no session was ever stored.
    if (o == null || sessionClosed) {
      if (createSession) {
        try {
          RemoteWorkspaceServerImpl remoteWorkspaceServerImpl = getCurrentRemoteWorkspaceServerImpl(remoteSession);
          RemoteApplication remoteApplication = getApplicationInstance();
          remoteWorkspaceSessionImpl = remoteWorkspaceServerImpl.connect(remoteSession, remoteApplication);
          // The session is stored before the startup code runs. If the startup code fails, the
          // next call finds a connected session and does not run it again.
          remoteSessionImpl.setAttribute(CURRENT_REMOTE_WORKSPACE_SESSION_IMPL, remoteWorkspaceSessionImpl);
          submitSessionStartupCode(remoteSession, remoteWorkspaceSessionImpl);
        } catch (Exception e) {
          e.printStackTrace();
          // Every failure, including no logical server being selected yet, is wrapped in a
          // RemoteException.
          throw new RemoteException("Can not open RemoteWorkspaceSession.", e);
        }
      }
    }
  
    return remoteWorkspaceSessionImpl;
  }
  
  /**
   * Runs the session startup work for a newly connected SAS session.
   * Currently this method prepares the statements used to assign analytics
   * libraries in the SAS session.
   * 
   * @throws Exception
   */
  protected static void submitSessionStartupCode(RemoteSession remoteSession, RemoteWorkspaceSession workspace) throws Exception {
    setMetadataLibraries(remoteSession);
  }
  
  /**
   * Stores the assignment statements of the readable, not preassigned SAS
   * analytics libraries in the session, keyed by library name.
   * 
   * @throws Exception
   */
  public static void setMetadataLibraries(RemoteSession remoteSession)
  throws Exception {
    RemoteSessionImpl remoteSessionImpl = RemoteSessionImpl
    .getInstance(remoteSession);
    
    
    // Rebuilt on each new workspace session and sorted by library name.
    Map map = new TreeMap();
    LibraryDescription[] desc = MetadataUtility.getMetadataLibraryDescriptions(remoteSession);
    for (int i = 0; i < desc.length; i++) {
      // This code assumes that preassigned libraries have already
      // been assiged by the vendors( SAS code ).
      // We do not need to do it again. 
      if (! desc[i].isPreassigned() && desc[i].isReadable()) {
        map.put(desc[i].getName(), desc[i].generateAssignmentStatement());
      }
    }
    remoteSessionImpl.setAttribute(SASLIBRARIES, map);
  }

  /**
   * Returns a libname statement that will assign the SAS library with the
   * specified name.
   * 
   * @param libref The name of the SAS library, as a libref.
   * @throws Exception
   */
  public static String getSASLibraryStatement(RemoteSession remoteSession, String libref) throws Exception {
    String stmt = null;
    RemoteSessionImpl remoteSessionImpl = RemoteSessionImpl.getInstance(remoteSession);
    Map map = (Map) remoteSessionImpl.getAttribute(SASLIBRARIES);
    if (libref != null && map != null) {
      // The libref is upper-cased, so only entries stored under upper-case names are found. Null
      // is returned when the map has not been built yet, when libref is null, or when there is no
      // entry for the libref.
      stmt = (String) map.get(libref.toUpperCase());
    }
    
    return stmt;
  }

  public static boolean submitSASCode(RemoteSession remoteSession, String code) throws RemoteException {
    // By default the log is checked for errors.
    return submitSASCode(remoteSession, code, true); 
  }
  
  public static boolean submitSASCode(RemoteSession remoteSession, String code, boolean checkLogForErrors) throws RemoteException {
    // Status type 5 is "generic SAS" in the list below.
    return submitSASCode(remoteSession, code, checkLogForErrors, 5); 
  }

/**
 * Submit SAS code to the current SAS session. Returns true if errors were
 * found in the log.
 * 
 * @param remoteSession the forecasting remote session.
 * @param code the SAS code to execute.
 * @param checkLogForErrors true if the log must be checked for errors.
 * @param statusType one of the following integers
 *  0 - not running ( ready )
 *  1 - clearing all data sets
 *  2 - initializing Project
 *  3 - analyzing data
 *  4 - forecasting
 *  5 - generic SAS
 *
 * @throws RemoteException
 */
public static boolean submitSASCode(RemoteSession remoteSession, String code, boolean checkLogForErrors, int statusType)
      throws RemoteException {
    // Locks on the session object so that chunks from two concurrent submissions never interleave
    // in the same workspace and temp log.
    synchronized (remoteSession) {
      boolean hasError = false;

      try {
        TimingUtility.startTiming(remoteSession.getID(), "SAS code submission from mid-tier", null);

        // When submitting large amounts of SAS code at once, split up the
        // statements by procedure and/or macro. This function keeps track
        // of the starting and ending positions of the procedures and macro
        // definitions to report on progress. 
        ArrayList ptrs = new ArrayList();
        
        // SAS code is split into chunks that start at each "proc " (or "PROC ") and are submitted
        // one after another, so progress can be reported per chunk. Example: "x; proc a; proc b;"
        // gives the ranges [0,3], [3,11] and [11,18], that is "x; ", "proc a; " and "proc b;".
        String search = "proc ";
        String searchUC = search.toUpperCase();
        String[] macros = {"%hpfovrec", "%mergovrd"};

        int lastPos = 0;
        int macroStart = 0;
        int macroEnd = 0;
        int searchPos = 0;
            
        while(true) {
          // These are plain substring matches; the earliest of "proc ", "PROC " and the macro
          // calls after searchPos is taken.
          int pos = code.indexOf(search, searchPos);
          int pos2 = code.indexOf(searchUC, searchPos);
          if (pos2 >= 0 && (pos < 0 || pos2 < pos)) {
            pos = pos2;
          }

          for (int i = 0; i < macros.length; i++) {
            pos2 = code.indexOf(macros[i], searchPos);
            if (pos2 >= 0 && (pos < 0 || pos2 < pos)) {
              pos = pos2;
            }
          }
          
          // Moves macroStart/macroEnd forward to the first %macro ... %mend block that does not
          // end before pos. Once no %macro is left, or a %macro has no %mend, macroEnd becomes -1
          // and no more positions are skipped.
          while(macroEnd >= 0 && pos > macroEnd) {
            macroStart = code.indexOf("%macro ", macroEnd + 1);
            if (macroStart >= 0) {
              macroEnd = code.indexOf("%mend", macroStart);
            } else {
              macroEnd = -1;
            }
          }
          
          // A match strictly inside a macro definition does not start a chunk, so each %macro ...
          // %mend body is submitted whole.
          if (macroEnd > macroStart) {
            if (pos > macroStart && pos < macroEnd) {
              searchPos = pos + 1;
              continue;
            }
          }
          
          // The remainder up to the end of the code is always added as the last chunk. Code with
          // no match at all becomes a single chunk.
          if (pos < 0) {
            ptrs.add(new int[] {lastPos, code.length()});
            break;
          }
  
          // If the code starts with "proc ", the first range is [0,0]. The snippet overload
          // returns early on empty code, but the empty chunk still counts in the "i+1 of
          // ptrs.size()" progress numbers.
          ptrs.add(new int[] {lastPos, pos});
          lastPos = pos;
          searchPos = lastPos + 1;
        }
            
        RemoteWorkspaceSession rws = getCurrentRemoteWorkspaceSessionImpl(remoteSession);
        for (int i = 0; i < ptrs.size(); i++) {
          int[] n = (int[]) ptrs.get(i);
          String substmt = code.substring(n[0], n[1]);
          String desc = getProcFromCode(substmt);
          // Every chunk is submitted even after an earlier one logged errors. The result is true
          // if any chunk's log had errors.
          boolean rc = submitSASCode(remoteSession, rws, substmt, checkLogForErrors, statusType, desc, i+1, ptrs.size());
          if (rc) {
            hasError = true;
          }
        }
      } catch (PersistenceException e) {
        throw new RemoteException(e.getMessage(), e);
      } catch (TimingUtilityException ex) {
        throw new RemoteException(ex.getMessage(), ex);
      } finally {
        // endStatus is sent even when submission fails. If endTiming throws here, its exception
        // replaces any exception already propagating.
        RemoteForecastingApplicationRmiImpl app = getApplicationInstance();
        app.notifyRemoteListeners(remoteSession, endStatus);
        
        try {
          TimingUtility.endTiming(remoteSession.getID());
        } catch (TimingUtilityException e) {
          throw new RemoteException(e.getMessage(), e);
        }
      }
      
      return hasError;
    }
  }

  protected static boolean submitSASCode(RemoteSession remoteSession, RemoteWorkspaceSession rws, String code, boolean checkLogForErrors, int statusType, String desc, int codeN, int codeOf)
  throws RemoteException {

    boolean hasError = false;

    if (code == null || code.length() == 0) {
      return hasError;
    }
    
    try {
      TimingUtility.startTiming(remoteSession.getID(), "SAS code snippet submission from mid-tier", code);

      // status options
      //   0 - not running ( ready )
      //   1 - clearing all data sets
      //   2 - initializing Project
      //   3 - analyzing data
      //   4 - forecasting
      //   5 - generic SAS
      
      RemoteForecastingApplicationRmiImpl app = getApplicationInstance();
      String projectName = getCurrentProjectName(remoteSession);
      // codeN is 1-based and codeOf is the total number of chunks, so listeners can show progress
      // such as chunk 2 of 3.
      ProjectStatus status = new ProjectStatus(projectName, statusType, 1, desc, codeN, codeOf); 
      app.notifyRemoteListeners(remoteSession, status);

      // The log is read right after each snippet so that it holds only that snippet's output. It
      // is appended to the temp file whether or not errors are checked.
      rws.submit(code);
      SASLog log = readSASLog(rws);
      if (checkLogForErrors) {
        hasError = log.containsErrors();
        if (hasError) {
          app.notifyRemoteListeners(remoteSession, errorInLog);
        }
      }
      saveLog(remoteSession, log);
    } catch (PlatformException e) {
      throw new RemoteException(e.getMessage(), e);
    } catch (TimingUtilityException ex) {
      throw new RemoteException(ex.getMessage(), ex);
    } finally {
      try {
        TimingUtility.endTiming(remoteSession.getID());
      } catch (TimingUtilityException e) {
        throw new RemoteException(e.getMessage(), e);
      }
    }
    return hasError;
  }

  /**
   * Given a SAS code fragment, assemble a String from the procedure name
   * ( or the macro name ) with a few subsequent words, such as the word BY and
   * the BY variable, to give an indication of what the code is supposed to do.
   */
  protected static String getProcFromCode(String code) {
    // Builds a short description from the procedure or macro name plus any BY variables. Example:
    // "proc sort data=a; by region; run;" gives "sort by region". A chunk with no proc or macro
    // call, such as a leading DATA step, gives "".
    StringBuffer sb = new StringBuffer();
    
    int pos = code.indexOf("proc ");
    if (pos >= 0) {
      pos += 5;
    }
    if (pos < 0) {
      pos = code.indexOf("PROC ");
      if (pos >= 0) {
        pos += 5;
      }
    }
    
    if (pos < 0) {
      pos = code.indexOf("%hpfovrec");
      if (pos >= 0) {
        // Skips only the "%" so that the macro name becomes the first token.
        pos += 1;
      }
    }

    if (pos < 0) {
      pos = code.indexOf("%mergovrd");
      if (pos >= 0) {
        pos += 1;
      }
    }

    if (pos >= 0) {
      String delims = " ;=(),%\n\t";
      
      // Delimiters are returned as single-character tokens. This lets the BY list stop at ";", ","
      // or ")", and lets spaces and other delimiters be dropped by the indexOf test.
      StringTokenizer st = new StringTokenizer(code.substring(pos), delims, true);
      if (st.hasMoreTokens()) {
        sb.append(st.nextToken());
      }
      
      boolean inBy = false;
      while (st.hasMoreTokens()) {
        String s = st.nextToken();
        
        if (inBy) {
          if (s.equals(";") || s.equals(",") || s.equals(")")) {
            break;
          }
          if (delims.indexOf(s) < 0) {
            sb.append(" ").append(s);  
          }
        }
        
        if (s.equalsIgnoreCase("by")) {
          sb.append(" ").append(s);
          inBy = true;
        }
      }
    }
    
    return sb.toString();
  }
  
  /**
   * Clears the SAS log.
   * 
   * @param remoteSession the forecasting remote session.
   * @throws RemoteException 
   */
  public static void clearSASLog(RemoteSession remoteSession) throws RemoteException {
    try {
      RemoteWorkspaceSession rws = getCurrentRemoteWorkspaceSessionImpl(remoteSession, false);
      if (rws != null) {
        // The returned log is discarded; this drains what the workspace has pending.
        rws.getSASLog();
      }
      clearTempLogFile(remoteSession);
    } catch (Exception ex) {
      throw new RemoteException(ex.getMessage(), ex);
    }
  }
  
  private static void clearTempLogFile(RemoteSession remoteSession) throws Exception {
    RemoteSessionImpl remoteSessionImpl = RemoteSessionImpl.getInstance(remoteSession);
    String fileName = (String) remoteSessionImpl.getAttribute(TEMP_LOG_FILE);
    if (fileName != null) {
      // Opening the file without append truncates it to zero length. The file itself is kept, so
      // the stored path stays valid.
      FileOutputStream fos = new FileOutputStream(fileName);
      fos.close();
    }
  }
  
  private static SASLog readSASLog(RemoteWorkspaceSession rws) throws RemoteException {
    try {
      SASLog log = toSASLog(rws.getSASLog());
      return log;
    } catch (Exception ex) {
      throw new RemoteException(ex.getMessage(), ex);
    }    
  }

  /**
   * Converts a LogList object into a SASLog object.
   * 
   * @param ll The SAS LogList object.
   */
  private static SASLog toSASLog(LogList ll) {
    SASLog log = null;

    String[] lines = ll.getLines().value;
    LineType[] types = ll.getLineTypes().value;
    Integer[] lineTypes = null;
    if (types != null) {
      lineTypes = new Integer[types.length];
      for (int i = 0; i < types.length; i++) {
        lineTypes[i] = SASLog
            .getAttributeType(types[i].value());
      }
    }
    // Falls back to a text-only log when per-line data is missing or the line and type arrays
    // differ in length.
    if (lines == null || lines.length == 0
        || lineTypes == null || lineTypes.length == 0
        || lines.length != lineTypes.length) {
      log = new SASLog(ll.toString());
    } else {
      log = new SASLog(ll.toString(), lines, lineTypes);
    }
    return log;
  }
  
  /**
   * Save the log to a temporary file.
   */
  private synchronized static void saveLog(RemoteSession remoteSession, SASLog log) throws RemoteException {
    if (log == null) {
      return;
    }
    
    PrintStream out = null;
    try {
      RemoteSessionImpl remoteSessionImpl = RemoteSessionImpl.getInstance(remoteSession);
      String fileName = (String) remoteSessionImpl.getAttribute(TEMP_LOG_FILE);
      if (fileName == null) {
        // We need to create a new temporary file.
        File f = File.createTempFile("SAS", ".log");
        f.deleteOnExit();
        fileName = f.getCanonicalPath();
        remoteSessionImpl.setAttribute(TEMP_LOG_FILE, fileName);
      }

      String s = log.toString();
      // Opened in append mode, so the file accumulates logs until it is cleared.
      out = new PrintStream(new FileOutputStream(fileName, true));
      out.print(s);
      out.flush();
    } catch (IOException e) {
      throw new RemoteException(e.getMessage(), e);
    } finally {
      if (out != null) {
        try {
          out.close();
        } catch (Exception ex) {
          // ignore
        }
      }
    }
  }
  
  /**
   * Reads the SAS log saved since it was last cleared, or since the
   * initialization of the session, and returns this SAS log. The saved log is
   * then cleared.
   * 
   * @param remoteSession the forecasting remote session.
   * @throws RemoteException
   */
  public static SASLog getSASLog(RemoteSession remoteSession) throws RemoteException {
    return getSASLog(remoteSession, true);
  }
  
  public static SASLog getSASLog(RemoteSession remoteSession, boolean clearAfterReading)
  throws RemoteException {    
    RemoteSessionImpl remoteSessionImpl = RemoteSessionImpl.getInstance(remoteSession);
    String fileName = (String) remoteSessionImpl.getAttribute(TEMP_LOG_FILE);
    SASLog log;
    if (fileName == null) {
      // Before anything has been logged there is no file, so an empty log is returned.
      log = new SASLog("");
    } else {
      try {
        log = new SASLog(new BufferedReader(new FileReader(fileName)));
        if (clearAfterReading) {
          clearTempLogFile(remoteSession);
        }
      } catch (Exception ex) {
        throw new RemoteException(ex.getMessage(), ex);
      }
    }
    return log;
  }
  
  /**
   * Retrieves the output of the last SAS code submit from the current remote
   * workspace session.
   * 
   * @param remoteSession the forecasting remote session.
   * @throws RemoteException
   */
  public static SASLog getSASOutput(RemoteSession remoteSession) throws RemoteException {
    try {
      RemoteWorkspaceSession rws = getCurrentRemoteWorkspaceSessionImpl(remoteSession);
      SASLog log = toSASLog(rws.getSASOutput());
      return log;
    } catch (Exception ex) {
      throw new RemoteException(ex.getMessage(), ex);
    }
  }

  /**
   * The IWorkspace is cached. Only setCurrentLogicalServerID and restartWorkspaceSession clear the
   * cache.
   */
  public static synchronized IWorkspace getCurrentIWorkspace(RemoteSession remoteSession) throws RemoteException {
    IWorkspace iWorkspace = null;
    RemoteSessionImpl remoteSessionImpl = RemoteSessionImpl.getInstance(remoteSession);
    Object iWorkspaceObject = remoteSessionImpl.getAttribute(I_WORKSPACE);
    if (iWorkspaceObject != null) {
      iWorkspace = (IWorkspace) iWorkspaceObject;
    } else {
      try {
        RemoteWorkspaceSessionImpl remoteWorkspaceSessionImpl = RemoteSessionToolkit.getCurrentRemoteWorkspaceSessionImpl(remoteSession);
        iWorkspace = remoteWorkspaceSessionImpl.getIWorkspace();
        remoteSessionImpl.setAttribute(I_WORKSPACE, iWorkspace);
      } catch (PersistenceException e) {
        throw new RemoteException("Can not access IWorkspace.", e);
      }
    }
    return iWorkspace;
  }

  /**
   * Returns a java.sql.Connection object connected to the current SAS
   * workspace, creating it if there is none or it is closed.
   * 
   * @param remoteSession the forecasting remote session.
   * @throws RemoteException
   */
  public static synchronized Connection getMVAConnection(RemoteSession remoteSession) throws RemoteException {
    Connection c = null;
  
    RemoteSessionImpl remoteSessionImpl = RemoteSessionImpl.getInstance(remoteSession);
    Object o = remoteSessionImpl.getAttribute(MVA_CONNECTION);
    try {
      boolean connectionClosed = false;
  
      if (o != null) {
        c = (Connection) o;
        if (c.isClosed()) {
          connectionClosed = true;
        }
      }
  
      // A connection is reused until it reports closed, then replaced by a new one on the current
      // IWorkspace. Any failure, including from isClosed, is wrapped.
      if (o == null || connectionClosed == true) {
        IWorkspace iWorkspace = getCurrentIWorkspace(remoteSession);
        c = new MVAConnection(iWorkspace, new Properties());
        remoteSessionImpl.setAttribute(MVA_CONNECTION, c);
      }
      
    } catch (Exception e) {
      throw new RemoteException("Problem with jdbc connection.", e);
    }
  
    return c;
  }

  /**
   * Closes the java.sql.Connection object, if there is one.
   * 
   * @param remoteSession the forecasting remote session.
   * @throws RemoteException
   */
  public static synchronized void closeMVAConnection(RemoteSession remoteSession) throws RemoteException {
    RemoteSessionImpl remoteSessionImpl = RemoteSessionImpl.getInstance(remoteSession);
    Connection c = (Connection) remoteSessionImpl.getAttribute(MVA_CONNECTION);
    if (c != null) {
      try {
        c.close();
      } catch (SQLException ex) {
      }
      // The attribute is cleared even if close threw.
      remoteSessionImpl.setAttribute(MVA_CONNECTION, null);
    }
  }
  
  /** 
   * Sets whether the JDBC queries submitted with the JDBC connection are
   * added to the SAS log. The entries are added as notes.
   * 
   * @param remoteSession
   * @param flag
   */
  public static void setAddJDBCStatementToLog(RemoteSession remoteSession, boolean flag) {
    // The flag is static, so setting it affects every session in this JVM. remoteSession is not
    // used.
    ADD_JDBC_QUERIES_TO_SAS_LOG = flag;
  }
  
  public static void addJDBCQueryToSASLog(RemoteSession remoteSession, String description, String query) throws RemoteException {
    if (ADD_JDBC_QUERIES_TO_SAS_LOG) {
      StringBuffer sb = new StringBuffer();
      sb.append(description).append("\n").append(query);
      
      String[] logText = new String[2];
      // Only the first line carries the "NOTE: " prefix, but both lines are typed as notes.
      logText[0] = "NOTE: " + description;
      logText[1] = query;
      
      Integer[] lineTypes = new Integer[2];
      lineTypes[0] = SASLog.LINE_TYPE_NOTE;
      lineTypes[1] = SASLog.LINE_TYPE_NOTE;
      
      SASLog newLog = new SASLog(sb.toString(), logText, lineTypes);
      saveLog(remoteSession, newLog);
      
      RemoteForecastingApplicationRmiImpl app = getApplicationInstance();
      app.notifyRemoteListeners(remoteSession, endStatus);
    }
  }
  
  /**
   * Connects to the foundation repository where the data used for the project
   * is located. Saves the RepositoryInterface object in the session so that it
   * can be re-used if asked for it again.
   * 
   * @param remoteSession the forecasting remote session.
   * @throws RemoteException
   */
  public static RepositoryInterface getFoundationRepository(RemoteSession remoteSession, boolean trusted)
  throws RemoteException, ServiceException {
    RepositoryInterface ri = null;
    if (trusted) {
      RemoteSessionImpl remoteSessionImpl = RemoteSessionImpl.getInstance(remoteSession);
      // When trusted is true, the repository is cached per session. A holder returning null causes
      // a new connection.
      SessionRepositoryHolder holder = (SessionRepositoryHolder) remoteSessionImpl.getAttribute(REPOSITORY_KEY);
      if (holder != null) {
        ri = holder.getRepository();
      }
      if (ri == null) {
        // The non-trusted lookup runs first to get the host and port for error messages. If it
        // fails, that failure propagates.
        ri = getFoundationRepository(remoteSession, false);
        String host = ri.getHost();
        int port = ri.getPort();
        PFSCredential pfs = (PFSCredential) AppServerImpl.getInstance().getObject("laitnederCSFP");
        // Missing platform credentials fail the call before any connection is attempted.
        if (pfs == null) {
            throw new RemoteException("Unable to obtain analytics platform server credentials");
          }
        String username = pfs.getUserId();
        String password = pfs.getPassword();
        String domain = pfs.getDomain();
        
        Throwable caught = null;
        try {
          RemoteForecastingApplicationRmiImpl app = getApplicationInstance();
          UserServiceInterface userService = app.getUserService();
          UserContextInterface user = userService.newUser(username, password, domain);
          ri = user.getAuthServer().getFoundationRepository();
        } catch (Throwable t) {
          caught = t;
          ri = null;
        }
        
        if (ri == null) {
          ForecastingException fe = null;
          if (caught == null) {
            // The host and port are passed as message arguments along with the message text.
            fe = new ForecastingException("Unable to connect to metadata server on " + host + ":" + port, 189, new String[] {host, Integer.toString(port)});
          } else {
            fe = new ForecastingException("Unable to connect to metadata server on " + host + ":" + port, 189, new String[] {host, Integer.toString(port)}, caught);  
          }
          throw new RemoteException(fe.getMessage(), fe);
        }
        
        remoteSessionImpl.setAttribute(REPOSITORY_KEY, new SessionRepositoryHolder(ri));
      }
      
    } else {
      RemoteSessionImpl remoteSessionImpl = RemoteSessionImpl.getInstance(remoteSession);
      try {
        // Results on this path are not cached. A null repository becomes error 188.
        ri = remoteSessionImpl.getFoundationRepository();
      } catch (Exception ex) {
        throw new RemoteException(ex.getMessage(), ex);
      }
      
      if (ri == null) {
        ForecastingException fe = new ForecastingException("Foundation repository not found", 188, null);
        throw new RemoteException(fe.getMessage(), fe);
      }	
    }
    return ri;
  }

  public static ServerInterface getRepositoryServer(RemoteSession remoteSession, boolean trusted)
  throws RemoteException, ServiceException {    
    return getFoundationRepository(remoteSession, trusted).getServer();
  }

  /**
   * Returns the RemoteForecastingApplicationRmiImpl Singleton object that
   * represents the application.
   * 
   * @throws RemoteException
   */
  public static RemoteForecastingApplicationRmiImpl getApplicationInstance() throws RemoteException {
    return (RemoteForecastingApplicationRmiImpl) RemoteForecastingApplicationRmiImpl.getInstance();
  }
  
  /**
   * Restarts the Workspce usedin the session.
   * 
   * @param remoteSession
   * @throws RemoteException
   */
  public static void restartWorkspaceSession(RemoteSession remoteSession)
  throws RemoteException {
    try {
      RemoteSessionImpl remoteSessionImpl = RemoteSessionImpl.getInstance(remoteSession);
      // Only acts when a workspace session was stored, connected or not. The logical server stays
      // the same.
      RemoteWorkspaceSessionImpl rws = getCurrentRemoteWorkspaceSessionImpl(remoteSession, false);
      if (rws != null) {
        rws.close();
        closeMVAConnection(remoteSession);
        remoteSessionImpl.setAttribute(I_WORKSPACE, null);
        remoteSessionImpl.setAttribute(CURRENT_REMOTE_WORKSPACE_SESSION_IMPL, null);
        remoteSessionImpl.setAttribute(MVA_CONNECTION, null);
        // Reconnects right away. Through getCurrentIWorkspace this opens a new workspace session
        // and runs its startup code again.
        getMVAConnection(remoteSession);
      }
    } catch (Exception e) {
      throw new RemoteException(e.getMessage(), e);
    }
  }
}

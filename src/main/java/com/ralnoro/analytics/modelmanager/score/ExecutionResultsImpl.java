/*
 * Holds the outcome of code run in a remote workspace session or on a workspace server and exports
 * it over RMI with socket factories from SSLRMISocketFactories. The constructors capture the log
 * and output text, an error flag and a table name. The session-based constructor reads these from
 * the session's log and listing and derives the flag by scanning line types. close releases the
 * workspace session once and removes it from its owner's session list, while closeSession
 * separately destroys the services held by the workspace-server constructor.
 */
package com.ralnoro.analytics.modelmanager.score;

import com.ralnoro.analytics.modelmanager.ExecutionResults;
import com.ralnoro.analytics.modelmanager.metadata.MMDataModel;
import com.ralnoro.analytics.modelmanager.server.RemoteModelManagementImpl;
import com.ralnoro.apps.session.LogList;
import com.ralnoro.apps.session.RemoteWorkspaceSession;
import com.ralnoro.apps.session.server.Logger;
import com.ralnoro.apps.session.server.RemoteSessionImpl;
import com.ralnoro.apps.session.server.RemoteWorkspaceSessionImpl;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineType;
import com.ralnoro.net.ssl.SSLRMISocketFactories;
import com.ralnoro.services.logging.LoggerInterface;
import com.ralnoro.svcs.workspace.client.DataServiceInterface;
import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;

public class ExecutionResultsImpl extends UnicastRemoteObject
    implements ExecutionResults {
  
  private static LoggerInterface _log =
      Logger.getLogger(ExecutionResultsImpl.class.getName());
  
  private static final long serialVersionUID = 1L;
  private String log;
  private String output;
  private String status;
  private RemoteWorkspaceSession workspaceSession;
  private String tableName;
  private boolean hasError = false;
  private boolean closed = false;

  /**
   * Exports this object on an anonymous port using the SSL RMI socket factories.
   */
  public ExecutionResultsImpl() throws RemoteException {

    // Port 0 lets RMI choose any free port, and the given client and server factories carry every
    // remote call to this object.
    super(0, SSLRMISocketFactories.getInstance().getRMIClientSocketFactoryForClass(
        ExecutionResultsImpl.class), SSLRMISocketFactories.getInstance()
        .getRMIServerSocketFactoryForClass(ExecutionResultsImpl.class));

  }

  public ExecutionResultsImpl(String log, String output, String status,
      RemoteWorkspaceSession workspaceSession, String tableName, boolean hasError)
      throws RemoteException {
    this();
    this.log = log;
    this.output = output;
    this.status = status;
    this.workspaceSession = workspaceSession;
    this.tableName = tableName;
    this.hasError = hasError;

  }

  public ExecutionResultsImpl(RemoteWorkspaceSessionImpl session, String tableName)
      throws RemoteException {
    this();
    if (session == null) {
      throw new IllegalArgumentException("RemoteWorkspaceSession can not be null.");
    }

    output = getOutputText(session.getSASOutput());
    workspaceSession = session;

    // The log list is fetched once and used twice: first to derive hasError from its line types,
    // then to build the log text.
    LogList logList = session.getSASLog();
    hasError = sasHasError(logList);
    log = getLogText(logList);
    this.tableName = tableName;
  }

  
  /**
   * Joins the lines with a newline after each, so lines a and b give a\nb\n; a null list or null
   * line array yields the empty string.
   */
  private String getLogText(LogList log)
  {
    StringBuffer ret = new StringBuffer();
    if(log==null) return "";
    String aLogLine[] = log.getLogLines();
    if(aLogLine!=null){
      for (int i = 0; i < aLogLine.length; i++) {
        ret.append(aLogLine[i]);
        ret.append("\n");
       
      }
    }
    return ret.toString();
  }
  
  /**
   * Uses the same joining rule as getLogText, applied to the listing lines.
   */
  private String getOutputText(LogList log)
  {
    StringBuffer ret = new StringBuffer();
    if(log==null) return "";
    String aLogLine[] = log.getLogLines();
    if(aLogLine!=null){
      for (int i = 0; i < aLogLine.length; i++) {
        ret.append(aLogLine[i]);
        ret.append("\n");
       
      }
    }
    return ret.toString();
  }
  /**
   * Only the six-argument constructor sets status; the others leave it null.
   */
  public String getStatus() throws RemoteException {
    return status;
  }

  public String getSASLog() throws RemoteException {
    return log;
  }

  public String getSASOutput() {
    return this.output;
  }

  public RemoteWorkspaceSession getWorkspaceSession() throws RemoteException {
    return workspaceSession;
  }

  public void close() throws RemoteException {
    
    // Returns early after the first call, so the session is closed and removed from the owner's
    // list at most once.
    if (closed) {
      _log.debug("Results already closed...ignoring request");
      return;
    }
    
    if (workspaceSession != null) {
      workspaceSession.close();
      // Maps the remote session back to its implementation to reach the owner; the owner's session
      // list is shared, so removal locks on that list.
      RemoteWorkspaceSessionImpl ws = RemoteWorkspaceSessionImpl.getInstance(workspaceSession);
      
      if (ws != null) {
        // drop the closed session from the owner's list of workspace sessions
        try{
        List sessions = RemoteModelManagementImpl.getWorkspaceSessionsForUser(
            RemoteSessionImpl.getInstance(ws.getOwner().getID()));
        synchronized (sessions) {
          if (sessions.contains(workspaceSession)) {
            sessions.remove(workspaceSession);
          }
        }
        }catch (Throwable t){
          // A failure while updating the owner's list is printed to standard error and swallowed,
          // so the session reference is still cleared and closed is still set.
          System.err.println(t.getMessage());
        }
      }
      workspaceSession = null;
      
    }
    
    closed = true;
    
  }

  public boolean hasError() throws RemoteException {
    return hasError;
  }


  public String getTableLibname() throws RemoteException
  {
  	return tableName;
  }

  /**
   * Returns true at the first LineTypeError among the log's line types; an array whose second
   * entry is LineTypeError stops the loop at index 1. A null type array gives false.
   */
  private static boolean sasHasError(LogList log) {

    boolean rc = false;
    LineType[] lt = log.getLineTypes().value;

    if (lt != null) {
    	for (int i = 0; i < lt.length; i++) {
    		if (((Object) lt[i]).equals(LineType.LineTypeError)) {
    			rc = true;
    			break;
    		}
    	}
    }
    return rc;
  }

  public void setTableLibname(String libname) throws RemoteException {
    
    this.tableName = libname;
    
  }

  /**
   * Set only by the workspace-server constructor below and null otherwise, in which case
   * closeSession does nothing.
   */
  private WorkspaceServiceInterface workspace;
  private LanguageServiceInterface languageService;
  private DataServiceInterface dataService;
  private MMDataModel dataModel;
  private boolean workspaceHasError = false;

  /**
   * Results of code run on a workspace server (the model manager's executor): its log, listing or data, and the
   * services that closeSession releases.
   */
  public ExecutionResultsImpl(WorkspaceServiceInterface ws, LanguageServiceInterface ls, DataServiceInterface ds,
      MMDataModel dm, String log, String output, boolean sasHasError, boolean workspaceHasError) throws RemoteException {
    // Delegates with a null status, session and table name, and stores the SAS error flag as
    // hasError.
    this(log, output, null, null, null, sasHasError);
    this.workspace = ws;
    this.languageService = ls;
    this.dataService = ds;
    this.dataModel = dm;
    this.workspaceHasError = workspaceHasError;
  }

  public MMDataModel getDataModel() throws RemoteException {
    return dataModel;
  }

  /**
   * Returns the same flag as hasError.
   */
  public boolean hasSASError() throws RemoteException {
    return hasError;
  }

  public boolean hasWorkspaceError() throws RemoteException {
    return workspaceHasError;
  }

  /** Releases the language service, the data service and the workspace; errors while releasing them are ignored. */
  public void closeSession() throws RemoteException {
    // Each service is destroyed in its own try, so one failure does not skip the rest, and each
    // reference is nulled in finally, so a second call does nothing.
    try { if (languageService != null) languageService.destroy(); } catch (Exception e) { } finally { languageService = null; }
    try { if (dataService != null) dataService.destroy(); } catch (Exception e) { } finally { dataService = null; }
    try { if (workspace != null) workspace.destroy(); } catch (Exception e) { } finally { workspace = null; }
  }
}

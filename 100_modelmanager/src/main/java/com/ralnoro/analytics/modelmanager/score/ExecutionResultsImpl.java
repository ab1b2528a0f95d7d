package com.ralnoro.analytics.modelmanager.score;

import com.ralnoro.analytics.modelmanager.ExecutionResults;
import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;

import java.rmi.RemoteException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * This class contains the result of a scoring run
 * and enables the closing of the Workspace Server connection
 */
public class ExecutionResultsImpl implements ExecutionResults{

  private static final long serialVersionUID = 1L;
  private static Logger logger                = Logger.getLogger(ExecutionResultsImpl.class.getName());
  private WorkspaceServiceInterface workspace = null;
  private LanguageServiceInterface languageService = null;
  private String log;  
  private String output;
  private String status;
  private String tableName;
  private boolean sasHasError = false;
  private boolean workspaceHasError = false;
  private boolean closed = false;
 
  
  /**
   * Leaves every field unset, so closeSession only logs, getSASLog throws NullPointerException and
   * both error flags read false.
   */
  public ExecutionResultsImpl(LogList list){
  }
  
  /**
   * Same as the LogList constructor: nothing is set.
   */
  public ExecutionResultsImpl() throws RemoteException {
  }
  
  /**
   * @param workspace Workspace session to close
   * @param ls Language service session to close
   * @param sasLog SAS log of the run
   * @param sasOutput SAS output of the run
   * @param sasError whether the SAS log contains errors
   * @param workspaceHasError whether the workspace server reported an error
   */
  public ExecutionResultsImpl(
      WorkspaceServiceInterface workspace,
      LanguageServiceInterface ls,
      String sasLog,
      String sasOutput,
      boolean sasError,
      boolean workspaceHasError
      ) {
    this.workspace  = workspace;
    this.languageService = ls;
    this.log = sasLog;
    this.output = sasOutput;
    this.sasHasError = sasError;
    this.workspaceHasError = workspaceHasError;
  }

  public WorkspaceServiceInterface getWorkspaceService() throws RemoteException{
    return this.workspace;
  }
  
  public LanguageServiceInterface getLanguageService() throws RemoteException{
    return this.languageService;
  }

  public String getStatus() throws RemoteException {
    return status;
  }


  // the log with password lines and encoded passwords masked
  public String getSASLog() throws RemoteException {
    // Drops every whole SYMBOLGEN line naming _MM_PASSWORD, together with its line terminator.
    String res = this.log.replaceAll("(?m)^SYMBOLGEN:.*_MM_PASSWORD.*(?:\r\n|\r|\n)?","");
    // Masks encoded tokens; for example "{SAS002}AbC123" and "{sasxyz}Q9" each become "XXXXXX".
    Pattern pattern = Pattern.compile("\\{(sas|SAS)[0-9a-zA-Z]{3}\\}[0-9a-zA-Z]+");
    Matcher matcher = pattern.matcher(res);
    // replaceAll masks every match in one pass, so the first find already completes the masking.
    while (matcher.find()){
      res = matcher.replaceAll("XXXXXX");
    }
    return(res);
  }



  public String getSASOutput() {
    return output;
  }

  /**
   * Destroys the language service before the workspace. Exceptions from destroy are swallowed, and
   * the finally blocks null both references, so a second call only logs. The language service is
   * destroyed only while a workspace is still held.
   */
  public void closeSession() throws RemoteException {
    if (this.workspace != null){
      if (this.languageService != null){
        try {
          this.languageService.destroy();
        } catch (Exception e) {
        } finally {
          this.languageService = null;
        }
      }
      try {
        this.workspace.destroy();
      }catch (Exception e) {
      } finally {
        this.workspace = null;
      }
    } else {
      logger.debug("Results already closed...ignoring request");
    }
  }

  public boolean hasWorkspaceError() throws RemoteException {
    return workspaceHasError;
  }
  
  
  public boolean hasSASError() throws RemoteException {
    return sasHasError;
  }


  public String getTableLibname() throws RemoteException {
    return this.tableName;
  }
  
  
  public void setTableLibname(String tn) throws RemoteException {
    this.tableName = tn;
  }

}

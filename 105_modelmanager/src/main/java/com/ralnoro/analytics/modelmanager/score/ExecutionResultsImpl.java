/*
 * Holds the outcome of one SAS code run: workspace, language and data service handles, an optional
 * result set, the log and output text, and two error flags. Callers read the log through
 * getSASLog, which strips password macro echoes and masks encoded passwords. They release the
 * remote services with closeSession, after which the service getters return null. The log, SAS
 * error flag and table libname can be changed after construction.
 */
package com.ralnoro.analytics.modelmanager.score;

import com.ralnoro.analytics.modelmanager.ExecutionResults;
import com.ralnoro.svcs.workspace.client.DataServiceInterface;
import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;

import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class ExecutionResultsImpl implements ExecutionResults
{
  private static final long serialVersionUID = 1L;

  /** Logging variable */
  private static Logger logger = Logger.getLogger(ExecutionResultsImpl.class.getName());

  private WorkspaceServiceInterface workspace = null;

  private LanguageServiceInterface languageService = null;

  private DataServiceInterface dataService = null;
  
  /**
   * Returned as given; closeSession does not close or clear it.
   */
  private ResultSet resultSet = null;
  
  private String log;
  
  private String output;

  private boolean sasHasError = false;

  private boolean workspaceHasError = false;

  private String tableName;

  private String status;

  public ExecutionResultsImpl(LogList logList)
  {
    
  }

  /**
   * Leaves every handle, text and flag at its default, so getSASLog would fail on the null log
   * until setSASLog is called.
   */
  public ExecutionResultsImpl() throws RemoteException
  {
  }

  /**
   * Stores the references as passed without checking them; a null workspace makes closeSession a
   * no-op that only logs.
   */
  public ExecutionResultsImpl(WorkspaceServiceInterface ws, LanguageServiceInterface ls, DataServiceInterface ds, ResultSet rs, String log, String output, boolean sasHasError, boolean workspaceHasError)
  {
    workspace = ws;
    languageService = ls;
    this.log = log;
    this.output = output;
    this.sasHasError = sasHasError;
    this.workspaceHasError = workspaceHasError;
    dataService = ds;
    resultSet = rs;
  }
  
  @Override
  public WorkspaceServiceInterface getWorkspaceService() throws RemoteException
  {
    return workspace;
  }
  
  @Override
  public LanguageServiceInterface getLanguageService() throws RemoteException
  {
    return languageService;
  }
  
  public DataServiceInterface getDataService() throws RemoteException
  {
    return dataService;
  }
  
  public ResultSet getResultSet() throws RemoteException
  {
    return resultSet;
  }

  public String getStatus() throws RemoteException
  {
    return status;
  }

  /**
   * Returns the SAS log with password macro lines removed and encoded passwords masked.
   */
  @Override
  public String getSASLog() throws RemoteException
  {
    // Drops every whole SYMBOLGEN line naming _MM_PASSWORD, with its trailing newline, wherever it
    // sits in the log.
    String res = log.replaceAll("(?m)^SYMBOLGEN:.*_MM_PASSWORD.*\n?", "");
    // Matches "{sas" or "{SAS", exactly three letters or digits, "}", then one or more letters or
    // digits.
    Pattern p = Pattern.compile("\\{(sas|SAS)[0-9a-zA-Z]{3}\\}[0-9a-zA-Z]+");
    Matcher matcher = p.matcher(res);
    while(matcher.find())
    {
      // Masks every match in the text at once, so "pw={SASab1}Xy9z" becomes "pw=XXXXXX".
      res = matcher.replaceAll("XXXXXX");
    }      
    return res;
  }

  @Override
  public void setSASLog(String log) throws RemoteException
  {
    this.log = log;
  }
  
  @Override
  public String getSASOutput()
  {
    return output;
  }
  
  @Override
  public void closeSession() throws RemoteException
  {
    // A null workspace marks the results as already closed.
    if (workspace != null)
    {
      if (languageService != null)
      {
        // Each destroy failure is swallowed so the remaining services are still released. The
        // finally block clears the reference, so a repeated call never destroys it twice.
        try
        {
          languageService.destroy();
        }
        catch (Exception e)
        {

        }
        finally
        {
          languageService = null;
        }
      }
      if (dataService != null)
      {
        try
        {
          dataService.destroy();
        }
        catch (Exception e)
        {

        }
        finally
        {
          dataService = null;
        }
      }
      try
      {
        // The workspace is destroyed last, after the language and data services.
        workspace.destroy();
      }
      catch (Exception e)
      {

      }
      finally
      {
        workspace = null;
      }
    }
    else
    {
      logger.debug("Results already closed...ignoring request");
    }
  }
  
  @Override
  public boolean hasWorkspaceError() throws RemoteException
  {
    return workspaceHasError;
  }
  
  @Override
  public boolean hasSASError() throws RemoteException
  {
    return sasHasError;
  }
  
  @Override
  public void setHasSASErrorFlag(boolean flag)
  {
    sasHasError = flag;
  }

  @Override
  public String getTableLibname() throws RemoteException
  {
    return tableName;
  }

  /**
   * Sets the value that getTableLibname returns.
   */
  public void setTableLibname(String tableName) throws RemoteException
  {
    this.tableName = tableName;
  }
}

package com.ralnoro.analytics.modelmanager;

import java.io.Serializable;

/**
 * The ExecutionStatus is provided by the ExecutionEngine when a fatal error
 * has occurred during execution.   This is usually an error that prevents SAS code
 * from running.
 *
 */
public class ExecutionStatus implements Serializable{
  private static final long serialVersionUID = 1L;
  private String sasLog;
  /**
   * Defaults to false, so a status made with the no-argument constructor reports no error and has
   * a null log.
   */
  private boolean error = false;

  /**
   * Creates a new instance of ExecutionStatus
   */
  public ExecutionStatus(){}
  
  /**
   * Creates a new instance of ExecutionStatus
   * @param sasLog the sas log describing the error
   * @param error the boolean flag describing if the error was fatal or not
   */
  public ExecutionStatus(String sasLog, boolean error)
  {
    super();
    this.error = error;
    this.sasLog = sasLog;
  }
  
  public boolean hasError()
  {
    return error;
  }
  
  public String getSasLog()
  {
    return sasLog;
  }
}

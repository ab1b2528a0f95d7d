/*
 * Checks a finished task sequence for failed queries. doProcess walks every task, and each result
 * that is an MAResultData and not OK is logged as an error and added to the sequence as a problem;
 * successes are logged only at debug level. Results of any other type are ignored. The log is
 * created lazily for the SID passed to the constructor.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.ejb.Task;
import com.ralnoro.analytics.crm.task.ejb.TaskManagerBean;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.task.ejb.TaskSequencePostProcessor;

import java.util.Iterator;
import java.util.Map;

public class DataGridPostProcessor extends TaskSequencePostProcessor {
  
  static final long serialVersionUID = 1L;
  private SID _sid;
  private Log _log = null;
  
  public DataGridPostProcessor (SID sid) {
    _sid = sid;
  }
  
  
  protected void doProcess(TaskSequence taskSequence) throws ApplicationException
  {
    Iterator itr = taskSequence.iterator();

    while (itr.hasNext())
    {
      Task task = (Task) itr.next();
      Object result = task.getExecutionResult();

      //If the task returned results, then check
      //for failures. 
      if (result != null && result instanceof MAResultData)
      {
        MAResultData maResult = (MAResultData)result;
        if (!maResult.getResultsOK())
        {
          // Failed
          StringBuffer errMess = new StringBuffer(256);
          // The query name and the return codes are appended with no separator between them.
          errMess.append("Async execution failure executing query ");
          errMess.append(maResult.getName());
          errMess.append(maResult.getReturnCodes());
          getLog().error(errMess);
          taskSequence.addProblem(buildProblemReport(task));
        }
        else
        {
          if (getLog().isDebugEnabled())
          {
            StringBuffer stb = new StringBuffer();
            stb.append("Task ");
            stb.append(maResult.getName());
            stb.append(" report success");
            getLog().debug(stb);
          }
        }
      }
    }
  } 

  
  /**
   * Created on first use from the logging service for this SID and the runtime class name, then
   * cached in _log.
   */
  private Log getLog() {
    if (_log == null) {
      LoggingService ls = LoggingService.getInstance();
      String className = getClass().getName();
      _log = ls.getLog(_sid, className);
    }
    return _log;
  }

  
  /**
   * Gets the task manager from the web application context rather than through a lookup of its
   * own.
   */
  protected TaskManagerBean getTaskManagerLocal() throws InfrastructureException
  {
    return WebAppContext.getTaskManagerBean();
  }
  

  /**
   * Returns null when the task's result is OK. Otherwise it builds the problem from the stored
   * process exception that FlowUtility derives from the result data.
   */
  private MAProblem buildProblemReport (Task task) throws ApplicationException {
    MAResultData maResultData = null;
    MAProblem problem;
    String errorMessage = null;
    String maErrorCode = null;
    String vendorErrorCode = null;
    String nodeName = null;
    String nodeID = null;
    
    
    Object resultData = task.getExecutionResult();
    if (resultData != null && resultData instanceof MAResultData) {
      maResultData = (MAResultData) resultData;
    } 
    
    // maResultData stays null when the result is not an MAResultData. It is then passed as null to
    // getStoredProcessException.
    if (maResultData != null) {
      // check to see if task failed. 
      if (maResultData.getResultsOK()) {
        return null;
      }
      
      errorMessage = maResultData.getErrorMessage();
      maErrorCode = maResultData.getMAErrorCode();
      vendorErrorCode = maResultData.getVendorErrorCode();
    }
    
    if (task instanceof MAQueryInterface) {
      MAQueryInterface maq = (MAQueryInterface) task;
      Map propMap = maq.getProperties();
      if (propMap != null) {
        nodeName = (String) propMap.get("node_name");
        nodeID = (String) propMap.get("node_id");
      }
      
    }

    problem = new MAProblem (null, null, null, null, FlowUtility.getStoredProcessException(maResultData, getLog()));    
    return problem;
  }
}

/*
 * Checks the results of a finished task sequence. For each task whose execution result is
 * input-variable data reporting failure, it logs an error with the query name and return codes and
 * adds a problem to the sequence; successful results are only logged at debug level. The log is
 * created on first use for the session id given to the constructor, and buildProblemReport builds
 * the problem from the task's result.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.ejb.InputVariablesResultData;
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

public class InputVariablesPostProcessor extends
		TaskSequencePostProcessor 
{
	static final long serialVersionUID = 1L;
	
	

	/** Logging variables */
	private SID _sid;
	/**
	 * Stays null until getLog first needs it.
	 */
	private Log _log = null; 
	
	public InputVariablesPostProcessor(SID sid)
	{
		_sid = sid;
	}
	
	@Override
	protected void doProcess(TaskSequence taskSequence)
			throws ApplicationException {
		Iterator<Task> itr = taskSequence.iterator();
		while (itr.hasNext()) {
		    Task task = itr.next();
			Object result = task.getExecutionResult();
			// Results of any other type are ignored; the instanceof test also rejects null.
			if (result != null && result instanceof InputVariablesResultData) {
				InputVariablesResultData maResult = (InputVariablesResultData)result;
				if (!maResult.getResultsOK()) {
					// log message
					StringBuffer errMess = new StringBuffer(256);
					errMess.append("Async execution failure executing query ");
					errMess.append(maResult.getName());
					errMess.append(maResult.getReturnCodes());
					getLog().error(errMess);
					taskSequence.addProblem(buildProblemReport(task));
				} else {
					if (getLog().isDebugEnabled()) {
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
     * Get or create the instance of Log
     *
     * @return instance of Log
     */
    private Log getLog()
    {
        // Created once, from the stored session id and the runtime class name, then reused for
        // later messages.
        if ( _log == null )
        {
            LoggingService ls = LoggingService.getInstance();
            String className = this.getClass().getName();
            _log = ls.getLog(_sid, className );
        }
        return _log;
    }

	/**
	 * Returns the task manager bean held by WebAppContext.
	 */
	protected TaskManagerBean getTaskManagerLocal() throws InfrastructureException {
    	return WebAppContext.getTaskManagerBean();
	}
	
	private MAProblem buildProblemReport( Task task )
            throws ApplicationException
        {
    	MAResultData maResultData = null;
     	String errorMessage = null;
        String maErrorCode = null;
        String vendorErrorCode = null;
        String nodeName = null;
        String nodeID = null;
		Object resultData = task.getExecutionResult();
        // A result that is not MAResultData leaves maResultData null, and that null is what gets
        // passed to getStoredProcessException below.
        if ( resultData != null && resultData instanceof MAResultData )
        {
            maResultData = (MAResultData) resultData;
        }
     
        
        if ( maResultData != null )
        {
            // A successful result yields null, meaning no problem.
            if ( maResultData.getResultsOK() )
            { 
                return null;
            }

            errorMessage = maResultData.getErrorMessage();
            maErrorCode = maResultData.getMAErrorCode();
            vendorErrorCode = maResultData.getVendorErrorCode();
        }

        if (task instanceof MAQueryInterface) {
        	MAQueryInterface maq = (MAQueryInterface)task;
        	Map propMap = maq.getProperties();
        	if (propMap != null) {
        		nodeName = (String)propMap.get("node_name");
        		nodeID = (String)propMap.get("node_id");
        	}
        	
        }
        	
        // Only the exception argument is filled in, taken from FlowUtility for this result and
        // log; the other four arguments are null.
        return new MAProblem(null,
            		null,
            		null,
            		null,
            		FlowUtility.getStoredProcessException(
            		maResultData, 
            		getLog()));

       
    }
	

}

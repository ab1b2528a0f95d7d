/*
 * Checks each task of a finished task sequence and reports the failures: when a task's execution
 * result is an MAResultData whose results are not OK, it logs an error naming the query and its
 * return codes and adds an MAProblem to the sequence. Successful results only produce a debug
 * line, and only when debug logging is enabled. A log tied to the session given to the constructor
 * is created on first use and reused.
 */
package com.ralnoro.analytics.crm.cm.ejb;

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

public class ExportPostProcessor extends TaskSequencePostProcessor {

	static final long serialVersionUID = 1L;

	/**
	 * Session used only by getLog to obtain the session's log.
	 */
	private SID _sid;
	
	/**
	 * Stays null until the first getLog call fills it.
	 */
	private Log _log = null;

	public ExportPostProcessor (SID sid) {
		_sid = sid;
	}

	@Override
	protected void doProcess(TaskSequence taskSequence) throws ApplicationException {

		Iterator itr = taskSequence.iterator();
		while (itr.hasNext()) {
			// Sequence elements come back untyped and are cast to Task.
			Task task = (Task) itr.next();
			
			Object result = task.getExecutionResult();
			if ((result != null) && (result instanceof MAResultData)) {
				MAResultData maResult = (MAResultData) result;
				if (maResult.getResultsOK() == false) {
					StringBuffer errMess = new StringBuffer(256);
					errMess.append("Async execution failure executing query ");
					errMess.append(maResult.getName());
					// n.b. maResult.toString() is good for tracing but not 'refined' enough to put on error log
					// getResultsOK() doesn't tell you a lot on a failure. Need to call getReturnCodes() to obtain more deatil.
					errMess.append(maResult.getReturnCodes());
					getLog().error(errMess);
					// Only failed results reach here, so buildProblemReport gets past its success
					// check and returns a new problem rather than null.
					taskSequence.addProblem(buildProblemReport(task));
				} else if (getLog().isDebugEnabled()) {
					StringBuffer stb = new StringBuffer();
					stb.append("Task ");
					stb.append(maResult.getName());
					stb.append(" report success");
					getLog().debug(stb);
				}
			}
		}
	}
	
	/**
	 * Builds the log once from the session and this class's name, then returns the cached one.
	 */
	private Log getLog() {
		if (_log == null) {
			LoggingService ls = LoggingService.getInstance();
			String className = this.getClass().getName();
			_log = ls.getLog(_sid, className);
		}
		return _log;
	}

	protected TaskManagerBean getTaskManagerLocal() throws InfrastructureException {
		return WebAppContext.getTaskManagerBean();
	}

	// n.b. not completed at present; the collected error details are not yet passed on
	private MAProblem buildProblemReport(Task task) throws ApplicationException  {
		
		MAResultData maResultData = null;

		// ermInstId and dataSourceName not available at this level
		String errorMessage = null;
		String maErrorCode = null;
		String vendorErrorCode = null;
		String nodeName = null;
		String nodeID = null;
		Object resultData = task.getExecutionResult();

		// Any other result type leaves maResultData null, and that null is what reaches
		// getStoredProcessException.
		if ((resultData != null) && (resultData instanceof MAResultData)) {
			maResultData = (MAResultData) resultData;
		}
		
		if (maResultData != null) {
			// A successful result gives no problem at all.
			if (maResultData.getResultsOK()){
				return null;
			}
			errorMessage= maResultData.getErrorMessage();
			maErrorCode = maResultData.getMAErrorCode();
			vendorErrorCode = maResultData.getVendorErrorCode();
		}
		
		// Derive the node name from the query properties
		if (task instanceof MAQueryInterface) {
			MAQueryInterface maq = (MAQueryInterface)task;
			Map propMap = maq.getProperties();
			if (propMap != null) {
				nodeName= (String)(propMap.get("node_name"));
				nodeID = (String)(propMap.get("node_id"));
			}
		}
		
		// Only the last MAProblem argument is filled in, with the stored-process exception taken
		// from the result.
		return new MAProblem(null, null, null, null, 
				FlowUtility.getStoredProcessException(maResultData, getLog()));
			}
	
}

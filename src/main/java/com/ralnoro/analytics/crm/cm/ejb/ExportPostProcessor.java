package com.ralnoro.analytics.crm.cm.ejb;

import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.ejb.EJBUtil;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.task.ejb.Task;
import com.ralnoro.analytics.crm.task.ejb.TaskManagerLocal;
import com.ralnoro.analytics.crm.task.ejb.TaskManagerLocalHome;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.task.ejb.TaskSequencePostProcessor;

import java.util.Iterator;
import java.util.Map;

/**
 * Checks each executed task's result and adds one problem to the sequence per failed query, so
 * stage processing can continue with the failures attached.
 */
public class ExportPostProcessor extends TaskSequencePostProcessor {

	static final long serialVersionUID = 1L;
	private SID _sid;
    /**
     * Created on first use in getLog; the SID is kept so the log can be built then.
     */
    private Log _log = null;

	public ExportPostProcessor(SID sid) {
		_sid = sid;
	}
	
	/**
	 * Process the objects in the taskSequence and update the taskSequence status so that stage processing
	 * can continue
	 * 
	 * @param taskSequence the executed sequence of tasks
	 */
	@Override
	protected void doProcess(TaskSequence taskSequence) throws ApplicationException {

		
		Iterator itr = taskSequence.iterator();

		// for each task executed
		while (itr.hasNext()) {

			Task task = (Task) itr.next();

			// Determine the task status.. if not OK then add a problem report to the task sequence
			Object result = task.getExecutionResult();

			// Null results and results of any other type are skipped with no log entry and no
			// problem report.
			if (result != null && result instanceof MAResultData) {
				// analyze results to determine whether the task completed successfully.
				MAResultData maResult = (MAResultData) result;

				// if results NOT ok ..
				if (!maResult.getResultsOK()) {
					StringBuffer errMess = new StringBuffer(256);
					errMess.append("Async execution failure executing query "); 
					errMess.append(maResult.getName());
					errMess.append(maResult.getReturnCodes());
					
					// Each failed task is logged at error level and reported as its own problem,
					// so two failures give two problems.
					getLog().error(errMess);
					
					// the task status is not OK, so add a problem report to the task sequence
					taskSequence.addProblem(buildProblemReport(task));
				}
				else
				{
					// The guard avoids building the message when debug logging is off.
					if (getLog().isDebugEnabled()) {
						StringBuffer stb=new StringBuffer();
						stb.append("Task ");
						stb.append(maResult.getName());
						stb.append(" report success");
						getLog().debug(stb);
					}
				}
			}
		}

		return;
	}

    /**
     * Return an instance of the Log
     * @return Log
     */
    private Log getLog() {
        // The log is keyed by session and runtime class name, so a subclass logs under its own
        // name.
        if (_log == null) {
            LoggingService ls = LoggingService.getInstance();
            String className = this.getClass().getName();
            _log = ls.getLog(_sid,className);
        }
        return _log;
    }

	/**
	 * Creates a new task manager reference per call. Any exception, checked or unchecked, is
	 * wrapped as InfrastructureException.
	 */
	protected TaskManagerLocal getTaskManagerLocal() throws InfrastructureException {
		try {
		    TaskManagerLocalHome tmlh = (TaskManagerLocalHome) EJBUtil.getEJB(TaskManagerLocalHome.class);
		    TaskManagerLocal taskMgr = tmlh.create();
		    return taskMgr;
		} catch (Exception e) {
			throw new InfrastructureException("problem acquiring task manager", e);
		}
	}
	
	/**
	 * Build a maProblem object from information in the Task status
	 * @param task
	 * @return MAProblem
	 */
	private MAProblem buildProblemReport(Task task) throws ApplicationException {
		MAResultData maResultData = null;

		String errorMessage = null;
		String maErrorCode = null;
		String vendorErrorCode = null;
		String nodeName = null;
		String nodeID = null;
		
		Object resultData = task.getExecutionResult();

		if (resultData != null && resultData instanceof MAResultData) {
			maResultData = (MAResultData) resultData;
		}

		// A result that is not MAResultData leaves maResultData null, and it is passed on as null
		// below.
		if (maResultData != null) {
			if (maResultData.getResultsOK()) {
				// A successful result yields null; doProcess calls this only after a failed
				// result.
				return null;
			}

			errorMessage = maResultData.getErrorMessage();
			maErrorCode = maResultData.getMAErrorCode();
			vendorErrorCode = maResultData.getVendorErrorCode();
		}
		// get the node id and node name to place in the error report
		if (task instanceof MAQueryInterface) {
			MAQueryInterface maq = (MAQueryInterface) task;

			Map propMap = maq.getProperties();
			if (propMap != null) {
				nodeName = (String) propMap.get("node_name");
				nodeID = (String) propMap.get("node_id");
			}

		}

		// The first four constructor arguments are null; only the exception built by FlowUtility
		// from the result data is filled in.
		return new MAProblem(null, null, null, null, FlowUtility.getStoredProcessException(maResultData, getLog()));
	}


}

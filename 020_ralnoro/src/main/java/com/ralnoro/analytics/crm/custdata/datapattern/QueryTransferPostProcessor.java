/*
 * Runs after a task sequence finishes and writes the outcome of one report export back to its
 * stored record. It finds the task whose id is the export's id and folds a missing task or the
 * task's own problem into the sequence's problem report. It then sets the export's status,
 * problems and, when available, count. Finally it gets the report export manager for the session
 * user, reads the export and saves the updated object.
 */
package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.cm.client.ReportExportDO;
import com.ralnoro.analytics.crm.cm.client.ReportExportManagerFactory;
import com.ralnoro.analytics.crm.cm.client.ReportExportManagerInterface;
import com.ralnoro.analytics.crm.custdata.ejb.MACellResultData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.task.ejb.Task;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.task.ejb.TaskSequencePostProcessor;

import java.rmi.RemoteException;

public class QueryTransferPostProcessor extends TaskSequencePostProcessor
{

	public static final long	serialVersionUID	= 1L;
	
	/**
	 * Session id used both to find the session for the manager and on each manager call.
	 */
	private final SID _sid;
	private final ReportExportDO _reportDO;
	
	public QueryTransferPostProcessor(SID sid, ReportExportDO target) {
		_sid = sid;
		_reportDO = target;
	}
	
	@Override
	protected void doProcess(TaskSequence taskSequence) throws ApplicationException
	{
		try {
			
			ProblemReport pr = taskSequence.getProblemReport();

			Task t = taskSequence.getTask(_reportDO.getId());
			
			// A missing task is recorded as a REPORTLINK_TASK_NOT_FOUND problem naming the
			// export's id and name rather than stopping the update.
			if (null == t)
			{
				MAProblem problem = new MAProblem("userException", ErrorCode.REPORTLINK_TASK_NOT_FOUND, _reportDO.getId(), _reportDO.getName());
				pr = ProblemReport.addProblem(problem, pr);
			}
			else if (null != t.getProblem())
			{
				// An Exception problem is passed as an object, anything else as its toString text.
				if (t.getProblem() instanceof Exception)
				{
					MAProblem maProblem = new MAProblem("", "", null, null, t.getProblem());
					pr = ProblemReport.addProblem(maProblem, pr);
				}
				else
				{
					MAProblem maProblem = new MAProblem("", "", null, null, t.getProblem().toString());
					pr = ProblemReport.addProblem(maProblem, pr);
				}
			}
			
			boolean isError = ProblemReport.hasProblems(pr);
			
			// Status 1 is set when the report holds any problem, 2 when it holds none.
			_reportDO.setStatus( isError ? 1 : 2 );
			_reportDO.setProblems( pr );

			// The count is copied only when the task exists and returned a result; otherwise the
			// export keeps its previous count.
			MACellResultData result = (null == t) ? null : (MACellResultData)t.getExecutionResult();
			if (null != result) {
				_reportDO.setCount(result.getCount());
			}
			
			ReportExportManagerInterface remi = null;
			try {
				MASessionInterface session = MASessionHelper.getMASession(_sid);
				remi = ReportExportManagerFactory.getInstance().getBusinessInterfaceImpl(session.getMAUser());
			}catch (RemoteException e) {
				// RemoteException from the session or manager lookup is wrapped so doProcess only
				// declares ApplicationException.
				throw new ApplicationException(e);
			}
			
			// The export is read before update, which then saves the status, problems and count
			// set above.
			remi.getReportExport(_sid, _reportDO.getId(), false);
					
			remi.update(_sid, _reportDO);
			
		}catch (Throwable e) {
			throw e;
		}
	}

}

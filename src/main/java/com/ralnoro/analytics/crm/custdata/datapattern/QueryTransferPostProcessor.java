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

/**
 * Class which can be registered as a Task Sequence post processor. At the end
 * of the sequence it looks up the task belonging to the supplied
 * ReportExportDO and updates the report export with the status, problems and
 * count of that task.
 *
 */
public class QueryTransferPostProcessor extends TaskSequencePostProcessor {

	public static final long serialVersionUID = 1L;

	private final SID _sid;
	private final ReportExportDO _reportDO;

	public QueryTransferPostProcessor(final SID sid, final ReportExportDO target) {

		_sid = sid;
		_reportDO = target;
	}

	/**
	 * Task problems are merged into the sequence report before the status is worked out, so any
	 * task problem marks the export as an error.
	 */
	@Override
	protected void doProcess(final TaskSequence ts) throws ApplicationException {

		ProblemReport pr = ts.getProblemReport();

		// Bring back the result of the task for this entity and copy across the
		// data...

		final Task t = ts.getTask(_reportDO.getId());

		// A missing task is itself recorded as a problem, which also gives the export error
		// status.
		if (null == t) {

			MAProblem problem = new MAProblem("userException", ErrorCode.REPORTLINK_TASK_NOT_FOUND, _reportDO.getId(), _reportDO.getName());

			pr = ProblemReport.addProblem(problem, pr);

		} else if (null != t.getProblem()) {

			// Exception problems keep the throwable; anything else is recorded by its toString
			// text.
			if (t.getProblem() instanceof Exception) {

				MAProblem maProblem = new MAProblem("", "", null, null, t.getProblem());

				pr = ProblemReport.addProblem(maProblem, pr);

			} else {

				MAProblem maProblem = new MAProblem("", "", null, null, t.getProblem().toString());

				pr = ProblemReport.addProblem(maProblem, pr);
			}
		}

		boolean isError = ProblemReport.hasProblems(pr);

		// 1 = error, 2 = complete
		_reportDO.setStatus(isError ? 1 : 2);

		_reportDO.setProblems(pr);

		// The count is copied only when the task exists and has a result; otherwise the export
		// keeps its count. A result of another type fails the cast with ClassCastException.
		MACellResultData result = null == t ? null : (MACellResultData) t.getExecutionResult();
		if (null != result) {
			_reportDO.setCount(result.getCount());
		}

		ReportExportManagerInterface remi = null;
		// RemoteException from the session lookup is wrapped, so callers only handle
		// ApplicationException.
		try {
			MASessionInterface session = MASessionHelper.getMASession(_sid);
			remi = ReportExportManagerFactory.getInstance().getBusinessInterfaceImpl(session.getMAUser());
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}

		// The export is read before the update, and the returned value is not used.
		remi.getReportExport(_sid, _reportDO.getId(), false);
		remi.update(_sid, _reportDO);
	}

}

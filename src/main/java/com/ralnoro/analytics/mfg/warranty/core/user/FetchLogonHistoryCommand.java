/*
 * Fetches the logon history for the session through one SQL task and returns it as the command
 * result, which RemoteUserImpl casts to a List. preprocess supplies the single task, and doExecute
 * runs FetchLogonHistory on the given connection. postprocess retrieves the result from the job
 * under "itcSqlResult" and turns a QueuingException into a WarrantyException.
 */
package com.ralnoro.analytics.mfg.warranty.core.user;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.user.FetchLogonHistory;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * FetchLogonHistory command tasks that fetches logon history for a given user
 * Id.
 * 
 */
public class FetchLogonHistoryCommand extends BaseCommand {

	/**
	 * Created in the constructor; preprocess returns this same instance each time.
	 */
	private FetchHistoryTask _task;

	public FetchLogonHistoryCommand(final SessionInfo si) {
		super(si);
		_task = new FetchHistoryTask(si);
	}

	@Override
	protected List preprocess() throws WarrantyException {
		ArrayList tasks = new ArrayList(1);
		tasks.add(_task);
		return tasks;
	}

	@Override
	protected Object postprocess(JobInterface job) throws WarrantyException {
		Object result = null;
		try {
			result = job.getInterTaskResult("itcSqlResult");
		} catch (QueuingException e) {
			throw new WarrantyException(
					"Failed to retrieve user logon history  in postprocess", e);
		}

		return result;
	}

	static class FetchHistoryTask extends BaseSqlTask {

		protected FetchHistoryTask(final SessionInfo si) {
			super(si);
		}

		@Override
		protected Object doExecute(Connection dbx) throws WarrantyException {
			FetchLogonHistory reader = new FetchLogonHistory(getSQLUtil(), dbx);
			// The session info given at construction decides whose history is read.
			Object result = reader.fetchHistory(getSessionInfo());

			return result;
		}

	}
}

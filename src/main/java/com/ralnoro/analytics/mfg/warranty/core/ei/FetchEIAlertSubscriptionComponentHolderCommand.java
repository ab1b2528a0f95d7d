/*
 * Reads all the components of one EI alert subscription with a single SQL task. The constructor
 * builds the task, preprocess hands it to the job as the only task, and postprocess takes the
 * holder back from the job's "itcSqlResult" inter-task result. The cast there requires that result
 * to be an EIAlertSubscriptionComponentHolder.
 */
package com.ralnoro.analytics.mfg.warranty.core.ei;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.ei.EIAlertSubscriptionReader;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertSubscription;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertSubscriptionComponentHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

public class FetchEIAlertSubscriptionComponentHolderCommand 
	extends BaseCommand {
	
	/**
	 * Created in the constructor so the subscription is captured at that point; it is handed over
	 * in preprocess.
	 */
	private FetchEIAlertSubscriptionComponentHolderTask _task;

	public FetchEIAlertSubscriptionComponentHolderCommand(SessionInfo si, EIAlertSubscription subscription) {
		super(si);
		_task = new FetchEIAlertSubscriptionComponentHolderTask(si,subscription);
	}

	@Override
	protected List preprocess() throws WarrantyException {
		ArrayList tasks = new ArrayList(1);
		tasks.add(_task);
		// The field is cleared once the task is in the list, so a second preprocess call would
		// return a list containing null.
		_task = null;
		return tasks;
	}

	@Override
	protected Object postprocess(JobInterface job) throws WarrantyException {
		EIAlertSubscriptionComponentHolder result = null;
		try {
			result = (EIAlertSubscriptionComponentHolder)job.getInterTaskResult("itcSqlResult");
			return result;
		} catch (QueuingException e) {
			throw new WarrantyException("Failed to retrieve alert subscriptions in postprocess",e);
		}
	}
	
	/**
	 * Static because it needs only the subscription passed to it, not the enclosing command.
	 */
	static class FetchEIAlertSubscriptionComponentHolderTask extends BaseSqlTask {
		private EIAlertSubscription subscription;
		protected FetchEIAlertSubscriptionComponentHolderTask(SessionInfo si, EIAlertSubscription subscription) {
			super(si);
			this.subscription = subscription;
		}
		@Override
		protected Object doExecute(Connection dbx) throws WarrantyException, QueuingException {
			EIAlertSubscriptionReader reader = new EIAlertSubscriptionReader(getSQLUtil(),dbx);
			// The reader's result is returned unchanged, including null.
			EIAlertSubscriptionComponentHolder holder = reader.getAlertSubscriptionComponents(subscription);
			return holder;			
		}
	}
}

package com.ralnoro.analytics.mfg.warranty.core.message;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.message.MessageReader;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetch a collection of news messages.
 */
public class FetchNewsItemsCommand extends BaseCommand {
	
	/**
	 * Constructs a command to fetch a collection of news messages.
	 *
	 * @param si session info
	 */
	public FetchNewsItemsCommand(SessionInfo si) {
		// The result is whatever the reader returns for news items; RemoteMessageManagerImpl casts
		// it to List.
		super(si);
	}

	/**
	 * {@inheritDoc}
	 */
	protected List preprocess() throws WarrantyException {
		ArrayList<BaseSqlTask> tasks = new ArrayList<BaseSqlTask>(1);

		// A new task is built on each call, so repeated calls never add null.
		tasks.add(new FetchNewsItemsTask(getSessionInfo()));

		return tasks;
	}
	
	/**
	 *{@inheritDoc}
	 */
	protected Object postprocess(JobInterface job) throws WarrantyException {
		Object result = null;

		try {
			// Every command in this package reads its task's result under this same key.
			result = job.getInterTaskResult("itcSqlResult");
		} catch (QueuingException e) {
			throw new WarrantyException("Failed to retrieve results in postprocess", e);
		}

		return result;
	}

	/**
	 * Task for reading all news messages.
	 */
	static class FetchNewsItemsTask extends BaseSqlTask {

		/**
		 * Constructs task for reading news.
		 *
		 * @param si session info
		 */
		public FetchNewsItemsTask(SessionInfo si) {
			super(si);
		}
		
		/**
		 * {@inheritDoc}
		 */
		protected Object doExecute(Connection dbx) throws WarrantyException {
			MessageReader messageReader = new MessageReader(getSQLUtil(), dbx);

			// This return value is the task result that postprocess reads back under
			// "itcSqlResult".
			return messageReader.readNewsItems();
		}
	}

}

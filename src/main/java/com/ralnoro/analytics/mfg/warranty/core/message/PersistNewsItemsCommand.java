package com.ralnoro.analytics.mfg.warranty.core.message;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.message.MessageWriter;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * Write a collection of news to persistence.
 */
public class PersistNewsItemsCommand extends BaseCommand {
	/**
	 * Holds the task until preprocess hands it off; it is null from then on.
	 */
	private PersistNewsItemsTask _task;

	/**
	 * Constructs a command to persist a news collection.
	 *
	 * @param si session info
	 * @param news news list
	 */
	public PersistNewsItemsCommand(SessionInfo si, List news) {
		super(si);

		_task = new PersistNewsItemsTask(si, news);
	}

	/**
	 * {@inheritDoc}
	 */
	protected List preprocess() throws WarrantyException {
		ArrayList tasks = new ArrayList(1);

		tasks.add(_task);

		// The task is handed out once; a second call would return a list holding only null.
		_task = null;

		return tasks;
	}

	/**
	 * Task for writing a collection of news items.
	 */
	static class PersistNewsItemsTask extends BaseSqlTask {
		private List _news;

		public PersistNewsItemsTask(SessionInfo si, List news) {
			super(si);
			
			// Only the reference is kept. Changes the caller makes to the list before the job runs
			// show up in what is written.
			_news = news;
		}

		/**
		 * {@inheritDoc}
		 */
		protected Object doExecute(Connection dbx) throws WarrantyException {
			MessageWriter writer = new MessageWriter(getSQLUtil(), dbx);

			writer.persistNewsItems(_news);

			return null;
		}
	}
}

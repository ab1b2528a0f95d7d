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
 * Write a collection of links to persistence.
 */
public class PersistLinkItemsCommand extends BaseCommand {
	/**
	 * Holds the task until preprocess hands it off; it is null from then on.
	 */
	private PersistLinkItemsTask _task;

	/**
	 * Constructs a command to persist a collection of links.
	 *
	 * @param si session info
	 * @param links links list
	 */
	public PersistLinkItemsCommand(SessionInfo si, List links) {
		super(si);

		_task = new PersistLinkItemsTask(si, links);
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
	 * Task for writing a collection of links.
	 */
	static class PersistLinkItemsTask extends BaseSqlTask {
		private List _links;

		public PersistLinkItemsTask(SessionInfo si, List links) {
			super(si);
			
			// Only the reference is kept. Changes the caller makes to the list before the job runs
			// show up in what is written.
			_links = links;
		}

		/**
		 * {@inheritDoc}
		 */
		protected Object doExecute(Connection dbx) throws WarrantyException {
			MessageWriter writer = new MessageWriter(getSQLUtil(), dbx);

			writer.persistLinkItems(_links);

			return null;
		}
	}
}

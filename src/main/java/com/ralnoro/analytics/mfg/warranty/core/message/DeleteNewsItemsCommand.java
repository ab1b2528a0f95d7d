package com.ralnoro.analytics.mfg.warranty.core.message;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.message.MessageDestructor;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * Delete all news messages.
 */
public class DeleteNewsItemsCommand extends BaseCommand {
	/**
	 * Constructs a command to delete all news messages.
	 *
	 * @param si session info
	 */
	public DeleteNewsItemsCommand(SessionInfo si) {
		// No postprocess override here: the delete gives no value back to the caller.
		super(si);
	}

	/**
	 * {@inheritDoc}
	 */
	protected List preprocess() throws WarrantyException {
		// The capacity of 2 is only an initial size hint; the list holds exactly one task.
		ArrayList<BaseSqlTask> tasks = new ArrayList<BaseSqlTask>(2);

		tasks.add(new DeleteNewsItemsTask(getSessionInfo()));

		return tasks;
	}

	/**
	 * Task for deleting all news messages.
	 */
	static class DeleteNewsItemsTask extends BaseSqlTask {

		/**
		 * Constructs task for deleting news messages.
		 *
		 * @param si session info
		 */
		public DeleteNewsItemsTask(SessionInfo si) {
			super(si);
		}

		/**
		 * {@inheritDoc}
		 */
		protected Object doExecute(Connection dbx) throws WarrantyException {
			MessageDestructor destructor = new MessageDestructor(getSQLUtil(), dbx);

			// Removes every news item, not a chosen subset; callers replace the whole set
			// afterwards.
			destructor.deleteNewsItems();

			return null;
		}
	}
}

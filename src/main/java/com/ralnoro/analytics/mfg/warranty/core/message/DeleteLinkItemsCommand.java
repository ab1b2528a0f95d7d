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
 * Delete all link messages.
 */
public class DeleteLinkItemsCommand extends BaseCommand {
	/**
	 * Constructs a command to delete all link messages.
	 *
	 * @param si session info
	 */
	public DeleteLinkItemsCommand(SessionInfo si) {
		// No postprocess override here: the delete gives no value back to the caller.
		super(si);
	}

	/**
	 * {@inheritDoc}
	 */
	protected List preprocess() throws WarrantyException {
		ArrayList<BaseSqlTask> tasks = new ArrayList<BaseSqlTask>(1);

		// A new task is built on each call, so calling preprocess again yields another delete
		// task, never null.
		tasks.add(new DeleteLinkItemsTask(getSessionInfo()));

		return tasks;
	}

	/**
	 * Task for deleting all link messages.
	 */
	static class DeleteLinkItemsTask extends BaseSqlTask {

		/**
		 * Constructs task for deleting link messages.
		 *
		 * @param si session info
		 */
		public DeleteLinkItemsTask(SessionInfo si) {
			super(si);
		}

		/**
		 * {@inheritDoc}
		 */
		protected Object doExecute(Connection dbx) throws WarrantyException {
			MessageDestructor destructor = new MessageDestructor(getSQLUtil(), dbx);

			destructor.deleteLinkItems();

			// Nothing to hand back; the delete's effect is the result.
			return null;
		}
	}
}

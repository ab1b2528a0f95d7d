/*
 * Fetches the "other" lookup meta data attributes, which take no data type. The constructor builds
 * a single task, preprocess hands it over once, and postprocess reads the job's "itcSqlResult"
 * inter-task result. The task reads through LookupAttributeMetaDataReader on its connection and
 * returns a BaseFieldHolder.
 */
package com.ralnoro.analytics.mfg.warranty.core.lookup;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.lookup.LookupAttributeMetaDataReader;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetch "other" database field meta data attributes.
 */
public class FetchOtherLookupMetaDataAttributesCommand extends BaseCommand {
	/**
	 * Cleared by preprocess once the task is in the returned list.
	 */
	private BaseSqlTask _task;

	/**
	 * Constructs a command to fetch "other" lookup meta data attributes.
	 *
	 * @param si session info
	 */
	public FetchOtherLookupMetaDataAttributesCommand(SessionInfo si) {
		super(si);

		_task = new FetchOtherLookupMetaDataAttributesTask(si);
	}

	/**
	 * {@inheritDoc}
	 */
	protected List preprocess() throws WarrantyException {
		ArrayList tasks = new ArrayList(1);

		tasks.add(_task);

		// A later preprocess call would return a list holding null.
		_task = null;

		return tasks;
	}

	/**
	 * {@inheritDoc}
	 */
	protected Object postprocess(JobInterface job) throws WarrantyException {
		Object result = null;

		try {
			result = job.getInterTaskResult("itcSqlResult");
		} catch (QueuingException e) {
			// Turns the queue-level failure into the WarrantyException that callers expect.
			throw new WarrantyException("Failed to retrieve results in postprocess", e);
		}

		return result;
	}

	static class FetchOtherLookupMetaDataAttributesTask extends BaseSqlTask {
		FetchOtherLookupMetaDataAttributesTask(SessionInfo si) {
			super(si);
		}

		protected Object doExecute(Connection dbx) throws WarrantyException {
			// The reader is built fresh for each execution on the given connection.
			LookupAttributeMetaDataReader reader = new LookupAttributeMetaDataReader(getSQLUtil(), dbx);

			BaseFieldHolder holder = reader.fetchOtherLookupMetaDataAttributes();

			return holder;
		}
	}
}

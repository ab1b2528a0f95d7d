/*
 * Fetches the meta data attributes for one data type through the command and task framework. The
 * constructor builds the single SQL task. preprocess hands that task over as a one-element list.
 * Once the job has run, postprocess reads the job's inter-task result stored under "itcSqlResult".
 * The task's doExecute builds a LookupAttributeMetaDataReader on the connection it receives and
 * returns the BaseFieldHolder it yields.
 */
package com.ralnoro.analytics.mfg.warranty.core.lookup;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.lookup.LookupAttributeMetaDataReader;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataType;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetch database field meta data attributes for a data type.
 */
public class FetchLookupMetaDataAttributesCommand extends BaseCommand {
	/**
	 * Holds the task only until preprocess hands it over.
	 */
	private BaseSqlTask _task;

	/**
	 * Constructs a command to fetch lookup meta data attributes for a given data type.
	 *
	 * @param si session info
	 * @param dtype data type
	 */
	public FetchLookupMetaDataAttributesCommand(SessionInfo si, DataType dtype) {
		super(si);

		// Rejects a null data type before any task is built.
		if (dtype == null) {
			throw new IllegalArgumentException("null data type");
		}

		_task = new FetchLookupMetaDataAttributesTask(si, dtype);
	}

	/**
	 * {@inheritDoc}
	 */
	protected List preprocess() throws WarrantyException {
		ArrayList tasks = new ArrayList(1);

		tasks.add(_task);

		// After this, a second preprocess call would return a list holding null.
		_task = null;

		return tasks;
	}

	/**
	 * {@inheritDoc}
	 */
	protected Object postprocess(JobInterface job) throws WarrantyException {
		Object result = null;

		try {
			// The result is read from the job rather than from the task object.
			result = job.getInterTaskResult("itcSqlResult");
		} catch (QueuingException e) {
			// Wraps QueuingException so callers only deal with WarrantyException.
			throw new WarrantyException("Failed to retrieve results in postprocess", e);
		}

		return result;
	}

	static class FetchLookupMetaDataAttributesTask extends BaseSqlTask {
		private DataType _dataType;

		FetchLookupMetaDataAttributesTask(SessionInfo si, DataType dtype) {
			super(si);

			if (dtype == null) {
				throw new IllegalArgumentException("null data type");
			}

			_dataType = dtype;
		}

		protected Object doExecute(Connection dbx) throws WarrantyException {
			LookupAttributeMetaDataReader reader = new LookupAttributeMetaDataReader(getSQLUtil(), dbx);

			// The data type checked in the constructor is the only query input.
			BaseFieldHolder holder = reader.fetchLookupMetaDataAttributes(_dataType);

			return holder;
		}
	}
}

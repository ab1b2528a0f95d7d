/*
 * Wraps a single FetchEmbeddedTableMetadataAndAllRowsTask, built with no order-by clause, as a
 * one-task command. preprocess hands over the task. postprocess returns the table metadata the
 * task publishes under "itcParamTableMetadata", not the row list the task returns.
 */
package com.ralnoro.analytics.mfg.warranty.core.table;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableDescriptor;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.util.ArrayList;
import java.util.List;

public class FetchEmbeddedTableMetadataAndAllRowsCommand extends BaseCommand {
	private FetchEmbeddedTableMetadataAndAllRowsTask _task;
	public FetchEmbeddedTableMetadataAndAllRowsCommand(SessionInfo si, TableDescriptor td, String tableMetadataNameName) {
		super(si);
		_task = new FetchEmbeddedTableMetadataAndAllRowsTask(si, td, tableMetadataNameName, null);
	}
	@Override
	protected List preprocess() throws WarrantyException {
		ArrayList tasks = new ArrayList(1);
		tasks.add(_task);
		// Drops the command's reference once the task is in the list, so only the first preprocess
		// call returns the task.
		_task = null;
		return tasks;
	}

	@Override
	protected Object postprocess(JobInterface job) throws WarrantyException {
		Object result = null;
		try {
			// The task inserts this key itself before it reads the rows. A queuing failure here is
			// rethrown as a WarrantyException.
			result = job.getInterTaskResult("itcParamTableMetadata");
		}
		catch (QueuingException e) {
			throw new WarrantyException("Failed to retrieve results in postprocess", e);
		}
		return result;
	}

}

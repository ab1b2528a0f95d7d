/*
 * Runs a single FetchEmbeddedTableMetadataTask, passing the caller's paging flag through, and
 * returns the TableMetadata the job stores under "itcParamTableMetadata". A queuing failure while
 * reading it becomes a WarrantyException.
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

public class FetchEmbeddedTableMetadataCommand extends BaseCommand {
	private FetchEmbeddedTableMetadataTask _task;
	public FetchEmbeddedTableMetadataCommand(SessionInfo si, TableDescriptor td, String tableMetadataNameName, boolean doPaging) {
		super(si);
		_task = new FetchEmbeddedTableMetadataTask(si, td, tableMetadataNameName, doPaging);
	}
	@Override
	protected List preprocess() throws WarrantyException {
		ArrayList tasks = new ArrayList(1);
		tasks.add(_task);
		// After this the command keeps no reference to the task, so a repeated preprocess call
		// does not return it again.
		_task = null;
		return tasks;
	}

	@Override
	protected Object postprocess(JobInterface job) throws WarrantyException {
		Object result = null;
		try {
			// This key matches the task's getResultName.
			result = job.getInterTaskResult("itcParamTableMetadata");
		}
		catch (QueuingException e) {
			throw new WarrantyException("Failed to retrieve results in postprocess", e);
		}
		return result;
	}

}

/*
 * Wraps one FetchTableMetadataTask and returns the TableMetadata it produces under
 * "itcParamTableMetadata". Given a TableDescriptor, the task reads fresh metadata. Given existing
 * TableMetadata, it counts the rows matching the filter, resets that object's pagination from the
 * count and the configured page size, and returns the same object.
 */
package com.ralnoro.analytics.mfg.warranty.core.table;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.util.ArrayList;
import java.util.List;

public class FetchTableMetadataCommand extends BaseCommand {

	private FetchTableMetadataTask _task;
	
	public FetchTableMetadataCommand(SessionInfo si, TableDescriptor td, TableFilter tf, int serverType) 
	{
		super(si);
		_task = new FetchTableMetadataTask(si, td, tf, serverType);
	}   
	
	public FetchTableMetadataCommand(SessionInfo si, TableMetadata tm, TableFilter tf, int serverType) 
	{
		super(si);
		// The passed metadata object itself becomes the result, with its pagination reset in place
		// from the new row count, so callers holding it see the change.
		_task = new FetchTableMetadataTask(si, tm, tf, serverType);
	}   



	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand#preprocess()
	 */
	protected List preprocess() throws WarrantyException {
		ArrayList tasks = new ArrayList(1);
		tasks.add(_task);
		// The command keeps no reference to the task once it is handed over.
		_task = null;
		return tasks;
	}
	

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand#postprocess(com.ralnoro.analytics.mfg.warranty.queue.JobInterface)
	 */
	protected Object postprocess(JobInterface job) throws WarrantyException {
		Object result = null;
		
		try
		{
			result = job.getInterTaskResult("itcParamTableMetadata");
		} 
		catch (QueuingException e)
		{
			throw new WarrantyException("Failed to retrieve results in postprocess", e);
		}
		
		return result;
	}

}

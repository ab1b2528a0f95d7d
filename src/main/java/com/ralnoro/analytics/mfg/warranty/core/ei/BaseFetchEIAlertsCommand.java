package com.ralnoro.analytics.mfg.warranty.core.ei;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.table.FetchEmbeddedTableMetadataTask;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EITableDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;

/**
 * Base command used by EI to fetch the metadata of an alerts table
 * 
 */
public abstract class BaseFetchEIAlertsCommand extends BaseCommand {

	/**
	 * The metadata fetch task is built here from the alerts table descriptor and the embedded
	 * metadata key.
	 */
	public BaseFetchEIAlertsCommand(SessionInfo si, EITableDescriptor tableDefnAlerts, String embeddedMetadataKey) {
		super(si);
		_tableDefnAlerts = tableDefnAlerts;
		_embeddedMetadataKey = embeddedMetadataKey;
		_taskFetchTableMetadata = new FetchEmbeddedTableMetadataTask(si, _tableDefnAlerts, _embeddedMetadataKey, true);
	}

	/**
	 * Extract the TableMetadata object that represents the results of fetching the table defined by the table descriptor
	 * 
	 * @see com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand#postprocess(com.ralnoro.analytics.mfg.warranty.queue.JobInterface)
	 */
	@Override
	protected Object postprocess(JobInterface job) throws WarrantyException {
		TableMetadata tm = null;
		try {
			// This key must match the one under which the fetch task stores its TableMetadata. Any
			// failure, including a wrong result type, is wrapped in WarrantyException.
			tm = (TableMetadata) job.getInterTaskResult("itcParamTableMetadata");
			return tm;
		} catch (Exception e) {
			throw new WarrantyException(e);
		}
	}

	protected FetchEmbeddedTableMetadataTask _taskFetchTableMetadata;
	protected EITableDescriptor _tableDefnAlerts;
	protected String _embeddedMetadataKey;

}

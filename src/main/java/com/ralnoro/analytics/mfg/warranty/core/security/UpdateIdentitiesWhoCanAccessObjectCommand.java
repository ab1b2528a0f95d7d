/*
 * Builds the task list for a command that changes which identities can access an existing object.
 * preprocess returns one TaskUpdateObjectPrivsForAllIdentities that locates the object by the
 * internal form of its external ID, with no folder path or name, and applies the given identity
 * changes and Shared flag. postprocess returns null, so the command produces no result of its own.
 */
package com.ralnoro.analytics.mfg.warranty.core.security;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;

import java.util.ArrayList;
import java.util.List;

public class UpdateIdentitiesWhoCanAccessObjectCommand extends BaseCommand {
	private String _smartObjectType;
	private ID _objectExternalId;
	private List _identitiesToScan;
	private boolean _setSharedFlag;

	public UpdateIdentitiesWhoCanAccessObjectCommand(
			SessionInfo si,
			ID objectExternalId,
			String smartObjectType,
			List identitiesToScan,
			boolean setSharedFlag) {
		super(si);
		_objectExternalId = objectExternalId;
		_smartObjectType = smartObjectType;
		_identitiesToScan = identitiesToScan;
		_setSharedFlag = setSharedFlag;
	}
	
	protected List preprocess() throws WarrantyException {
		// The capacity of 2 is only an initial size; a single task is added.
		ArrayList tasks= new ArrayList(2);
		JobInterface job = null;
		// The task receives a null job here, as its owning job at construction.
		tasks.add(
			new TaskUpdateObjectPrivsForAllIdentities(
				job,
				_smartObjectType,
				null,
				null,
				_objectExternalId.getInternalRep(), 
				_identitiesToScan,
				_setSharedFlag));
		return tasks;
	}
	
	protected Object postprocess(JobInterface job) throws WarrantyException {
		return null;
	}
}

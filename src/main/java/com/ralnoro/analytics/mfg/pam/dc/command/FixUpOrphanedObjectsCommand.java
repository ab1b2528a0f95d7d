/*
 * Repairs orphaned items of one object type, either by deleting their metadata objects or by
 * creating metadata objects for them, depending on the flag given at construction. Each branch
 * builds one privileged executor and sets the type once, then sets each item's key and name, plus
 * the owner for creation, before executing it per item. Any failure stops the loop and is rethrown
 * as a PAMException, so items after the failing one are not processed.
 */
package com.ralnoro.analytics.mfg.pam.dc.command;

import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.PublicTypeObjectCreateExecutor;
import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.PublicTypeObjectDeleteExecutor;
import com.ralnoro.analytics.mfg.pam.model.dto.OrphanedDataHeader;
import com.ralnoro.analytics.mfg.pam.model.dto.OrphanedDataItem;

import java.util.List;

public class FixUpOrphanedObjectsCommand extends CommandBase {
	private boolean deleteOrphanedMetadataObjects;
	/**
	 * Supplies both the item list and the single type applied to all of its items.
	 */
	private OrphanedDataHeader itemsToFixUp;

	public FixUpOrphanedObjectsCommand(OrphanedDataHeader itemsToFixUp, boolean deleteOrphanedMetadataObjects) {
		this.itemsToFixUp = itemsToFixUp;
		this.deleteOrphanedMetadataObjects = deleteOrphanedMetadataObjects;
	}

	@Override
	protected void runCommand() throws PAMException {
		try {
			if(deleteOrphanedMetadataObjects)
				performPublicTypeObjectDeletions();
			else
				performPublicTypeObjectCreations();
		} catch (Exception e) {
			throw new PAMException("Failed to fix up orphaned data", e);
		}
	}

	private void performPublicTypeObjectDeletions() throws PAMException {
		List<OrphanedDataItem> objectsToDelete = itemsToFixUp.getItems();
		String type = itemsToFixUp.getType();
		PublicTypeObjectDeleteExecutor deleteExec = createInformationServiceExecutor(PublicTypeObjectDeleteExecutor.class);
		deleteExec.setIsPrivilegedOperation(true);
		deleteExec.setObjectType(type);
		// Items are processed in list order with the same executor, so per-item values are
		// overwritten before every execute; an empty list executes nothing.
		for(int i = 0; i < objectsToDelete.size(); i++) {
			OrphanedDataItem item = objectsToDelete.get(i);
			deleteExec.setDatabaseKey(item.getKeyId());
			deleteExec.setObjectName(item.getName());
			deleteExec.execute();
		}
	}

	private void performPublicTypeObjectCreations() throws PAMException {
		List<OrphanedDataItem> objectsNeedingMetadata = itemsToFixUp.getItems();
		String type = itemsToFixUp.getType();
		PublicTypeObjectCreateExecutor createExec = createInformationServiceExecutor(PublicTypeObjectCreateExecutor.class);
		createExec.setIsPrivilegedOperation(true);
		createExec.setObjectType(type);
		for(int i = 0; i < objectsNeedingMetadata.size(); i++) {
			OrphanedDataItem item = objectsNeedingMetadata.get(i);
			createExec.setDatabaseKey(item.getKeyId());
			createExec.setObjectName(item.getName());
			createExec.setPersonOmrName(item.getOwner());
			createExec.execute();
		}
	}
}

package com.ralnoro.analytics.mfg.warranty.core.queue;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.SmartObjectInfo;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.TaskMetaCreateContentSmartObject;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.TaskMetaDeleteContentSmartObject;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.OrphanedDataHeader;
import com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.OrphanedDataItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds metadata tasks for orphan groups: either deletes metadata objects that lack domain data,
 * or creates metadata objects for domain objects that lack them, never both in one command.
 */
public class FixUpOrphanedObjectsCommand extends BaseCommand
{
    // input parameters
    private List _orphanGroupsToProcess;
    private boolean _deleteOrphanedMetadataObjects;

    /**
     * orphanGroupsToProcess must hold OrphanedDataHeader elements; a null list fails in
     * preprocess.
     */
    protected FixUpOrphanedObjectsCommand(SessionInfo si, List orphanGroupsToProcess, boolean deleteOrphanedMetadataObjects)
    {
        super(si);

        _orphanGroupsToProcess = orphanGroupsToProcess;
        _deleteOrphanedMetadataObjects = deleteOrphanedMetadataObjects;
    }

    protected List preprocess()
        throws WarrantyException
    {
        List tasks = new ArrayList();

        if(_deleteOrphanedMetadataObjects)
        {
            // here, we want to delete only the specified SWA OMR objects for which domain data no longer exists
            createTasksForOMRObjectDeletion(tasks);
        }
        else
        {
            // here we want to create the proper SWA OMR objects for the domain objects which exist but lack proper SWA OMR objects
            createTasksForDomainObjectOMRObjectCreation(tasks);
        }

        // An empty group list, or one with no groups for the chosen mode, yields no tasks.
        return tasks;
    }


    /**
     * Uses only groups where isForOMR() is true and makes one delete task per group. A group with
     * no items adds no task. Each deletion spec carries only the item's key ID.
     */
    private void createTasksForOMRObjectDeletion(List tasks)
    {
        int cnt = _orphanGroupsToProcess.size();
        for(int groupIdx = 0; groupIdx < cnt; groupIdx++)
        {
            OrphanedDataHeader hdr = (OrphanedDataHeader)_orphanGroupsToProcess.get(groupIdx);
            if(hdr.isForOMR())
            {
                // this group contains the OMR objects (of a specific type) to be deleted
                List objectsToDelete = hdr.getItems();
                String type = hdr.getType();

                List specsForDeletion = new ArrayList();

                for(int i = 0; i < objectsToDelete.size(); i++)
                {
                    OrphanedDataItem item = (OrphanedDataItem)objectsToDelete.get(i);
                    SmartObjectInfo deleteInfo = new SmartObjectInfo(item.getKeyId(), null);
                    specsForDeletion.add(deleteInfo);
                }

                // group any deletions by creating a single task for all of them
                if(specsForDeletion.size() > 0)
                {
                    TaskMetaDeleteContentSmartObject task = new TaskMetaDeleteContentSmartObject(null, type, null, specsForDeletion);
                    tasks.add(task);
                }
            }
        }
    }


    /**
     * Uses only groups where isForOMR() is false and makes one create task per group. A group with
     * no items adds no task. Each creation spec carries the key ID, name and owner.
     */
    private void createTasksForDomainObjectOMRObjectCreation(List tasks)
    {
        int cnt = _orphanGroupsToProcess.size();
        for(int groupIdx = 0; groupIdx < cnt; groupIdx++)
        {
            OrphanedDataHeader hdr = (OrphanedDataHeader)_orphanGroupsToProcess.get(groupIdx);
            if(!hdr.isForOMR())
            {
                // This group contains domain objects which SHOULD have corresponding OMR objects.
                List objectsNeedingMetadata = hdr.getItems();
                String type = hdr.getType();

                List specsForCreation = new ArrayList();

                for(int i = 0; i < objectsNeedingMetadata.size(); i++)
                {
                    OrphanedDataItem item = (OrphanedDataItem)objectsNeedingMetadata.get(i);
                    SmartObjectInfo createInfo = new SmartObjectInfo(item.getKeyId(), item.getName(), item.getOwner());
                    specsForCreation.add(createInfo);
                }

                // group any creations by creating a single task for all of them
                if(specsForCreation.size() > 0)
                {
                    TaskMetaCreateContentSmartObject task = new TaskMetaCreateContentSmartObject(null, type, null, specsForCreation);
                    tasks.add(task);
                }
            }
        }
    }

}

/*
 * Fetches data filter descriptors using one of two filters held in _filteringObject. For a
 * RetrievalFilter, preprocess queues an authorization task ahead of the SQL task. The SQL task
 * then reads the IDs that task produced, loads their descriptors and keeps or drops each one by
 * ownership. For a DataFilterAttributeFilter, only the SQL task is queued, and it reads
 * descriptors by the attribute filter directly. postprocess returns the job's itcSqlResult
 * inter-task result.
 */
package com.ralnoro.analytics.mfg.warranty.core.filter;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.DataFilterDescriptorReader;
import com.ralnoro.analytics.mfg.warranty.core.security.FetchAuthorizedTask;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.RetrievalFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.RetrievalFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterDescriptor;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Fetches data filter descriptors in one of two ways, as the report descriptors are fetched: a RetrievalFilter reads
 * the data filters that the user may access and then filters them by owner; a DataFilterAttributeFilter reads the
 * data filters of its types, scope and name.
 */
public class FetchDataFilterDescriptorCommand extends BaseCommand {

    /**
     * Holds either a RetrievalFilter or a DataFilterAttributeFilter. The two constructors are its
     * only writers, so preprocess and the task can branch on its type.
     */
    private Object _filteringObject;

    public FetchDataFilterDescriptorCommand(SessionInfo si, RetrievalFilter rf) {
        super(si);
        if (rf == null) {
            throw new IllegalArgumentException("null retrieval filter");
        }
        _filteringObject = rf;
    }

    public FetchDataFilterDescriptorCommand(SessionInfo si, DataFilterAttributeFilter af) {
        super(si);
        if (af == null) {
            throw new IllegalArgumentException("null attribute filter");
        }
        _filteringObject = af;
    }

    @Override
    protected List preprocess()
            throws WarrantyException {
        ArrayList tasks = new ArrayList(2);
        // The authorization task goes first because the descriptor task reads its result under
        // FetchAuthorizedTask's class name. The attribute path needs no authorized IDs.
        if (_filteringObject instanceof RetrievalFilter) {
            tasks.add(new FetchAuthorizedTask(DataFilterDescriptor.class, (RetrievalFilter) _filteringObject));
        }
        tasks.add(new FetchDataFilterDescriptorTask(getSessionInfo()));
        return tasks;
    }

    @Override
    protected Object postprocess(JobInterface job)
            throws WarrantyException {
        try {
            return job.getInterTaskResult("itcSqlResult");
        } catch (QueuingException e) {
            // Postprocess error
            throw new WarrantyException("Failed to retrieve results in postprocess", e);
        }
    }

    /**
     * Returns the List of the data filter descriptors of the command's filter
     */
    class FetchDataFilterDescriptorTask extends BaseSqlTask {

        public FetchDataFilterDescriptorTask(SessionInfo si) {
            super(si);
        }

        @Override
        protected Object doExecute(Connection dbx)
                throws WarrantyException, QueuingException {
            DataFilterDescriptorReader reader = new DataFilterDescriptorReader(getSQLUtil(), dbx);
            // Attribute filters skip the authorization and ownership steps below entirely.
            if (_filteringObject instanceof DataFilterAttributeFilter) {
                return reader.readDataFilterDescriptors((DataFilterAttributeFilter) _filteringObject);
            }
            Collection authorizedIds = (Collection) getInterTaskResult(FetchAuthorizedTask.class.getName(), false);
            // With no authorized IDs, no query runs and an empty list is returned.
            if (authorizedIds == null || authorizedIds.isEmpty()) {
                return new ArrayList();
            }
            List descriptors = reader.readDataFilterDescriptors(authorizedIds);
            // The session user is compared with each descriptor's owner, and a descriptor with no
            // owner counts as not owned.
            RetrievalFilterType filterType = ((RetrievalFilter) _filteringObject).getType();
            UserIdentity userIdentity = getSessionInfo().getUserIdentity();
            // SHARED drops the data filters the current user owns, I_OWN keeps only those
            for (Iterator i = descriptors.iterator(); i.hasNext();) {
                DataFilterDescriptor d = (DataFilterDescriptor) i.next();
                boolean owned = userIdentity.equals(d.getOwner());
                // Example: of three authorized filters, one owned by the user, SHARED returns the
                // other two and I_OWN returns the one. Any other type keeps all three.
                if ((RetrievalFilterType.SHARED.equals(filterType) && owned)
                        || (RetrievalFilterType.I_OWN.equals(filterType) && !owned)) {
                    // Removing through the iterator requires the reader's list to be modifiable.
                    i.remove();
                }
            }
            return descriptors;
        }
    }
}

/*
 * Builds the list of data filters, with their components, for a set of data filter IDs and returns
 * it as the command's result. Each constructor reduces its input to the ID list _filterIds.
 * preprocess queues one SQL task, an inner class that reads _filterIds when the job runs, and
 * postprocess hands back the finished job's itcSqlResult inter-task result.
 */
package com.ralnoro.analytics.mfg.warranty.core.filter;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.DataFilterReader;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.CompositeDataSelection;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Fetches data filters with the data filters they are made of, down to their data selections: for a data filter ID
 * the filter and its components, for a list of IDs the same for each ID in turn, for a data filter the components of
 * its component IDs and of its subset component.
 */
public class FetchDataFilterComponentsCommand extends BaseCommand {

    /**
     * IDs to read, kept in the order given. Entries may be null and are skipped at read time.
     */
    private List _filterIds;

    public FetchDataFilterComponentsCommand(SessionInfo si, ID filterId) {
        super(si);
        if (filterId == null) {
            throw new IllegalArgumentException("null data filter id");
        }
        _filterIds = new ArrayList(1);
        _filterIds.add(filterId);
    }

    public FetchDataFilterComponentsCommand(SessionInfo si, List filterIds) {
        super(si);
        if (filterIds == null) {
            throw new IllegalArgumentException("null data filter ids");
        }
        // Copied, so later changes to the caller's list do not reach the job. A non-ID element
        // fails with ClassCastException only when the task runs.
        _filterIds = new ArrayList(filterIds);
    }

    public FetchDataFilterComponentsCommand(SessionInfo si, DataFilter f) {
        super(si);
        if (f == null) {
            throw new IllegalArgumentException("null data filter");
        }
        _filterIds = new ArrayList();
        // A composite contributes its component IDs and its subset component, but not its own ID.
        // For example, a composite of two filters plus a subset gives three IDs.
        if (f instanceof CompositeDataSelection) {
            CompositeDataSelection composite = (CompositeDataSelection) f;
            _filterIds.addAll(composite.getDataFilterIds());
            if (composite.getSubsetDataSelectionComponentId() != null) {
                _filterIds.add(composite.getSubsetDataSelectionComponentId());
            }
        } else {
            _filterIds.add(f.getId());
        }
    }

    @Override
    protected List preprocess()
            throws WarrantyException {
        ArrayList tasks = new ArrayList(1);
        // The task is an inner class, so it shares this command's _filterIds rather than taking
        // them as a parameter.
        tasks.add(new FetchDataFilterComponentsTask(getSessionInfo()));
        return tasks;
    }

    @Override
    protected Object postprocess(JobInterface job)
            throws WarrantyException {
        try {
            // Same key as BaseCommand.ITCPARAM_SQL_RESULT.
            return job.getInterTaskResult("itcSqlResult");
        } catch (QueuingException e) {
            // Postprocess error
            throw new WarrantyException("Failed to retrieve results in postprocess", e);
        }
    }

    /**
     * Returns the List of the data filters of the command's IDs with their components
     */
    class FetchDataFilterComponentsTask extends BaseSqlTask {

        public FetchDataFilterComponentsTask(SessionInfo si) {
            super(si);
        }

        @Override
        protected Object doExecute(Connection dbx)
                throws WarrantyException {
            DataFilterReader reader = new DataFilterReader(getSQLUtil(), dbx);
            List components = new ArrayList();
            // Results are appended in ID order and duplicates are not removed, so an ID listed
            // twice yields its components twice. An empty or all-null ID list returns an empty
            // list.
            for (Iterator itr = _filterIds.iterator(); itr.hasNext();) {
                ID id = (ID) itr.next();
                if (id != null) {
                    components.addAll(reader.readDataFilterComponents(id));
                }
            }
            return components;
        }
    }
}

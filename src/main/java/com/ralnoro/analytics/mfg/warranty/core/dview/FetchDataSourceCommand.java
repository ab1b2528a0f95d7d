/*
 * Fetches data sources as a queued command, optionally narrowed to one data source ID or to one
 * data source group. Each constructor sets the filter by building the task up front. The
 * non-static inner task reads the enclosing command's caching flag when it runs. preprocess hands
 * over that single task, and the task runs the lookup against either the shared metadata cache or
 * a new MetadataReader. postprocess then returns the job's itcSqlResult entry.
 */
package com.ralnoro.analytics.mfg.warranty.core.dview;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.MetadataCache;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.MetadataReader;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSourceGroup;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * The Fetch Data Source Client Command.<br>
 */
public class FetchDataSourceCommand extends BaseCommand {

    //
    // private fields
    //

    private boolean _isCachingActive;
    /**
     * Created by the constructor and released by preprocess.
     */
    private FetchDataSourceTask _task;

    public FetchDataSourceCommand(SessionInfo si, boolean isCachingActive)
            throws WarrantyException {
        super(si);
        _isCachingActive = isCachingActive;
        // No filter: the task's filtering object stays null, which leads doExecute to its
        // unfiltered branch.
        _task = new FetchDataSourceTask(si);
    }

    public FetchDataSourceCommand(SessionInfo si, ID dataSourceId, boolean isCachingActive) {
        super(si);
        _isCachingActive = isCachingActive;
        // A null ID fails here with IllegalArgumentException, thrown from the task constructor.
        _task = new FetchDataSourceTask(si, dataSourceId);
    }

    public FetchDataSourceCommand(SessionInfo si, DataSourceGroup dataSourceGroup, boolean isCachingActive) {
        super(si);
        _isCachingActive = isCachingActive;
        // A null group also fails at construction with IllegalArgumentException, before anything
        // is queued.
        _task = new FetchDataSourceTask(si, dataSourceGroup);
    }

    @Override
    protected List preprocess()
            throws WarrantyException {

        ArrayList tasks = new ArrayList(1);

        tasks.add(_task);
        // After the hand-off the command no longer refers to the task, so the returned list is its
        // only holder here.
        _task = null;

        return tasks;
    }

    @Override
    protected Object postprocess(JobInterface job)
            throws WarrantyException {

        Object result = null;

        try {
            result = job.getInterTaskResult("itcSqlResult");
            return result;
        } catch (QueuingException e) {
            // Postprocess error
            throw new WarrantyException("Failed to retrieve results in postprocess", e);
        }
    }

    /**
     * Returns a List of all the Data Source
     *
     */
    class FetchDataSourceTask extends BaseSqlTask {

        /**
         * Holds null, an ID or a DataSourceGroup, and the instanceof checks in doExecute choose
         * the lookup by its runtime type.
         */
        private Object _filteringObject = null;

        public FetchDataSourceTask(SessionInfo si) {
            super(si);
        }

        public FetchDataSourceTask(SessionInfo si, ID dataSourceId) {
            super(si);

            if (dataSourceId == null) {
                throw new IllegalArgumentException("null data source id");
            }

            _filteringObject = dataSourceId;
        }

        public FetchDataSourceTask(SessionInfo si, DataSourceGroup group) {
            super(si);

            if (group == null) {
                throw new IllegalArgumentException("null data source group");
            }

            _filteringObject = group;
        }

        @Override
        protected Object doExecute(Connection dbx)
                throws WarrantyException {
            List dataSources;

            // Both branches make the same three-way choice, so the cached and uncached reads
            // accept the same filters.
            if (_isCachingActive) {
                if (_filteringObject instanceof ID) {
                    // The lookup methods take lists, so a single ID filter is wrapped as a
                    // one-element list.
                    ArrayList dataSourceIdList = new ArrayList(1);
                    dataSourceIdList.add((ID)_filteringObject);
                    dataSources = MetadataCache.instance().getDataSources(getSQLUtil(), dbx, dataSourceIdList);
                } else if (_filteringObject instanceof DataSourceGroup) {
                    ArrayList dataSourceGroupsIds = new ArrayList(1);

                    // Only the group's ID goes into the list, not the group object itself.
                    dataSourceGroupsIds.add(((DataSourceGroup)_filteringObject).getId());
                    dataSources = MetadataCache.instance().getDataSourcesForGroups(getSQLUtil(), dbx, dataSourceGroupsIds);
                } else {
                    // Reached when no filter was given, in which case null is passed in place of
                    // an ID list, matching the reader branch below.
                    dataSources = MetadataCache.instance().getDataSources(getSQLUtil(), dbx, null);
                }
            } else {
                MetadataReader reader = new MetadataReader(getSQLUtil(), dbx);

                if (_filteringObject instanceof ID) {
                    ArrayList dataSourceIdList = new ArrayList(1);
                    dataSourceIdList.add((ID)_filteringObject);
                    dataSources = reader.getDataSources(dataSourceIdList);
                } else if (_filteringObject instanceof DataSourceGroup) {
                    ArrayList dataSourceGroupsIds = new ArrayList(1);

                    dataSourceGroupsIds.add(((DataSourceGroup)_filteringObject).getId());
                    dataSources = reader.getDataSourcesForGroups(dataSourceGroupsIds);
                } else {
                    dataSources = reader.getDataSources(null);
                }
            }

            return dataSources;
        }
    }
}

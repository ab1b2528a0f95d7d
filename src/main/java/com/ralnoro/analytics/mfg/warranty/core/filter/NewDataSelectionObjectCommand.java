package com.ralnoro.analytics.mfg.warranty.core.filter;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.DataSelectionAttributeMetadataReader;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.DataFilterWriter;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelection;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelectionHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelectionType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSource;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.WorkspaceFlag;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * Command that schedules one task. The task creates a data selection in the filter workspace and
 * returns it together with its attribute metadata.
 */
public class NewDataSelectionObjectCommand extends BaseCommand {

    private NewDataSelectionObjectTask _task;

    /**
     * Command creates a new DataSelection Object
     * 
     * @param si
     *            session information
     * @param dataSource
     *            The selection source
     * @param dsType
     *            The Data Selection Type
     */
    public NewDataSelectionObjectCommand(SessionInfo si, DataSource dataSource, DataSelectionType dsType) {
        super(si);
        _task = new NewDataSelectionObjectTask(si, dataSource, dsType);
    }

    /**
     * Command creates a {@link DataSelection}
     * 
     * @param si
     *            session info
     * @param dataType
     *            The DataType of the warranty data being dropped into the selection object
     */
    public NewDataSelectionObjectCommand(SessionInfo si, DataType dataType) {
        super(si);
        // This form leaves the task's data source and selection type null.
        _task = new NewDataSelectionObjectTask(si, dataType);
    }

    /**
     * @return The list of tasks to schedule
     * @see com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand#preprocess()
     */
    protected List preprocess() throws WarrantyException {
        ArrayList tasks = new ArrayList(1);
        tasks.add(_task); // set up the task to run
        // After this line the command no longer holds the task. preprocess must therefore run only
        // once per command, because a second call would schedule a null task.
        _task = null; // help garbage collector by dropping reference
        return tasks;
    }

    /**
     * Post-process job. Uses interaskresult itcSqlResult from the only task
     * 
     * @param job
     *            The job
     * @see com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand#postprocess(com.ralnoro.analytics.mfg.warranty.queue.JobInterface)
     */
    protected Object postprocess(JobInterface job) throws WarrantyException {
        Object result = null;
        try {
            // The result is whatever the job holds under "itcSqlResult". A null is passed through
            // unchanged.
            result = job.getInterTaskResult("itcSqlResult");
        } catch (QueuingException e) {
            throw new WarrantyException("Failed to retrieve results in postprocess", e);
        }
        return result;
    }

    /**
     * Creates a new data selection object with its attribute metadata
     */
    static class NewDataSelectionObjectTask extends BaseSqlTask {

        private DataSource _dataSource;
        private DataSelectionType _dsType;
        private DataType _dataType; // used only if _dsType is null

        /**
         * Constructor
         * 
         * @param si
         *            session info
         * @param dataSource
         *            The data source
         * @param dsType
         *            The DataSelectionType, must not be null
         */
        NewDataSelectionObjectTask(SessionInfo si, DataSource dataSource, DataSelectionType dsType) {
            super(si);
            // Only the selection type is required here. The data source may be null.
            if (dsType == null) throw new IllegalArgumentException("null dsType");
            _dataSource = dataSource;
            _dsType = dsType;
        }

        /**
         * constructs a selection for a warranty data type
         * 
         * @param si
         *            session info
         * @param dataType
         *            The warranty data type
         */
        NewDataSelectionObjectTask(SessionInfo si, DataType dataType) {
            super(si);
            if (dataType == null) throw new IllegalArgumentException("null dataType");
            // Exactly one of _dsType and _dataType is non-null. This form sets only _dataType.
            _dataType = dataType;
        }

        /**
         * @see BaseSqlTask#doExecute(java.sql.Connection)
         */
        protected Object doExecute(Connection dbx) throws WarrantyException {
            DataFilterWriter writer = new DataFilterWriter(getSQLUtil(), dbx);
            // The writer is given whichever of _dsType and _dataType was set. The new selection
            // always goes into FILTER_WORKSPACE.
            DataSelection dataSel = writer.newDataSelectionObject(_dataSource, _dsType, _dataType, WorkspaceFlag.FILTER_WORKSPACE);
            // The reader uses the same connection as the writer.
            DataSelectionAttributeMetadataReader reader = new DataSelectionAttributeMetadataReader(getSQLUtil(), dbx);
            // fetch attribute metadata for the selection's data type
            InputFieldHolder holder = reader.fetchMetaDataSelectionAttributes(dataSel.getDataType(), false, false, false);
            // Pairs the new selection with its metadata.
            DataSelectionHolder dataSelHolder = new DataSelectionHolder(dataSel, holder);
            return dataSelHolder;
        }

    }
}

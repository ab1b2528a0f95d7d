package com.ralnoro.analytics.mfg.warranty.core.preferences;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.preferences.PreferenceNodeWriter;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.preferences.client.PreferenceNode;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * Command for creating a Preference Node through an asynchronous Task in the
 * work queue. Uses Preference Node Writer from
 * {@link com.ralnoro.analytics.mfg.warranty.core.persistence.sql.preferences SQL
 * Persistence Layer} to execute prepared statement for creating a Preference
 * Node.
 */
public class CreatePreferenceNodeCommand extends BaseCommand
{
    /**
     * The single task this command queues. The constructor sets it and preprocess clears it.
     */
    private CreatePreferenceNodeTask task;

    /**
     * Query helper command constructor
     * 
     * @param si sessionInfo
     * @param node node object
     */
    public CreatePreferenceNodeCommand(SessionInfo si, PreferenceNode node)
    {
        super(si);
        task = new CreatePreferenceNodeTask(si, node);
    }
    /**
     * Performs initialization processing prior to executing the job.
     * 
     * @return List
     * @exception WarrantyException
     */
    protected List preprocess() throws WarrantyException
    {
        ArrayList tasks = new ArrayList(1);
        tasks.add(task);
        // The command gives up its reference once the list holds the task, so preprocess hands the
        // task over only once; a later call would return a list holding null.
        task = null;
        return tasks;
    }
    /**
     * Inner class for the actual Create Node SQL task for inserting a Node in the db.
     *
     */
    static class CreatePreferenceNodeTask extends BaseSqlTask{

        private PreferenceNode node;

        /**
         * Constructor for this Task
         *
         * @param sessionInfo sessionInfo instance
         * @param node preference node
         */
        protected CreatePreferenceNodeTask(SessionInfo sessionInfo,
                PreferenceNode node) {
            super(sessionInfo);
            this.node = node;
        }

        /**
         * Doexecute method for invoking the Preference Node Writer SQL Layer to
         * insert Node in DB.
         */
        protected Object doExecute(Connection dbx) throws WarrantyException {
            // PreferenceNodeWriter adds the node to the database
            PreferenceNodeWriter nodeWriter = 
            	new PreferenceNodeWriter(getSQLUtil(),dbx);
            // The node goes to the writer as the caller built it. This task sets no fields on it,
            // so the id, parent id and path must already be filled in.
            nodeWriter.createPreferenceNode(node);

            // The insert produces no result. Unlike the fetch commands, this command reads nothing
            // back in postprocess.
            return null;
        }

    }
}

package com.ralnoro.analytics.mfg.warranty.core.preferences;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.preferences.PreferenceNodeDestructor;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.preferences.client.PreferenceNode;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * Command for deleting a Preference Node through an asynchronous Task in the
 * work queue. Uses Preference Node Destructor from
 * {@link com.ralnoro.analytics.mfg.warranty.core.persistence.sql.preferences SQL
 * Persistence Layer} to execute prepared statement for deleting a Preference
 * Node.
 */
public class DeletePreferenceNodeCommand extends BaseCommand
{
    /**
     * The single task this command queues. The constructor sets it and preprocess clears it.
     */
    private DeletePreferenceNodeTask task;

    /**
     * Query helper command constructor
     * 
     * @param si sessionInfo
     * @param node node object
     */
    public DeletePreferenceNodeCommand(SessionInfo si, PreferenceNode node)
    {
        super(si);
        task = new DeletePreferenceNodeTask(si, node);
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
     * Inner class for the actual Delete Preference Node SQL task, which
     * deletes the node from the database
     */
    static class DeletePreferenceNodeTask extends BaseSqlTask {

        private PreferenceNode node;

        /**
         * Constructor for this Task
         * @param sessionInfo sessionInfo instance
         * @param node preference node
         */
        protected DeletePreferenceNodeTask(SessionInfo sessionInfo,
                PreferenceNode node) {
            super(sessionInfo);
            this.node = node;
        }

        /**
         * Doexecute method for invoking the Preference Node Destructor SQL
         * Layer to delete node from the database
         */
        protected Object doExecute(Connection dbx) throws WarrantyException {
            //PreferenceNodeDestructor deletes the node from the database
        	PreferenceNodeDestructor nodeDestructor = new PreferenceNodeDestructor(
                    getSQLUtil(),dbx);
            // Only the given node is passed to the destructor. This task does not itself remove
            // the node's properties or child nodes.
            nodeDestructor.deletePreferenceNode(node);

            // The delete produces no result, and this command has no postprocess to read one back.
            return null;
        }

    }
}

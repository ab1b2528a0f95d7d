package com.ralnoro.analytics.mfg.warranty.core.preferences;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.preferences.PreferenceNodeReader;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.preferences.client.PreferenceNode;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * The Command for fetching a Preference Node through an asynchronous Task in
 * the work queue. Uses Preference Node Reader from {@link
 * com.ralnoro.analytics.mfg.warranty.core.persistence.sql.preferences SQL
 * Persistence Layer} to execute prepared statement for fetching a Preference
 * Node or its children.
 * 
 * @see com.ralnoro.analytics.mfg.warranty.core.persistence.sql.preferences
 *      PreferenceNodeReader
 */
public class FetchPreferenceNodeCommand extends BaseCommand {

    /**
     * The single task this command queues. It is built by whichever of the two constructors was
     * used, which decides the kind of fetch.
     */
    private FetchPreferenceNodeTask task;

    /**
     * Command constructor
     * 
     * @param sessionInfo session info
     * @param node preference node
     */
    public FetchPreferenceNodeCommand(SessionInfo sessionInfo,
            PreferenceNode node) {
        super(sessionInfo);
        task = new FetchPreferenceNodeTask(sessionInfo, node);
    }

    /**
     * Command constructor for getting node by path.
     * 
     * @param sessionInfo SessionInfo instance
     * @param nodePath String path of the node.
     */
    public FetchPreferenceNodeCommand(SessionInfo sessionInfo, String nodePath) {
        super(sessionInfo);
        task = new FetchPreferenceNodeTask(sessionInfo, nodePath);
    }
    /**
     * Performs initialization processing prior to executing the job.
     * 
     * @return List
     * @exception WarrantyException
     */
    protected List preprocess() throws WarrantyException {
        ArrayList tasks = new ArrayList(1);
        tasks.add(task);
        // The command gives up its reference once the list holds the task, so preprocess hands the
        // task over only once; a later call would return a list holding null.
        task = null;
        return tasks;
    }
    /**
     * Retrieves the result of the fetch operation.
     */
    protected Object postprocess(JobInterface job) throws WarrantyException {
        Object result = null;
        try {
            // The fetch result is read back from the job under the "itcSqlResult" key. Depending
            // on the constructor used, it is a List of child nodes or a single PreferenceNode.
            result = job.getInterTaskResult("itcSqlResult");
        } catch (QueuingException e) {
            // Queue failures are wrapped so callers only deal with WarrantyException.
            throw new WarrantyException("Failed to retrieve preference "
                    + "nodes in postprocess", e);
        }

        return result;
    }
    /**
     * The inner class for the actual Fetch Preference Node SQL task, which
     * fetches the node or its children from the database
     *
     *
     */
    static class FetchPreferenceNodeTask extends BaseSqlTask {

        /**
         * Each constructor sets only one of node and nodePath; the other stays null.
         */
        private PreferenceNode node;
        private String nodePath;

        /**
         * Constructor for this Task
         * @param sessionInfo sessionInfo instance
         * @param node preference node whose children are fetched
         */
        protected FetchPreferenceNodeTask(SessionInfo sessionInfo,
                PreferenceNode node) {
            super(sessionInfo);
            this.node = node;
        }

        /**
         * Constructor for this Task
         * 
         * @param sessionInfo SessionInfo instance
         * @param nodePath the path name of the node
         */
        public FetchPreferenceNodeTask(SessionInfo sessionInfo, String nodePath) {
            super(sessionInfo);
            this.nodePath = nodePath;
        }

        
        /**
         * Doexecute method for invoking the Preference Node Reader SQL
         * Layer to fetch the child nodes of the given node, or the node
         * at the given path when no node is set
         */
        protected Object doExecute(Connection dbx) throws WarrantyException {
            Object result = null;
            // PreferenceNodeReader fetches either a single node or a
            // set of nodes
            PreferenceNodeReader reader = new PreferenceNodeReader(getSQLUtil(),
                    dbx);
            // A non-null node takes precedence and fetches its children, not the node itself.
            // Otherwise the node is looked up by nodePath. getChildren casts the result to List
            // and fetchNode casts it to PreferenceNode, so the two branches must keep returning
            // those types.
            if (node != null) {
                result = reader.fetchChildNodes(node);
            } else {
                result = reader.fetchNode(nodePath);
            }

            return result;
        }

    }
}

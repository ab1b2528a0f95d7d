package com.ralnoro.analytics.crm.services.tasksequence;

import com.ralnoro.analytics.crm.services.storedprocess.StoredProcessResultsHandler;
import com.ralnoro.services.user.UserContextInterface;

import java.util.Map;

/**
 * Extremely simple override of the ProcesTask class, specifying that a
 * workspace server sholud be used.
 * 
 */
public class WorkspaceProcessTask extends ProcessTask {

    /**
     * Create a new task.
     * 
     * @param processName
     *            full stored process name to be executed
     * @param args
     *            Map of arbitrary arguments that Java components of the
     *            stored process can use
     * @param handler
     *            handler used to deal with the output of the stored process
     *            once it has been executed
     * @param errorHandler
     *            handler of errors during stored process execution
     */
    public WorkspaceProcessTask(UserContextInterface appContext, String sessionId,
            String processName, Map args, StoredProcessResultsHandler handler,
            ProcessTaskErrorHandler errorHandler) {
        // All arguments pass unchanged to ProcessTask. Only the server type differs.
        super(appContext, sessionId, processName, args, handler, errorHandler);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.analytics.crm.services.tasksequence.SasTask#getServerType()
     */
    public int getServerType() {
        // This is the same value SqlTask.getServerType returns. Everything else is inherited from
        // ProcessTask.
        return 2;
    }

}

/*
 * Server event carrying the id of a task; Task.serverEventReceived matches that id against its own
 * getId before notifying completion listeners.
 */
package com.ralnoro.apps.session.process;

import com.ralnoro.apps.session.RemoteEventBroadcaster;
import com.ralnoro.apps.session.ServerEvent;
import com.ralnoro.apps.session.SessionInfo;

public class TaskFinishedEvent extends ServerEvent
{

    public TaskFinishedEvent(RemoteEventBroadcaster broadcaster, SessionInfo info, int type, long taskId)
    {
        super(broadcaster, info, type);
        _taskId = taskId;
    }

    public long getTaskId()
    {
        return _taskId;
    }

    private long _taskId;
    /**
     * Candidate values for the constructor's type argument, which passes type on unchecked.
     */
    public static final int TASK_ASYNCH_COMPLETED_SUCCESSFULLY = 1;
    public static final int TASK_ASYNCH_COMPLETED_WITH_ERRORS = 2;
    static final long serialVersionUID = 5046753639947425320L;

}

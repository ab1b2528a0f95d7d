package com.ralnoro.analytics.services.tasksequence;

/**
 * A task of a task sequence that tells its handler that the tasks before it have run.
 */
public class NotificationTask implements Runnable
{
    /**
     * Told when the notification task runs.
     */
    public interface NotificationHandler
    {
        void handle();
    }

    private NotificationHandler handler;

    public NotificationTask() { }

    public NotificationTask(com.ralnoro.services.user.UserContextInterface appContext, java.lang.String sessionId, NotificationHandler handler)
    {
        this.handler = handler;
    }

    public void run()
    {
        if (handler != null)
        {
            handler.handle();
        }
    }
}

package com.ralnoro.analytics.services.tasksequence;

public class NotificationTask
{
    public NotificationTask() { }
    public NotificationTask(com.ralnoro.services.user.UserContextInterface a0, java.lang.String a1, com.ralnoro.analytics.modelmanager.server.async.Notifier a2) { }
}

package com.ralnoro.analytics.services.tasksequence;

public class NotificationTask
{
    public NotificationTask() { }
}

package com.ralnoro.modelmanager.ws.client.dto;

public class JobLogInfoList
{
    public JobLogInfoList() { }
    private java.lang.Object jobLogInfo;
    public <T> T getJobLogInfo()
    {
        return (T) jobLogInfo;
    }
}

package com.ralnoro.modelmanager.ws.client.dto;

public class JobLogInfoList implements java.io.Serializable
{
    public JobLogInfoList() { }
    private java.util.List<JobLogInfoDTO> jobLogInfo;
    /** The logs of the job's runs (JobLogInfoDTO), none in a new list. */
    public <T> T getJobLogInfo()
    {
        if (jobLogInfo == null) jobLogInfo = new java.util.ArrayList<JobLogInfoDTO>();
        return (T) jobLogInfo;
    }
}

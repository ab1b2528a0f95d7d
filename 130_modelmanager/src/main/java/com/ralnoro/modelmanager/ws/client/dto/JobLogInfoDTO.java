package com.ralnoro.modelmanager.ws.client.dto;

public class JobLogInfoDTO
{
    public JobLogInfoDTO() { }
    private java.lang.Object stopTime;
    private boolean sasWarning;
    private boolean sasError;
    private boolean appError;
    public boolean isAppError()
    {
        return appError;
    }
    public boolean isSasError()
    {
        return sasError;
    }
    public boolean isSasWarning()
    {
        return sasWarning;
    }
    public <T> T getStopTime()
    {
        return (T) stopTime;
    }
}

package com.ralnoro.modelmanager.ws.client.job.types;

public class StringList
{
    public StringList() { }
    private java.lang.Object item;
    public <T> T getItem()
    {
        return (T) item;
    }
}

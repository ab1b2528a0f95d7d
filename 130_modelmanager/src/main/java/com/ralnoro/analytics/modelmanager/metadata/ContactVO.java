package com.ralnoro.analytics.modelmanager.metadata;

public class ContactVO
{
    public ContactVO() { }
    public String email; public boolean sendAlert; public boolean sendJobStatus;
}

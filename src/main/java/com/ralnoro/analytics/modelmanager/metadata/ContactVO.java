package com.ralnoro.analytics.modelmanager.metadata;

/** A contact of a performance monitoring task: its e-mail address, and whether alerts and job states go to it. */
public class ContactVO implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    public ContactVO() { }
    public String email; public boolean sendAlert; public boolean sendJobStatus;
}

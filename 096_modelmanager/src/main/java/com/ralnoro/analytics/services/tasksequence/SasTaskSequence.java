package com.ralnoro.analytics.services.tasksequence;

public class SasTaskSequence
{
    public SasTaskSequence() { }
    public SasTaskSequence(com.ralnoro.services.user.UserContextInterface a0, java.lang.String a1) { }
    public <T> T add(java.lang.Object a0) { return null; }
}

/*
 * Stand-in for the platform's com.ralnoro.svcs.audit.client.Audit (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.audit.client;

public class Audit
{
    public void setActionExecutor(com.ralnoro.svcs.audit.client.ActionExecutor a0) { }
    public void setActionSucceeded(boolean a0) { }
    public void setActionType(java.lang.String a0) { }
    public void setAuditEntries(java.util.List a0) { }
    public void setCorrelationId(java.lang.String a0) { }
    public void setObjectId(java.lang.String a0) { }
    public void setObjectType(java.lang.String a0) { }
    public void setSessionId(java.lang.String a0) { }
    public void setTimestamp(java.util.Date a0) { }
    public void setUserId(java.lang.String a0) { }
}

/*
 * Stand-in for the platform's com.ralnoro.svcs.audit.client.AuditRecorderInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.audit.client;

public class AuditRecorderInterface
{
    public <T> T log(com.ralnoro.svcs.audit.client.Audit a0) { return null; }
}

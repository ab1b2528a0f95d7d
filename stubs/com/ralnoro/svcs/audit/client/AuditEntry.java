/*
 * Stand-in for the platform's com.ralnoro.svcs.audit.client.AuditEntry (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.audit.client;

public class AuditEntry
{
    public AuditEntry() {}
    public AuditEntry(java.lang.String a0, java.lang.String a1) {}
    public AuditEntry(java.lang.String a0, java.lang.String a1, java.lang.String a2) {}
}

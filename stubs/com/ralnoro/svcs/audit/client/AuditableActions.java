// Stand-in for the platform's audit client: the audited actions (com.ralnoro.svcs.audit.client.AuditableActions).
package com.ralnoro.svcs.audit.client;

public enum AuditableActions
{
  OPEN, CLOSE, CREATE, UPDATE, DELETE, RENAME;
}

// Stand-in for the platform's audit client: the audited actions (com.ralnoro.svcs.audit.client.AuditableActions).
package com.ralnoro.svcs.audit.client;

public enum AuditableActions
{
  OPEN, CLOSE, CREATE, UPDATE, DELETE, RENAME,
  REGISTER, UNREGISTER, PURGE, REGISTER_ALL, COPY, EXECUTE, SAVE, EXPORT, IMPORT, LOCK, UNLOCK;

}

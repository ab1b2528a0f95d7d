// Stand-in for the platform's audit client: the audit recording service (com.ralnoro.svcs.audit.client.AuditRecorderInterface).
package com.ralnoro.svcs.audit.client;

public interface AuditRecorderInterface
{
  void log(Audit record);
}

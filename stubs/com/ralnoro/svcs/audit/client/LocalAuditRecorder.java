// Stand-in for the platform's audit recording service (an implementation of
// com.ralnoro.svcs.audit.client.AuditRecorderInterface): the audit service is not here; each record is written to the
// log of this process.
package com.ralnoro.svcs.audit.client;

import org.apache.log4j.Logger;

public class LocalAuditRecorder implements AuditRecorderInterface
{
  private static final Logger LOG = Logger.getLogger(LocalAuditRecorder.class);

  public void log(Audit record)
  {
    LOG.info(record);
  }
}

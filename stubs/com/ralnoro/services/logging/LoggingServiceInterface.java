// Stand-in for the platform's logging service (com.ralnoro.services.logging.LoggingServiceInterface):
// hands out the named loggers.
package com.ralnoro.services.logging;

public interface LoggingServiceInterface
{
  LoggerInterface getLogger(String name);
  // ---- member used by the CRM core's logger: a logger for a user's session; here the named one.
  default LoggerInterface getLogger(String name, com.ralnoro.services.session.SessionContextInterface context) { return getLogger(name); }
}

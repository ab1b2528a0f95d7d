// Stand-in for the platform's logging service (com.ralnoro.services.logging.LoggingServiceInterface):
// hands out the named loggers.
package com.ralnoro.services.logging;

public interface LoggingServiceInterface
{
  LoggerInterface getLogger(String name);
}

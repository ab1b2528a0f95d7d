// Stand-in for the manufacturing solutions' common client (com.ralnoro.mfg.commons.client.logging.LoggingManagementService):
// the service that manages the applications' log levels; the code here only holds it.
package com.ralnoro.mfg.commons.client.logging;

public interface LoggingManagementService
{
}

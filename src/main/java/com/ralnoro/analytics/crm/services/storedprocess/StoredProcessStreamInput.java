/*
 * Lists named data streams and writes the chosen one into a given OutputStream for a stored
 * process.
 */
package com.ralnoro.analytics.crm.services.storedprocess;

import java.io.OutputStream;
import java.util.List;

public interface StoredProcessStreamInput {
  public boolean hasStreams();
  public List getAvailableStreams();
  public void fillStream(String streamName, OutputStream os) throws ProcessRunnerException;
}

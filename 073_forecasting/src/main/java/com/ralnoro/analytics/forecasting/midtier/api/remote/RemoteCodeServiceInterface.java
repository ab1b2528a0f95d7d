/*
 * Declares calls that send a code string under a named context and read back OutputLineHolder
 * results; every method may throw CheckedExceptionWrapper, so callers must catch it or pass it on.
 */
package com.ralnoro.analytics.forecasting.midtier.api.remote;

import com.ralnoro.analytics.timeseries.workspace.code.OutputLineHolder;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;

public interface RemoteCodeServiceInterface
{
  boolean submitCode(String contextName, String code, boolean async) throws CheckedExceptionWrapper;
  boolean submitCode(String contextName, String code, boolean async, boolean omitLineDirectives) throws CheckedExceptionWrapper;
  OutputLineHolder getLog(String contextName, boolean async) throws CheckedExceptionWrapper;
  OutputLineHolder getOutput(String contextName) throws CheckedExceptionWrapper;
}

/*
 * Declares two calls that take a context name and a code string; XML comes back as an array of
 * byte arrays and HTML as one byte array.
 */
package com.ralnoro.analytics.forecasting.midtier.api.remote;

import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;

public interface RemoteODSServiceInterface
{
  public byte[][] getODSXML(String contextName, String sasCode)  throws CheckedExceptionWrapper;
  public byte[] getODSHTML(String contextName, String sasCode)  throws CheckedExceptionWrapper;
}

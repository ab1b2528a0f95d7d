/*
 * Declares remote retrieval of a named ODS result as an array of XML byte arrays or as one HTML
 * byte array.
 */
package com.ralnoro.analytics.forecasting.midtier.api.remote;

import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;

public interface RemoteODSServiceInterface {
    byte[][] getODSXML(String sessionId, String name) throws CheckedExceptionWrapper;

    byte[] getODSHTML(String sessionId, String name) throws CheckedExceptionWrapper;
}

/*
 * Declares remote text and binary content transfer, with each call finding its target by context
 * name, subdirectory and MVAFileResourceType.
 */
package com.ralnoro.analytics.forecasting.midtier.api.remote;

import com.ralnoro.analytics.timeseries.workspace.file.MVAFileResourceType;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;

public interface RemoteFileServiceInterface {
    public String getTextContents(String contextName, String subdirectory, MVAFileResourceType pathType, String filename) throws CheckedExceptionWrapper;
    public void putTextContents(String contextName, String subdirectory, MVAFileResourceType pathType, String filename, String contents)  throws CheckedExceptionWrapper;

    /**
     * The binary calls take no filename, unlike the text calls, so the subdirectory and path type
     * alone select the content.
     */
    public byte[] getBinaryContents(String contextName, String subdirectory, MVAFileResourceType pathType) throws CheckedExceptionWrapper;
    public void putBinaryContents(String contextName, String subdirectory, MVAFileResourceType pathType, byte bytes[])  throws CheckedExceptionWrapper;
}

/*
 * Declares remote reads and writes of file contents, addressed by session, path and
 * MVAFileResourceType.
 */
package com.ralnoro.analytics.forecasting.midtier.api.remote;

import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileResourceType;

public interface RemoteFileServiceInterface {
    /**
     * The text variants take an explicit encoding name, while the binary variants move raw byte
     * arrays and take none.
     */
    String getTextContents(String sessionId, String path, MVAFileResourceType type, String encoding) throws CheckedExceptionWrapper;

    void putTextContents(String sessionId, String path, MVAFileResourceType type, String contents, String encoding) throws CheckedExceptionWrapper;

    byte[] getBinaryContents(String sessionId, String path, MVAFileResourceType type) throws CheckedExceptionWrapper;

    void putBinaryContents(String sessionId, String path, MVAFileResourceType type, byte[] contents) throws CheckedExceptionWrapper;
}

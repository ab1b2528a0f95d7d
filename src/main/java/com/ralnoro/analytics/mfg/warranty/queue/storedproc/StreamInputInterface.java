/*
 * Supplies input-stream data to runners. They call hasStreams, then call fillStream once for each
 * data source, passing its name and the execution's output stream.
 */
package com.ralnoro.analytics.mfg.warranty.queue.storedproc;

import com.ralnoro.analytics.mfg.warranty.queueapi.client.RunningException;

import java.io.OutputStream;
import java.util.List;

public interface StreamInputInterface {
    public boolean hasStreams();
    public List getAvailableStreams();
    public void fillStream(String streamName, OutputStream stream) throws RunningException;
}

package com.ralnoro.analytics.mfg.queue.storedproc;

import com.ralnoro.analytics.mfg.queueapi.client.RunningException;

import java.io.OutputStream;
import java.util.List;

/**
 * Any interface that will give us data to pass along on a stream.
 */
public interface StreamInputInterface 
{
    /**
     * Runners consult this before fetching data sources. A false return means no stream is filled.
     */
    public boolean hasStreams();
    
    public java.util.List getAvailableStreams();
    
    // Fill the stream -- whatever it takes to provide the data for it
    public void fillStream(String streamName, java.io.OutputStream stream) throws RunningException;
}

package com.ralnoro.analytics.crm.platformservices.storedprocess;

import com.ralnoro.prompts.PromptValuesInterface;

import java.io.OutputStream;
import java.util.List;

/**
 * StoredProcessInput represents the input to a stored process. For efficiency,
 * the provided stream data shouldn't all be necessarily copied to a local
 * OutputStream, but rather to the OutputStream that is provided by the
 * fillStream method.
 * 
 */

public interface StoredProcessInput {

    /**
     * Answers if the stored process requires any streams.
     * 
     * @return true if any streams are available
     */
    public boolean hasStreams();

    /**
     * Enumerate the available streams. This cannot be null, but may be length 0.
     */
    public List getAvailableStreams();

    /**
     * Using this method fills the OutputStream.
     * 
     * @param streamName The name of the stream to fill.
     * @param os The output stream to retrieve the information in.
     * @throws ProcessRunnerException
     */
    public void fillStream(String streamName, OutputStream os) throws ProcessRunnerException;

    /**
     * Gets the PromptValuesInterface for this process.
     * 
     * @return the prompt values or null if they are not provided.
     * @throws ProcessRunnerException
     */
    public PromptValuesInterface getPromptValues() throws ProcessRunnerException;

}

/*
 * Runs a sequence of SAS code blocks in one workspace, one parent execution per block, until
 * getNextSASCodeBlock returns null.
 */
package com.ralnoro.analytics.mfg.queue.wsps;

import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

public abstract class TaskWspsSasLoop extends TaskWspsSas {
    
    private String[]             _nextSASCodeBlock = null;
    

	public TaskWspsSasLoop(JobInterface owningJob) {
		// The code unit name starts as null; execute sets it for each block.
		super(null, owningJob);
	}

    public abstract String[] getNextSASCodeBlock();
    
    public abstract String getNextSASCodeBlockName();
    
	public String[] getSasCode() {
    	return _nextSASCodeBlock;
    }

	@Override
    public void execute() throws QueuingException
    {
        _nextSASCodeBlock = getNextSASCodeBlock();
        // The name is set before each run so the parent's log retrieval sees the current block's
        // name; a null first block runs nothing, and a failing block stops the loop by throwing.
        _codeUnitName = getNextSASCodeBlockName();

        while (_nextSASCodeBlock != null)
        {
            super.execute();

            // Are there more code blocks to execute?

            _nextSASCodeBlock = getNextSASCodeBlock();
            _codeUnitName = getNextSASCodeBlockName();
        }
    }
    	
}

/*
 * Base for post-processing steps on a TaskSequence. process runs the subclass's doProcess and sets
 * the processed flag in a finally block, so isProcessed turns true even when doProcess throws.
 */
package com.ralnoro.analytics.crm.task.ejb;

import com.ralnoro.analytics.crm.error.client.ApplicationException;

import java.io.Serializable;

public abstract class TaskSequencePostProcessor implements Serializable {
	private static final long serialVersionUID = 1L;
    private boolean _processed;
	 
	final void process(TaskSequence taskSequence) throws ApplicationException {
	    try{
	        doProcess(taskSequence);
	    } finally {
	        _processed = true;
	    }
	}

    public final boolean isProcessed() {
        return _processed;
    }
	
	protected abstract void doProcess(TaskSequence taskSequence) throws ApplicationException;
}

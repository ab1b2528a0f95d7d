package com.ralnoro.analytics.mfg.warranty.app.queue;

import java.util.EventObject;

/**
 * Event concerning a job's priority.
 */
public class JobQueuePriorityEvent extends EventObject {

    /**
	 * Constructor
	 */
	public JobQueuePriorityEvent(Object source) {
	    // The source must not be null; EventObject rejects it with IllegalArgumentException.
	    super( source );
	}
}

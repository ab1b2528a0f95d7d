package com.ralnoro.analytics.mfg.warranty.app.queue;

import java.util.EventObject;

/**
 * Event signalling a request to refresh the job queue.
 */
public class JobQueueRefreshEvent extends EventObject {

    /**
	 * Constructor
	 */
	public JobQueueRefreshEvent(Object source) {
	    // The source is the panel whose refresh button was pressed; it must not be null.
	    super( source );
	}
}

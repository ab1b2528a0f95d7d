package com.ralnoro.analytics.mfg.warranty.app.queue;

import java.util.EventObject;

/**
 * Event signalling a request to clear finished jobs from the queue.
 */
public class JobQueueClearFinishedEvent extends EventObject {

    /**
	 * Constructor
	 */
	public JobQueueClearFinishedEvent(Object source) {
	    // The source is the panel whose clear button was pressed; it must not be null.
	    super( source );
	}
}

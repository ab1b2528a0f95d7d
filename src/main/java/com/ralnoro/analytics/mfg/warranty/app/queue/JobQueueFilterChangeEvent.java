package com.ralnoro.analytics.mfg.warranty.app.queue;

import java.util.EventObject;

/**
 * Event signalling that the job queue filter changed.
 */
public class JobQueueFilterChangeEvent extends EventObject {

    /**
	 * Constructor
	 */
	public JobQueueFilterChangeEvent(Object source) {
	    // The source is the control panel; listeners read the new filter from getQueueType and
	    // getOwnerType.
	    super( source );
	}
}

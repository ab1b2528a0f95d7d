package com.ralnoro.analytics.mfg.warranty.app.queue;

import java.util.EventObject;

/**
 * Event signalling that a job was canceled.
 */
public class JobQueueCancelEvent extends EventObject {

    /**
	 * Constructor
	 */
	public JobQueueCancelEvent(Object source) {
	    // The source is the raising object; EventObject rejects a null source with
	    // IllegalArgumentException.
	    super( source );
	}
}
